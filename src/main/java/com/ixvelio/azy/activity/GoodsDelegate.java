/*
 * Holds the goods screen's views, inflated from activity_goods and looked up by id in initWidget
 * after the base setup. GoodsActivity reads these package-private fields directly. It toggles
 * main_container and all_product_recyclerview so that only one of them is visible. The
 * content_spinner view is a TextView that serves as the picker's anchor and shows the picked
 * item's name.
 */
package com.ixvelio.azy.activity;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class GoodsDelegate extends BaseDelegate {
    RecyclerView contentRecyclerView;
    RecyclerView allProductRecyclerView;
    TextView contentTitle;
    Button chatButton;
    Button buyButton;
    ConstraintLayout constraintLayout;
    WebView webView;
    TextView agreeTitle;
    CheckBox checkBox;
    TextView contentTitleSelect;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        contentRecyclerView = get(R.id.content_recyclerView);
        allProductRecyclerView = get(R.id.all_product_recyclerview);
        contentTitle = get(R.id.content_title);
        chatButton = get(R.id.button_chat);
        buyButton = get(R.id.button_buy);
        constraintLayout = get(R.id.main_container);
        webView = get(R.id.content_str_web);
        agreeTitle = get(R.id.choose_agree_title);
        checkBox = get(R.id.choose_check);
        contentTitleSelect = get(R.id.content_spinner);
    }
}
