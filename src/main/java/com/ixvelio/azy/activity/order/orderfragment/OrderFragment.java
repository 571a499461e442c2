/*
 * Shows one page of the user's orders in a RecyclerView. bindEvent reads the page's status number
 * from the arguments and sets up an adapter that renders each OrderInfo with
 * OrderFragmentViewBinder. Every onResume requests that status's orders for the current user. The
 * reply arrives on the main thread and replaces the whole list, and an empty-state image appears
 * when nothing comes back or the request fails. bindEvent must have run before loadData, because
 * the response handler writes into the adapter that bindEvent creates.
 */
package com.ixvelio.azy.activity.order.orderfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.OrderInfo;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindFragment;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class OrderFragment extends DataBindFragment<OrderFragmentDelegate> {
    private static String TAG = "OrderFragment";
    int position;

    MultiTypeAdapter adapter;
    Items items;


    /**
     * Does the same construction OrderPageAdapter does by hand; the value is stored unchanged as
     * the status number.
     */
    public static OrderFragment newInstance(int position) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Arguments are required here; both construction paths shown put "position" into them.
        position = getArguments().getInt("position");
        Log.e(TAG, "bindEvent:- " + position);

        viewDelegate.orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        adapter.register(OrderInfo.class, new OrderFragmentViewBinder());
        viewDelegate.orderRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list whenever the fragment comes back into view,
        // for example after another screen closes.
        loadData();
    }

    private void loadData() {
        // The user id comes from the shared DataCenter, and the status number is sent as its
        // decimal string, e.g. -1 as "-1".
        NetHelper.getInstance().getApi()
                .getOrderList(new NetAllBean.OrderInfo(DataCenter.getInstance().userInfo.tuser_id, position + ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<OrderInfo>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand, so every emission of the call is delivered.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<OrderInfo>> listApiResponse) {
                        Log.e(TAG, "onNext: getOrderList" + listApiResponse.info.toString());
                        // An empty but non-null list shows the empty-state image; a non-empty one
                        // hides it again.
                        if (listApiResponse.info.isEmpty()) {
                            viewDelegate.noDateView.setVisibility(View.VISIBLE);
                        } else {
                            viewDelegate.noDateView.setVisibility(View.GONE);
                        }
                        //设置适配器
                        items = new Items();
                        // A new Items list on each reply replaces earlier results instead of
                        // appending to them.
                        items.addAll(listApiResponse.info);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "onError: getOrderList",t );
                        // Shows the empty-state image but leaves the previous rows in the adapter.
                        viewDelegate.noDateView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected Class<OrderFragmentDelegate> getDelegateClass() {
        return OrderFragmentDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new OrderFragmentDataBind();
    }
}
