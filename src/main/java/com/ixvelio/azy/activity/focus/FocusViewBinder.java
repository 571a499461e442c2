/*
 * Renders each FocusInfo as a row with the doctor's name, institution, office and photo, plus two
 * buttons that each start a server call. The detail button fetches the doctor's full record by
 * doctor_id and opens GoodDoctorDetailActivity with it. The cancel button asks the server to drop
 * the follow of the DataCenter user and then relabels itself. Both requests run on an IO thread
 * with their results on the main thread, and both listeners are set again on every bind, so a
 * recycled row acts on the item it shows now.
 */
package com.ixvelio.azy.activity.focus;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.GoodDoctorDetailActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.FocusInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

public class FocusViewBinder extends ItemViewBinder<FocusInfo, FocusViewBinder.ViewHolder> {
    private static String TAG = FocusViewBinder.class.getSimpleName();

    /**
     * Holds one row's widgets, found once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private TextView name;
        private TextView level;
        private TextView office;
        private SimpleDraweeView nameImg;
        /**
         * cancel is the follow_button and detail is the detail_button from the row layout.
         */
        Button cancel, detail;


        ViewHolder(@NonNull View itemView) {

            super(itemView);

            name = itemView.findViewById(R.id.name);
            level = itemView.findViewById(R.id.level);
            office = itemView.findViewById(R.id.office);
            nameImg = itemView.findViewById(R.id.head_img);

            cancel = itemView.findViewById(R.id.follow_button);
            detail = itemView.findViewById(R.id.detail_button);


        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.focus_recyclerview_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull
    FocusInfo item) {

        holder.name.setText(item.user_name);
        // The level view shows institution_name, not a rank.
        holder.level.setText(item.institution_name);
        holder.office.setText(item.offices_name);
        // SimpleDraweeView loads the image from the user_img URI string.
        holder.nameImg.setImageURI(item.user_img);
        // A recycled holder may still show another doctor's cancelled label.
        holder.cancel.setText("取消关注");


        // Each click sends a new request, so the detail screen gets the server's current record
        // and not the FocusInfo shown in the row.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               NetHelper.getInstance()
                        .getApi()
                        .doctorInfo(new NetAllBean.Doctor(item.doctor_id))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FlowableSubscriber<ApiResponse<List<DoctorInfo>>>() {
                            @Override
                            public void onSubscribe(Subscription s) {

                                // Integer.MAX_VALUE is far more than the one reply expected, so
                                // delivery is never held back.
                                s.request(Integer.MAX_VALUE);

                            }

                            @Override
                            public void onNext(ApiResponse<List<DoctorInfo>> response) {
                                Log.e(TAG, "doctorInfo onNext: " + response.info+"" );
                                // No doctor for that id: no screen opens.
                                if (response.info == null || response.info.isEmpty()) {
                                    return;
                                }

                                // The row's own context starts the activity, so the call needs no
                                // reference to FocusActivity.
                                Intent intent = new Intent(holder.itemView.getContext(), GoodDoctorDetailActivity.class);
                                // Only the first DoctorInfo is used.
                                intent.putExtra("doctor", response.info.get(0));
                                holder.itemView.getContext().startActivity(intent);

                            }

                            @Override
                            public void onError(Throwable t) {
                                // A failed lookup is only logged; no screen opens and the user
                                // sees nothing.
                                Log.e(TAG, "doctorInfo onError: ",t);


                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

        // Uses the captured item's doctor_id together with the tuser_id from DataCenter, which
        // must be set before the click.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetHelper.getInstance()
                        .getApi()
                        .delFocus(new NetAllBean.Focus(
                                DataCenter.getInstance().userInfo.tuser_id,
                                item.doctor_id
                        )).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {

                            @Override
                            public void onSubscribe(Subscription s) {

                                s.request(Integer.MAX_VALUE);

                            }

                            @Override
                            public void onNext(ApiResponse<List<String>> response) {

                                    Log.e(TAG, "onNext: " + response.info);
                                    // The label changes on any reply whatever its status, and the
                                    // row stays in the list until the list is loaded again.
                                    holder.cancel.setText("已取消");

                            }

                            @Override
                            public void onError(Throwable t) {
                                // On error the label keeps its "取消关注" text, so the user can tap
                                // again.
                                Log.e(TAG, "onNext: ",t);

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

    }
}
