/*
 * Looks up the widgets of the activity_buy_goods2 layout once and keeps them in fields so the buy
 * screen can reach them directly. Most fields are package-private, so only classes in this package
 * can use them, while buyGoodsName and addTestPerson are public.
 */
package com.ixvelio.azy.activity.buy;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class BuyGoodsDelegate2 extends BaseDelegate {
    TextView addBtns,
            userRel,
            sureBtn,
            userSex,
            userBirthday,
            same;
    Button buyButton,
            btnTestCode,
            addUserButton;
    AppCompatEditText userName,
            adduserName;
    RecyclerView relRecyclerview;
    public TextView buyGoodsName,
            addTestPerson;

    @Override
    public void initWidget() {
        // The base setup runs first, and the lookups below follow it; the ids must exist in the
        // layout returned by getRootLayoutId.
        super.initWidget();
        addBtns = get(R.id.buy_goods_test_person_add_family);
        buyGoodsName = get(R.id.buy_goods_name);
        userRel = get(R.id.goods_user_rel);
        relRecyclerview = get(R.id.buy_goods_test_rel_recyclerView);
        addTestPerson = get(R.id.buy_goods_test_person_add);
        btnTestCode = get(R.id.goods_user_phone_test);
        userName = get(R.id.goods_user_name);
        userSex = get(R.id.goods_user_sex);
        userBirthday = get(R.id.goods_user_birthday);
        same = get(R.id.goods_user_same);
        buyButton = get(R.id.button_goods_add_user);
        addUserButton = get(R.id.button_goods_ok);
        sureBtn = get(R.id.sure_btn);
        adduserName = get(R.id.add_goods_user);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_buy_goods2;
    }
}
