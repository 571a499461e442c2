/*
 * Shows the news items collected by the user whose id is held in DataCenter's userInfo, or an
 * empty-state image when there are none. bindEven sets up the list with a MultiTypeAdapter that
 * renders NewsDetailsInfo through NewsDetailViewBinder, requests the collection, and then
 * configures the action bar. The answer is handled on the main thread, where it either shows
 * noDateView or fills the adapter. The Subscription captured in onSubscribe is cancelled in
 * onDestroy, so a late answer does not reach a destroyed screen.
 */
package com.ixvelio.azy.activity.collection;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.fragment.home.NewsDetailViewBinder;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

public class CollectionActivity extends DataBindActivity<CollectionDelegate> {
    public static String TAG = "CollectionActivity";
    MultiTypeAdapter adapter;
    int position;
    MultiTypeAdapter multiTypeAdapter;
    Items items;
    /** The collection request, cancelled when the screen is destroyed. */
    Subscription subscription;

    @Override
    protected void bindEven() {
        super.bindEven();
        getIntent();
        viewDelegate.collectionRecyclerView.setLayoutManager(new LinearLayoutManager(CollectionActivity.this));
        multiTypeAdapter = new MultiTypeAdapter();
        // NewsDetailsInfo is the only registered type, which matches the list element type the
        // request returns.
        multiTypeAdapter.register(NewsDetailsInfo.class, new NewsDetailViewBinder());
        viewDelegate.collectionRecyclerView.setAdapter(multiTypeAdapter);
        // tuser_id is read from DataCenter's userInfo here, so that user info must already be set
        // when this screen opens.
        NetHelper.getInstance().getApi().getMyCollection(new NetAllBean.Collection(DataCenter.getInstance().userInfo.tuser_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<NewsDetailsInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // Storing s before requesting lets onDestroy cancel the call.
                        // Long.MAX_VALUE asks for every response without backpressure limits.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<NewsDetailsInfo>> listApiResponse) {
                        // info must be non-null here. An empty list shows the empty-state image
                        // and returns, leaving the adapter's items unchanged.
                        if (listApiResponse.info.isEmpty()) {
                            viewDelegate.noDateView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Hidden again so that a non-empty answer clears any earlier empty state.
                        viewDelegate.noDateView.setVisibility(View.GONE);
                        Items items = new Items(listApiResponse.info);
                        Log.e(TAG, "getMyCollection:  " + items);
                        multiTypeAdapter.setItems(items);
                        multiTypeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are only logged. The list stays as it was, and noDateView keeps
                        // its current visibility.
                        Log.e(TAG, "getMyCollection:  ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Runs right after the request starts, without waiting for its answer.
        setupActionBar();
    }

    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //设置返回按钮
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("我的收藏");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. It closes the screen, and the base
        // handling still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Class<CollectionDelegate> getDelegateClass() {
        return CollectionDelegate.class;
    }

    @Override
    protected void onDestroy() {
        // subscription is still null if onSubscribe has not run, hence the check.
        if (subscription != null) {
            subscription.cancel();
        }
        super.onDestroy();
    }
}
