/*
 * Looks up the views of the activity_shoppingcard layout in initWidget and keeps them as fields
 * for the screen that owns this delegate; it holds no logic of its own. The fields stay null until
 * initWidget has run, so nothing may read them earlier. Only the buyer, price and total text
 * fields are public; the rest are reachable only inside this package.
 */
package com.ixvelio.azy.activity.shopcard;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShoppingCardDelegate extends BaseDelegate {
    TextView typeName;
    TextView textName;
    TextView textLevel;
    TextView textOffice;
    TextView sex;
    TextView birth;
    Button btnCurrent;
    Button btnLater;
    SimpleDraweeView simpleDraweeView;
    public  TextView buyGoodsTypeName;
    public  TextView buyUserName;
    public  TextView shoppingUserId;
    RecyclerView contentRecyclerView;
    public  TextView buyPrice;
    public  TextView testPrice;
    public  TextView allPrice;
    Button del_btn;
    Button fix_btn;

    @Override
    public void initWidget() {
        super.initWidget();
        // buyGoodsTypeName and typeName come from two different ids, the _str one and the _str2
        // one, so they are separate views.
        buyGoodsTypeName = get(R.id.buy_goods_type_name_str);
        buyUserName = get(R.id.buy_goods_name_str);
        shoppingUserId = get(R.id.shopping_user_id_str);
        contentRecyclerView = get(R.id.content_recyclerView);
        buyPrice = get(R.id.buy_goods_price);
        testPrice = get(R.id.test_goods_price);
        // allPrice is the view that shows the total.
        allPrice = get(R.id.shopping_user_total);
        btnCurrent = get(R.id.button_current);
        btnLater = get(R.id.button_later);
        simpleDraweeView = get(R.id.name_img);
        textName = get(R.id.name);
        textLevel = get(R.id.level);
        textOffice = get(R.id.office);
        sex = get(R.id.buy_goods_type_sex_str);
        birth = get(R.id.buy_goods_type_birth_str);
        typeName = get(R.id.buy_goods_type_name_str2);
        del_btn = get(R.id.del_btn);
        fix_btn = get(R.id.fix_btn);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_shoppingcard;
    }


}
