/*
 * Looks up the news detail screen's WebView, share and like layouts and their count texts from
 * activity_detail. DetailActivity then sets them up and fills them.
 */
package com.ixvelio.azy.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class DetailDelegate extends BaseDelegate {

    public WebView webView;
    LinearLayout shareLayout;
    LinearLayout goodLayout;

    /**
     * These counts are held as text; DetailActivity parses them back to integers to add one.
     */
    TextView shareLayoutText;
    TextView goodLayoutText;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        webView = get(R.id.webView);
        shareLayout = get(R.id.news_layout_share);
        goodLayout = get(R.id.news_layout_good);

        shareLayoutText = get(R.id.news_layout_share_text);
        goodLayoutText = get(R.id.news_layout_good_text);
    }
}
