/*
 * Binds one DoctorInfo to a list row. It loads the photo through Fresco, fills the name, the
 * department with the level, and the institution, and makes the detail button open
 * GoodDoctorDetailActivity with the DoctorInfo. A tap on the follow button of an unfollowed row
 * posts to the server. On a response it marks the DoctorInfo followed and restyles the button, so
 * a later bind takes the followed branch. ViewHolder looks up the row's views once and keeps the
 * follow button's layout background, so a recycled row can restore it.
 */
package com.ixvelio.azy.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.reactivestreams.Subscription;

public class GoodDoctorActivityViewBinder extends ItemViewBinder<DoctorInfo, GoodDoctorActivityViewBinder.ViewHolder> {
    private static String TAG = "GoodDoctorActivityViewBinder";

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.activity_good_doctor_recyclerview_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final DoctorInfo doctorInfo) {
        final Uri uri = Uri.parse(doctorInfo.getUser_img());
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        // Passing the holder's previous controller lets Fresco reuse it for the new request when
        // this row is recycled.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(holder.headImg.getController())
                .build();
        Log.e(TAG, "ImagePath uri " + uri);
        holder.headImg.setController(draweeController);

        holder.name.setText(doctorInfo.getUser_name());
        // Department and level are joined with one space, for example "Cardiology" and "Chief"
        // give "Cardiology Chief".
        holder.level.setText(doctorInfo.getOffices_name() + " " + doctorInfo.getLevel_name());
        holder.office.setText(doctorInfo.getInstitution_name());
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GoodDoctorDetailActivity.class);
                // Passing the DoctorInfo object itself as an extra requires it to be Serializable
                // or Parcelable.
                intent.putExtra("doctor", doctorInfo);
                v.getContext().startActivity(intent);
            }
        });

        // is_focous 0 means not yet followed, and only then does the button get a follow listener.
        // Otherwise the row is shown as followed and its listener is removed. A recycled row gets
        // its text, background and listener set either way.
        if (doctorInfo.is_focous == 0) {
            holder.follow.setText("关注");
            holder.follow.setBackground(holder.followBackground);
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow request pairs the logged-in user's tuser_id with the doctor's
                    // tuser_id.
                    NetHelper.getInstance().getApi()
                            .sendFocus(new NetAllBean.Focus(DataCenter.getInstance().userInfo.tuser_id, doctorInfo.getTuser_id()))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                                @Override
                                public void onSubscribe(Subscription s) {
                                    // Requests up to Integer.MAX_VALUE items, so the response
                                    // arrives without any further request calls.
                                    s.request(Integer.MAX_VALUE);
                                }

                                @Override
                                public void onNext(ApiResponse<List<String>> value) {
                                    Log.e(TAG, "onNext: " + value.info);
                                    // The button switches to the followed text and style only
                                    // after the server call succeeds, and doctorInfo is marked
                                    // followed so the row binds as followed again.
                                    doctorInfo.is_focous = 1;
                                    holder.follow.setText("已关注");
                                    holder.follow.setBackgroundResource(R.drawable.doctor_recycler_item_button_no_follow_shape);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // On error nothing changes, so the button keeps its listener
                                    // and another tap retries.
                                    Log.e(TAG, "onNext: ", t);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });
        } else {
            holder.follow.setText("已关注");
            holder.follow.setBackgroundResource(R.drawable.doctor_recycler_item_button_no_follow_shape);
            holder.follow.setOnClickListener(null);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView headImg;
        private TextView name;
        private TextView level;
        private TextView office;
        private Button follow;
        /** The follow button's background from the layout, shown while not followed. */
        private Drawable followBackground;
        private Button detail;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            headImg = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            name = (TextView) itemView.findViewById(R.id.name);
            level = (TextView) itemView.findViewById(R.id.level);
            office = (TextView) itemView.findViewById(R.id.office);
            follow = (Button) itemView.findViewById(R.id.follow_button);
            // Read right after the lookup, before any bind changes the background, so it holds the
            // layout's drawable.
            followBackground = follow.getBackground();
            detail = (Button) itemView.findViewById(R.id.detail_button);
        }
    }
}
