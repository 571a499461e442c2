/*
 * Binds the views of the activity_buy_goods layout to fields. initWidget runs the base setup, then
 * looks up each view by id with get and stores it for the screen's code to use.
 */
package com.ixvelio.azy.activity;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class BuyGoodsDelegate extends BaseDelegate {


    Button addUserButton;
    RecyclerView addUserRecyclerView;
    /**
     * Only this field and the two goods-name fields below are public, so code outside this package
     * can reach only these three.
     */
    public TextView addTestPerson;

    Button sureButton;
    public TextView buyGoodsName;
    public TextView buyGoodsTypeName;
    Button buyButton;
    Button btnTestCode;

    TextView userSex;
    TextView userBirthday;

    AppCompatEditText phone;
    AppCompatEditText phoneTest;
    AppCompatEditText userName;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_buy_goods;
    }

    @Override
    public void initWidget() {
        // The base setup runs before any lookup, so the lookups below come after it.
        super.initWidget();
        buyGoodsTypeName = get(R.id.buy_goods_type_name_str);
        buyGoodsName = get(R.id.buy_goods_name_str);
        addTestPerson = get(R.id.buy_goods_test_person_add);
        addUserButton = get(R.id.button_goods_add_user);
        buyButton = get(R.id.button_goods_ok);
        sureButton = get(R.id.btn_sure);
        addUserRecyclerView = get(R.id.buy_goods_test_person_recyclerView);
        btnTestCode = get(R.id.goods_user_phone_test);
        phone = get(R.id.goods_user_phone);
        phoneTest = get(R.id.goods_user_test_number);
        userName = get(R.id.goods_user_name);
        userSex = get(R.id.goods_user_sex);
        userBirthday = get(R.id.goods_user_birthday);
    }
}
