/*
 * Holds the layout for the DT activities and exposes its WebView, looked up in initWidget, for
 * those activities to configure and load.
 */
package com.ixvelio.azy.activity.dati;

import android.webkit.WebView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class DTDelegate extends BaseDelegate {


    public WebView webView;

    @Override
    public void initWidget() {
        super.initWidget();

        webView = get(R.id.webView);


    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_dt;
    }


}
