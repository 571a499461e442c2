/*
 * A bottom sheet dialog that lists the current user's family members. When its view is created it
 * sets up a vertical RecyclerView with a MultiTypeAdapter that draws FamilyInfo items through
 * BottomSheetViewBinder, then starts a network request for the family list. The response fills the
 * adapter on the main thread, and the sheet closes itself if the list is empty or the request
 * fails. The subscription from that request is kept so onDestroyView can cancel it.
 */
package com.ixvelio.azy.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.FamilyInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public static String TAG = "CustomBottomSheetDialogFragment";
    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    /**
     * Starts as an empty string and is replaced only through setFrom.
     */
    String from = "";
    /** The family request, cancelled when the view is destroyed. */
    Subscription subscription;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, null);
        recyclerView = view.findViewById(R.id.bottom_sheet_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        // FamilyInfo must be registered before any items arrive, or the adapter has no binder to
        // draw them with.
        adapter.register(FamilyInfo.class, new BottomSheetViewBinder());
        recyclerView.setAdapter(adapter);
        // The request is asynchronous, so the view is returned at once with an empty list and
        // filled in later by onNext.
        loadFamilyData();
        return view;
    }
    
    
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void onDestroyView() {
        // subscription stays null until onSubscribe runs, hence the check; cancelling stops
        // callbacks from reaching a fragment whose view is gone.
        if (subscription != null) {
            subscription.cancel();
        }
        super.onDestroyView();
    }
    
    
    /**
     * 获取亲友信息
     */
    private void loadFamilyData() {
        // The request body carries the tuser_id of the user held by DataCenter. The call runs on
        // the IO scheduler and its callbacks run on the main thread, so the adapter is only
        // updated on the UI thread.
        NetHelper.getInstance().getApi().getFamily(new NetAllBean.User(DataCenter.getInstance().userInfo.tuser_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<FamilyInfo>>>() {
                    
                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // Under Reactive Streams no onNext is delivered until items are requested;
                        // Long.MAX_VALUE asks for all of them without limit.
                        s.request(Long.MAX_VALUE);
                    }
                    
                    @Override
                    public void onNext(ApiResponse<List<FamilyInfo>> listApiResponse) {
                        Log.e(TAG, "onNext: getFamily" + listApiResponse.info.toString());
                        // An empty list leaves nothing to choose from, so the sheet is dismissed.
                        if (listApiResponse.info.isEmpty())
                            dismiss();
                        // The whole list replaces the adapter's contents and a full refresh
                        // redraws every row.
                        Items items = new Items(listApiResponse.info);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    
                    @Override
                    public void onError(Throwable t) {
                        // As for an empty family list, the sheet closes.
                        Log.e(TAG, "onError: getFamily", t);
                        dismiss();
                        
                    }
                    
                    // Nothing is needed on completion because the list was already shown in
                    // onNext.
                    @Override
                    public void onComplete() {
                    
                    }
                });
    }
    
}
