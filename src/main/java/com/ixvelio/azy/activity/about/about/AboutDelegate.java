/*
 * View holder for AboutFragment: inflates about_fragment and in initWidget looks up the about_str
 * WebView the fragment writes into and the about_img image.
 */
package com.ixvelio.azy.activity.about.about;

import android.webkit.WebView;
import android.widget.ImageView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class AboutDelegate extends BaseDelegate {

    WebView webView;
    ImageView img;
    @Override
    public void initWidget() {
        super.initWidget();
        webView = get(R.id.about_str);
        img = get(R.id.about_img);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.about_fragment;
    }

}
