/*
 * Shows a web page in the same DTDelegate WebView layout as DTActivity, but picks one of two
 * addresses: the "service" intent extra when present, otherwise the fixed agreement address held
 * in the url field. The action bar is set up before loading so that its title can be replaced when
 * the extra is used.
 */
package com.ixvelio.azy.activity.dati;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;

/**
 * 用户协议
 */
public class DTActivity2 extends DataBindActivity<DTDelegate> {

    private static final String TAG = "DTActivity";

    ActionBar actionBar;

    /**
     * Fallback address, used only when the launching intent carries no "service" extra.
     */
    String url = "https://consult.vendor.example/ragreement";


    /**
     * 逻辑
     */
    @Override
    protected void bindEven() {
        super.bindEven();

        // This local url shadows the field, which is why the fallback branch reads this.url
        // explicitly.
        String url = getIntent().getStringExtra("service");

        viewDelegate.webView.getSettings().setDefaultTextEncodingName("utf-8");
        viewDelegate.webView.getSettings().setLoadWithOverviewMode(true);
        viewDelegate.webView.getSettings().setJavaScriptEnabled(true);

        viewDelegate.webView.getSettings().setDomStorageEnabled(true);

        viewDelegate.webView.getSettings().setLoadsImagesAutomatically(true);

        setupActionBar();

        // With an extra present, the title set in setupActionBar is overwritten; without one, the
        // agreement title stays.
        if (url != null){
            viewDelegate.webView.loadUrl(url);
            actionBar.setTitle("详情");
        }else {
            viewDelegate.webView.loadUrl(this.url);
        }




    }

    private void setupActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("用户协议");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


    }

    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }


    @Override
    protected Class<DTDelegate> getDelegateClass() {
        return DTDelegate.class;
    }

    /**
     * Action Bar Home 事件
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
