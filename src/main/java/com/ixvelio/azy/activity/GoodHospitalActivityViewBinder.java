/*
 * Binds each `HospitalInfo` into a row of a RecyclerView list. Each row shows the institution's
 * logo, name and address. A new row is inflated and its views are found once in `ViewHolder`; each
 * bind then loads the logo through a Fresco controller and fills the text. The row's detail button
 * opens `GoodHospitalDetailActivity` with the institution passed as a serializable extra.
 */
package com.ixvelio.azy.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.HospitalInfo;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

// 合作医院列表
public class GoodHospitalActivityViewBinder extends ItemViewBinder<HospitalInfo, GoodHospitalActivityViewBinder.ViewHolder> {
    private static String TAG = "GoodDoctorActivityViewBinder";
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row's layout params are applied.
        View view = inflater.inflate(R.layout.activity_good_hospital_recyclerview_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final HospitalInfo hospitalInfo) {
        // The logo string is parsed as-is into a URI, so a relative or malformed value yields a
        // request that fails to load.
        Uri uri = Uri.parse(hospitalInfo.getInstitution_logo());
        ImageRequest request = ImageRequest.fromUri(uri);
        // Passing the holder's current controller lets Fresco reuse it when a recycled row is
        // bound to a new item, instead of building a fresh one each time.
        final AbstractDraweeController controller2 = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(
                        holder.headImg.getController())
                .build();
        Log.e(TAG, "ImagePath uri " + uri);
        holder.headImg.setController(controller2);

        holder.name.setText(hospitalInfo.getInstitution_name());
        holder.office.setText(hospitalInfo.getAddress());
        // The listener is replaced on every bind and captures this bind's item. A recycled row
        // therefore opens the institution it currently shows, not one it showed earlier.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GoodHospitalDetailActivity.class);
                // The key "hospital" is the one `GoodHospitalDetailActivity` reads back with
                // `getSerializableExtra`.
                intent.putExtra("hospital",hospitalInfo);
                v.getContext().startActivity(intent);
            }
        });
    }
    /**
     * Holds a row's views so each lookup by id happens once per inflated row, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView headImg;
        private TextView name;
        private TextView office;
        private AppCompatButton detail;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            name = itemView.findViewById(R.id.name);
            office = itemView.findViewById(R.id.office);
            detail = itemView.findViewById(R.id.hospital_detail_button);
        }
    }
}
