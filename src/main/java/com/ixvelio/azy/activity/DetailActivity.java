/*
 * Shows a news page in a WebView, with like and collect counters under it. bindEven reads the
 * intent. A position of -1 means the NewsDetailsInfo extra supplies the URL and counts; any other
 * position selects that entry of DataCenter's newBannerList. A tap on the like or collect layout
 * sends a logged-out user to LoginActivity and does nothing while from is null. Otherwise it calls
 * the server through NetHelper on the io scheduler, and when a response reaches the main thread it
 * adds one to the shown count. setupActionBar uses the same position to choose the title.
 */
package com.ixvelio.azy.activity;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.bean.BannerItemNew;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

public class DetailActivity extends DataBindActivity<DetailDelegate> {
    private static final String TAG = "DetailActivity";

    BannerItem bannerItem;
    /**
     * Index into DataCenter's newBannerList, or -1 when the intent carries no position.
     */
    int position;

    /**
     * News item from the intent; null when that extra is absent, which makes both click handlers
     * return early.
     */
    NewsDetailsInfo from;

    BannerItemNew newBannerItem;

    @Override
    protected void bindEven() {
        super.bindEven();
        Intent intent = getIntent();
        // getIntExtra returns -1 when the extra is missing, so an intent without a position takes
        // the NewsDetailsInfo path below.
        position = intent.getIntExtra("position", -1);
        from = (NewsDetailsInfo) intent.getSerializableExtra("NewsDetailsInfo");

        // Settings are applied before loadUrl further down, so the first page load already uses
        // them.
        viewDelegate.webView.getSettings().setDefaultTextEncodingName("utf-8");
        viewDelegate.webView.getSettings().setLoadWithOverviewMode(true);
        viewDelegate.webView.getSettings().setJavaScriptEnabled(true);
        viewDelegate.webView.getSettings().setDomStorageEnabled(true);
        viewDelegate.webView.getSettings().setLoadsImagesAutomatically(true);

        viewDelegate.goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked first; a logged-out tap opens LoginActivity and sends no
                // request.
                if (!DataCenter.getInstance().isLogin()) {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                    return;
                }
                if (from == null){
                    return;
                }
                 NetHelper.getInstance().getApi()
                         .clickPraise(new NetAllBean.Praise(from.getNews_id()))
                         .subscribeOn(Schedulers.io()).observeOn(
                         AndroidSchedulers.mainThread())
                         .subscribe(new FlowableSubscriber<ApiResponse<List<NewsDetailsInfo>>>() {
                             @Override
                             public void onSubscribe(Subscription s) {
                                 // Unbounded demand, so every response the call emits reaches
                                 // onNext.
                                 s.request(Long.MAX_VALUE);
                             }

                             @Override
                             public void onNext(ApiResponse<List<NewsDetailsInfo>> value) {
                                 // The count is parsed back from the TextView, so it must hold a
                                 // plain integer: "12" becomes "13". Text that does not parse
                                 // throws NumberFormatException.
                                 viewDelegate.goodLayoutText.setText("" + (Integer.parseInt(viewDelegate.goodLayoutText.getText().toString()) + 1));
                                 Log.e(TAG, "clickPraise: successful");
                             }

                             @Override
                             public void onError(Throwable t) {
                                 Log.e(TAG, "clickPraise: error  ", t);
                             }

                             @Override
                             public void onComplete() {

                             }
                         });

            }
        });

        viewDelegate.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!DataCenter.getInstance().isLogin()) {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                    return;
                }
                if (from == null){
                    return;
                }
                // The collect request pairs the user's tuser_id from DataCenter with the news id.
                NetHelper.getInstance().getApi()
                        .upCollection(new NetAllBean.Focus(DataCenter.getInstance().userInfo.tuser_id, from.getNews_id()))
                        .subscribeOn(Schedulers.io()).observeOn(
                        AndroidSchedulers.mainThread())
                        .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResponse<List<String>> value) {
                                // Same rule as the like count: the shown text is parsed and
                                // increased by one.
                                viewDelegate.shareLayoutText.setText("" + (Integer.parseInt(viewDelegate.shareLayoutText.getText().toString()) + 1));
                                Log.e(TAG, "upCollection: successful");
                            }

                            @Override
                            public void onError(Throwable t) {
                                Log.e(TAG, "upCollection: error  ", t);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });


        // The -1 branch reads from directly, so an intent without a position must carry the
        // NewsDetailsInfo extra.
        if (position == -1) {
            viewDelegate.shareLayoutText.setText(from.collection_num);
            viewDelegate.goodLayoutText.setText("" + from.getNews_praise());
            viewDelegate.webView.loadUrl(from.news_url);
        } else {
            // Any other position must be a valid index into newBannerList, or List.get throws.
            newBannerItem = DataCenter.getInstance().newBannerList.get(position);
            viewDelegate.shareLayoutText.setText(newBannerItem.collection_num);
            viewDelegate.goodLayoutText.setText("" + newBannerItem.news_praise);
            viewDelegate.webView.loadUrl(newBannerItem.getOpen_url());
        }
        // Called last, because the title depends on position and from, which are set above.
        setupActionBar();
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            // The -1 path uses the news title; a banner entry gets a fixed title.
            if (position == -1) {
                actionBar.setTitle(from.getNews_title());
            } else {
                actionBar.setTitle("新闻资讯");
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected Class<DetailDelegate> getDelegateClass() {
        return DetailDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // A new DetailDataBind is returned on each call.
        return new DetailDataBind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the activity, but super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
