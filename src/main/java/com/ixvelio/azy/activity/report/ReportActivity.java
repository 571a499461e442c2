/*
 * Lists the signed-in user's reports, fetched once in bindEven by user id and delivered on the
 * main thread to a MultiTypeAdapter whose only row type is ReportInfo. An empty result shows the
 * no-data image. The activity registers on the default EventBus when it binds and closes on any
 * JumpEvent. onDestroy unregisters it and cancels the request subscription. The action bar gets a
 * title and an up arrow that finishes the activity.
 */
package com.ixvelio.azy.activity.report;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.ReportInfo;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ReportActivity extends DataBindActivity<ReportDelegate> {
    private static String TAG = "ReportActivity";
    int position;
    Items items;
    MultiTypeAdapter adapter;
    Subscription subscription;

    @Override
    protected void bindEven() {
        super.bindEven();
        // Paired with the unregister call in onDestroy; EventBus throws if the same object
        // registers twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        getIntent();
        viewDelegate.reportRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        adapter.register(ReportInfo.class, new ReportViewBinder());
        viewDelegate.reportRecyclerView.setAdapter(adapter);
        // Only the user id is sent, so every report of the user comes back in one response.
        NetHelper.getInstance().getApi().getReportList(new NetAllBean.User(DataCenter.getInstance().userInfo.tuser_id)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResponse<List<ReportInfo>>>() {
            @Override
            public void onSubscribe(Subscription s) {
                // An unbounded request, so every response is delivered without further request
                // calls. Kept so onDestroy can cancel it.
                subscription = s;
                s.request(Long.MAX_VALUE);

            }

            @Override
            public void onNext(ApiResponse<List<ReportInfo>> listApiResponse) {
                Log.e(TAG,"onNext: getOrderList"+listApiResponse.info.toString() );
                // info must be non-null, because it is used by the log line above and by the Items
                // copy below.
                if(listApiResponse.info.isEmpty()){
                    viewDelegate.noDateView.setVisibility(View.VISIBLE);
                }else{
                    viewDelegate.noDateView.setVisibility(View.GONE);
                }
                // Each response replaces the shown list instead of adding to it.
                items = new Items(listApiResponse.info);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                // A failure is only logged, and the list and the no-data image stay as they were.
                Log.e(TAG,"onError: getOrderList",t);
            }

            @Override
            public void onComplete() {

            }
        });

        setupActionBar();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            // The title is fixed and does not depend on position.
            actionBar.setTitle("我的报告");
            switch (position) {
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }

    @Override
    protected Class<ReportDelegate> getDelegateClass() {
        return ReportDelegate.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The up arrow arrives as android.R.id.home; the activity finishes, and the event is still
        // passed to super.
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null if onSubscribe never ran, so a screen closed before the request started skips the
        // cancel.
        if (subscription != null) {
            subscription.cancel();
        }

    }

    /**
     * Any JumpEvent posted on the default bus closes this screen, and delivery is moved to the
     * main thread before finish runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpEvent(Event.JumpEvent event) {
        finish();

    }
}
