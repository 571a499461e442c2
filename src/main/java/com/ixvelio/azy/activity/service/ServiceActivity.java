/*
 * Shows the signed-in user's service orders as a list. bindEven sets up a RecyclerView whose
 * MultiTypeAdapter draws each OrderInfo through OrderFragmentViewBinder, sets up the action bar,
 * then asks for the service list of the user id held in DataCenter. The request runs on an io
 * thread and its reply arrives on the main thread, where it replaces the adapter's items and shows
 * or hides the no-data image. The Subscription captured when the request starts is cancelled in
 * onDestroy, so a reply that arrives after the screen is gone is not delivered.
 */
package com.ixvelio.azy.activity.service;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.activity.order.orderfragment.OrderFragmentViewBinder;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.OrderInfo;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ServiceActivity extends DataBindActivity<ServiceDelegate> {
    private static String TAG = "ServiceActivity";
    /**
     * Created in bindEven; its item list is swapped each time a reply arrives.
     */
    MultiTypeAdapter adapter;
    Items items;
    /**
     * Stays null until onSubscribe runs, which is why onDestroy checks it before cancelling.
     */
    Subscription subscription;

    @Override
    protected Class<ServiceDelegate> getDelegateClass() {
        return ServiceDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }

    @Override
    protected void bindEven() {
        super.bindEven();
        getIntent();
        viewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        // Every OrderInfo placed in the adapter's items is drawn by this binder.
        adapter.register(OrderInfo.class, new OrderFragmentViewBinder(true));
        viewDelegate.recyclerView.setAdapter(adapter);
        setupActionBar();
        // DataCenter's userInfo must already be set here, or reading tuser_id throws before any
        // request is made.
        NetHelper.getInstance().getApi()
                .getServiceList(new NetAllBean.User(DataCenter.getInstance().userInfo.tuser_id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<OrderInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Long.MAX_VALUE means unbounded demand, so every response is delivered
                        // without further request calls. Kept so onDestroy can cancel it.
                        subscription = s;
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<OrderInfo>> orderInfoApiResponse) {
                        Log.e(TAG, "onNext: getServiceList" + orderInfoApiResponse.info.toString());
                        // An empty list still reaches setItems below, so rows from an earlier
                        // reply are cleared while the no-data image shows.
                        if (orderInfoApiResponse.info.isEmpty()) {
                            viewDelegate.noDateView.setVisibility(View.VISIBLE);
                        } else {
                            viewDelegate.noDateView.setVisibility(View.GONE);
                        }
                        // The whole list is replaced and redrawn; a reply with three orders gives
                        // exactly three rows, whatever was shown before.
                        items = new Items(orderInfoApiResponse.info);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure shows the no-data image, as an empty reply does.
                        Log.e(TAG, "onError: getOrderList", t);
                        viewDelegate.noDateView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("我的服务单");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow closes the screen; the item is still passed to super afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.cancel();
        }
    }
}
