/*
 * Supplies buy_fragment as the root layout and, in initWidget, looks up the web view and the two
 * buttons that BuyFragmentActivity configures.
 */
package com.ixvelio.azy.fragment.buygoods;

import android.webkit.WebView;
import android.widget.Button;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class BuyDelegate extends BaseDelegate {
    WebView webView;
    Button btnAgree, btnUp;

    @Override
    public void initWidget() {
        super.initWidget();
        webView = get(R.id.text_protocol);
        btnAgree = get(R.id.button_agreen);
        btnUp = get(R.id.button_up);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.buy_fragment;
    }
}
