/*
 * Builds a list of followed doctors: bindEven sets up a vertical list backed by a MultiTypeAdapter
 * that renders FocusInfo rows through FocusViewBinder, then requests the follows of the DataCenter
 * user and configures the action bar. The request runs on an IO thread and its reply is handled on
 * the main thread, where either the no-data image is shown or the adapter gets the list and
 * redraws. DataBindActivity gets the delegate class and data binder through getDelegateClass and
 * getDataBinder, and the Up button closes the screen.
 */
package com.ixvelio.azy.activity.focus;

import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.FocusInfo;
import com.ixvelio.azy.bean.NetAllBean;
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

/**
 * Lists the doctors the current user follows. The no-data image is shown when the server returns
 * an empty list or the request fails.
 */
public class FocusActivity extends DataBindActivity<FocusDelegate> {
    public static String TAG = FocusActivity.class.getSimpleName();
    int position;
    MultiTypeAdapter adapter;
    Items items;

    MultiTypeAdapter multiTypeAdapter;

    @Override
    protected void bindEven() {
        super.bindEven();
        getIntent();


        // The layout manager and adapter are set before the request, so the reply has a ready list
        // to fill.
        viewDelegate.focusRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        multiTypeAdapter = new MultiTypeAdapter();
        // FocusInfo is the only type registered, so every item in the list must be a FocusInfo.
        multiTypeAdapter.register(FocusInfo.class, new FocusViewBinder());
        viewDelegate.focusRecyclerView.setAdapter(multiTypeAdapter);

        // Needs DataCenter to hold userInfo before this screen binds, since its tuser_id is read
        // here at once.
        NetHelper
                .getInstance()
                .getApi()
                .myFocus(
                        new NetAllBean.User(
                                DataCenter.getInstance().userInfo.tuser_id
                        )
                )

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<FocusInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every value up front, so the single reply is delivered without
                        // further requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<FocusInfo>> response) {
                        if (response.info.isEmpty()) {
                            viewDelegate.noDateView.setVisibility(ImageView.VISIBLE);
                        } else {
                            viewDelegate.noDateView.setVisibility(ImageView.GONE);
                            // The server list is wrapped in Items and replaces any earlier adapter
                            // content.
                            Items items = new Items(response.info);
                            Log.e(TAG, "myFocus:  " + items);
                            multiTypeAdapter.setItems(items);
                            // The full refresh is needed because setItems swaps the data but does
                            // not redraw by itself.
                            multiTypeAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // As for an empty reply, the no-data image is shown.
                        viewDelegate.noDateView.setVisibility(ImageView.VISIBLE);
                        Log.e(TAG, "myFocus:  ", t);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Runs right after the request is subscribed, without waiting for the reply.
        setupActionBar();
    }

    private void setupActionBar() {
        // getSupportActionBar returns null when the theme has no action bar, and then the title
        // and Up button are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("我的关注");
            actionBar.setDisplayHomeAsUpEnabled(true);


        }
    }


    @Override
    public DataBinder getDataBinder() {
        // Returns a DetailDataBind rather than FocusDataBind.
        return new DetailDataBind();
    }

    @Override
    protected Class<FocusDelegate> getDelegateClass() {
        return FocusDelegate.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen, and the item is then passed on to the superclass as
        // well.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

}
