/*
 * Shows the signed-in user's samples for one tab as a list, fetched once when events are bound.
 * newInstance stores the tab index in the arguments, and bindEvent reads it back, registers row
 * binders on a MultiTypeAdapter and sends the user id with the index as a string filter to
 * getSampleList. The response is handled on the main thread, where the list is rebuilt and the
 * no-data image is toggled. onDestroyView cancels the kept subscription so that a late response is
 * not delivered to a destroyed view.
 */
package com.ixvelio.azy.activity.order.samplefragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.SampleInfo;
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

public class SampleFragment extends DataBindFragment<SampleFragmentDelegate> {
    private static String TAG = "SampleFragment";
    /**
     * Rebuilt from scratch on every response, so the list always shows the latest result and never
     * an appended one.
     */
    Items items;

    MultiTypeAdapter adapter;
    /**
     * Tab index from the arguments; it picks the server filter and decides whether the header row
     * exists.
     */
    int position;
    /**
     * Set in onSubscribe and still null before that, which is why onDestroyView checks it.
     */
    Subscription subscription;

    /**
     * Returns a new instance for the tab whose index is sent as the filter.
     */
    public static SampleFragment newInstance(int position) {
        SampleFragment fragment = new SampleFragment();
        Bundle args = new Bundle();
        // The key must match the getInt call in bindEvent.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        Bundle bundle = getArguments();
        // Requires creation through newInstance, since the arguments are read without a null
        // check; a missing key reads as 0, which is the header tab.
        position = bundle.getInt("position");

        viewDelegate.orderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        adapter.register(SampleInfo.class, new SampleFragmentViewBinder());
        // String items are only added on tab 0 (see onNext), so the header binder is registered
        // only for that tab.
        if (position == 0) {
            adapter.register(String.class, new SampleFragmentViewBinder2());
        }
        viewDelegate.orderRecyclerView.setAdapter(adapter);
       // The index goes to the server as text, so position 2 becomes "2". The request runs on the
       // io scheduler, and results come back on the main thread because onNext changes views.
       NetHelper.getInstance().getApi().getSampleList(new NetAllBean.SampleInfo
               (DataCenter.getInstance().userInfo.tuser_id, position + "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApiResponse<List<SampleInfo>>>() {
            @Override
            public void onSubscribe(Subscription s) {
                // An unbounded request, so every response is delivered without further request
                // calls. Kept so onDestroyView can cancel it.
                subscription = s;
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(ApiResponse<List<SampleInfo>> listApiResponse) {
                items = new Items();
                Log.e(TAG,"onNext: getSampleList"+listApiResponse.info.toString() );
                // info is dereferenced by the log line above, so the response must carry a
                // non-null list.
                if(listApiResponse.info.isEmpty()){
                    viewDelegate.noDateView.setVisibility(View.VISIBLE);
                }else{
                    viewDelegate.noDateView.setVisibility(View.GONE);
                    // On tab 0 a header string goes in front of the samples, so three samples give
                    // four items with the header first; an empty result gets no header.
                    if(position==0)
                        items.add("s");
                }
                // On an empty result nothing is added, and the adapter gets an empty list behind
                // the no-data image.
                items.addAll(listApiResponse.info);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
               Log.e(TAG,"onError: getSampleList",t);
               // The image is shown on failure, but the adapter keeps whatever items it had
               // before.
               viewDelegate.noDateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.cancel();
        }
    }

    @Override
    protected Class<SampleFragmentDelegate> getDelegateClass() {
        return SampleFragmentDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // A new binder is returned on every call.
        return new SampleFragmentDataBind();
    }


}
