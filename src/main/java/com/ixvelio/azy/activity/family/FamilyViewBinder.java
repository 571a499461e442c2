/*
 * Renders each FamilyInfo as a list row showing its relatives_name, user name, phone number and
 * sex, and wires the row's delete button to a server call. onCreateViewHolder inflates the row
 * layout, and the ViewHolder finds its widgets once; onBindViewHolder fills them from the item and
 * sets a new delete listener on each bind. The delete request runs on an IO thread, and its result
 * comes back on the main thread, where it shows a toast.
 */
package com.ixvelio.azy.activity.family;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.FamilyInfo;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class FamilyViewBinder extends ItemViewBinder<FamilyInfo, FamilyViewBinder.ViewHolder> {
    /**
     * Log tag taken from the class name.
     */
    private static String TAG = FamilyViewBinder.class.getSimpleName();

    /**
     * Holds each widget of one row so that binding does not look them up again; btnAdd and btnEdit
     * are found here but get no listener in this class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private TextView contentTitle;

        private TextView familyName;

        private TextView familyNumber;
        private TextView familyId;
        private ImageButton btnEdit;
        private ImageButton btnDel;
        private Button btnAdd;

        ViewHolder(@NonNull View itemView) {

            super(itemView);

            contentTitle = itemView.findViewById(R.id.family_content_title);

            btnAdd = itemView.findViewById(R.id.family_add);
            btnDel = itemView.findViewById(R.id.family_delete);
            btnEdit = itemView.findViewById(R.id.family_name_edit);
            familyName = itemView.findViewById(R.id.family_name_str);

            familyNumber = itemView.findViewById(R.id.family_phone_number_str);
            familyId = itemView.findViewById(R.id.family_id_str);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the row's layout params are built for it.
        View view = inflater.inflate(R.layout.family_recyclerview_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FamilyInfo item) {
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured at bind time, so the id sent belongs to the item the row
                // shows now, even after recycling.
                delUser(item.tuser_relatives_id, v.getContext());
            }
        });
        holder.contentTitle.setText(item.relatives_name);
        holder.familyName.setText(item.user_name);
        holder.familyNumber.setText(item.user_tel);
        // A paper_sex of "1" shows 男; any other string shows 女.
        holder.familyId.setText(item.paper_sex.equals("1") ? "男" : "女");

    }

    /**
     * Deletes the relative for the user held in DataCenter, so userInfo must be set before a
     * click. On success the row is not removed here; instead a ResumeFamily event is posted on the
     * default EventBus. A rejected delete posts nothing.
     */
    private void delUser(String tuser_relatives_id, Context context) {
        NetHelper.getInstance()
                .getApi()
                .delFamily(
                        new NetAllBean.FamilyDel(
                                DataCenter.getInstance().userInfo.tuser_id,
                                tuser_relatives_id
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<List<String>>>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every value up front, so the reply is delivered without further
                        // requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> response) {
                        // The Toast uses the context of the clicked view, which was captured at
                        // click time. A rejected delete is told as a failure.
                        if (response.status != 0) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new Event.ResumeFamily());
                        // Logged only after a successful delete; a rejected delete returns before
                        // this line.
                        Log.e(TAG, "onNext: delFamily" + response.info);

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any error in the request shows the same failure toast as a rejected
                        // delete, and nothing is posted.
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "onError: delFamily", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
