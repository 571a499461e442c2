/*
 * Shows a web page inside the DTDelegate WebView: bindEven reads the address from the launching
 * intent, sets up the WebView, loads the page, then sets up the action bar with a back arrow.
 * Pressing the home arrow finishes the activity. The data binder and delegate class come from the
 * two overrides that the DataBindActivity base calls.
 */
package com.ixvelio.azy.activity.dati;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.activity.order.samplefragment.SampleFragmentViewBinder;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;

// 答题
public class DTActivity extends DataBindActivity<DTDelegate> {

    private static final String TAG = "DTActivity";

    String url ;


    /**
     * 逻辑
     */
    @Override
    protected void bindEven() {
        super.bindEven();


        // The address comes from the extra keyed by SampleFragmentViewBinder.URL, so the caller
        // must put it there before starting this activity.
        url = getIntent().getStringExtra(SampleFragmentViewBinder.URL);

        viewDelegate.webView.getSettings().setDefaultTextEncodingName("utf-8");
        viewDelegate.webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript and DOM storage are turned on so that pages using scripts and localStorage
        // can run.
        viewDelegate.webView.getSettings().setJavaScriptEnabled(true);

        viewDelegate.webView.getSettings().setDomStorageEnabled(true);

        viewDelegate.webView.getSettings().setLoadsImagesAutomatically(true);

        viewDelegate.webView.loadUrl(url);

        setupActionBar();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("临床信息收集");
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
