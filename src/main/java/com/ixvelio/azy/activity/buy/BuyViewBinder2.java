/*
 * Binds each String row of a list to a relation picker and a delete control, and reports both
 * through EventBus. The constructor starts a network load of relation entries; on success they go
 * into relLists and the adapter is told to rebind every row. Binding copies the entries' names
 * into list, so a picked index maps straight back into relLists. Each pick stores the chosen entry
 * in the shared spinnerEvent map, keyed by the row's position, and posts that same event object.
 * Delete taps post a DelItem carrying the row's current adapter position.
 */
package com.ixvelio.azy.activity.buy;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.listeners.OnItemPickListener;

import com.ixvelio.azy.R;
import com.ixvelio.azy.SpinnerHelper;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

public class BuyViewBinder2 extends ItemViewBinder<String, BuyViewBinder2.ViewHolder> {
    private static String TAG = "BuyViewBinder2";
    /**
     * One event instance is reused for every pick. Its map is never cleared here, so each post
     * carries every choice made so far across all rows.
     */
    Event.SpinnerEvent spinnerEvent = new Event.SpinnerEvent();
    Map<Integer, NetAllBean.RelList> subMap = new HashMap<>();
    /**
     * Picker labels, rebuilt from relLists on each bind; entry i here is the name of relLists
     * entry i.
     */
    List<String> list = new ArrayList<>();
    List<NetAllBean.RelList> relLists = new ArrayList<>();


    public BuyViewBinder2() {
        // The answer calls getAdapter, so this binder must be registered with an adapter by the
        // time the response arrives.
        loadRelList();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.buy2_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        // While relLists is empty (request pending or failed), no picker listener is attached.
        // Rows bound before the load finishes get one when its answer rebinds them.
        if (!relLists.isEmpty()) {
            // rebuild the picker names so they stay aligned with relLists
            list.clear();
            for (NetAllBean.RelList relList : relLists) {
                list.add(relList.relatives_name);
            }
            holder.familyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new picker is built on each tap. It shows list and writes the chosen name
                    // into familyName.
                    new SpinnerHelper().initAndClick2(holder.itemView.getContext(), list,holder.familyName, new OnItemPickListener<String>() {
                        @Override
                        public void onItemPicked(int index, String item) {
                            Log.d(TAG, "onItemSelected: ");
                            // getAdapterPosition is read when the pick happens, so the key follows
                            // the row even after rows above it are inserted or removed.
                            spinnerEvent.map.put(holder.getAdapterPosition(), relLists.get(index));
                            holder.familyName.setText(item);
                            EventBus.getDefault().post(spinnerEvent);

                        }
                    });
                }
            });

        }
        holder.textViewDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the tap happens, not when the row was bound, so a row
                // that has moved reports where it is now.
                EventBus.getDefault().post(new Event.DelItem(holder.getAdapterPosition()));

            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private TextView familyName;
        TextView textViewDel;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            familyName = itemView.findViewById(R.id.rel_item_text);
            textViewDel = itemView.findViewById(R.id.buy_goods_test_person_del);
        }
    }

    /**
     * Requests the relation list on an IO thread and handles the answer on the main thread, where
     * relLists is changed and the adapter is refreshed.
     */
    private void loadRelList() {
        NetHelper.getInstance().getApi().getRelList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new FlowableSubscriber<ApiResponse<List<NetAllBean.RelList>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Long.MAX_VALUE asks for every emitted response without
                                // backpressure limits.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(ApiResponse<List<NetAllBean.RelList>> listApiResponse) {
                                // Status 0 counts as success. Any other status only logs the error
                                // and leaves relLists as it is.
                                if (listApiResponse.status == 0) {
                                    Log.e(TAG, "getRelList:  " + listApiResponse.info);
                                    relLists.addAll(listApiResponse.info);
                                    // Rows bound while the list was empty get their picker now.
                                    getAdapter().notifyDataSetChanged();

                                } else {
                                    Log.e(TAG, "getRelList:  " + listApiResponse.error);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request is only logged. The delete control still works,
                                // and rows get no picker while relLists stays empty.
                                Log.e(TAG, "getRelList:  ", e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }
}
