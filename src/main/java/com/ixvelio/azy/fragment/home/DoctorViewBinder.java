/*
 * Shows each image URL string in a horizontal doctor list as a card whose picture loads from that
 * URL. Tapping any card opens GoodDoctorActivity with the "from" extra set to
 * GoodDoctorActivity.DOCTOR. onCreateViewHolder inflates the card, and the ViewHolder looks up its
 * two views once, so onBindViewHolder only sets the image and the click listener.
 */
package com.ixvelio.azy.fragment.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.GoodDoctorActivity;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.facebook.drawee.view.SimpleDraweeView;

public class DoctorViewBinder extends ItemViewBinder<String, DoctorViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while still
        // applying the parent's layout params.
        View view = inflater.inflate(R.layout.home_doctor_recyclerview_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String imageUrl) {
        holder.imageView.setImageURI(imageUrl);
        // The listener does not use imageUrl, so every card opens the same screen. It is set again
        // on each bind because holders are recycled across positions.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GoodDoctorActivity.class);
                intent.putExtra("from", GoodDoctorActivity.DOCTOR);

                v.getContext().startActivity(intent);
            }
        });
    }
    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private SimpleDraweeView imageView;
        private LinearLayout layout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
            layout = (LinearLayout)itemView.findViewById(R.id.main_recyclerView_container);
        }
    }
}
