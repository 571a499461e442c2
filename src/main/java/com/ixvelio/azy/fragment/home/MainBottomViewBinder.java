/*
 * Shows each String in the list as an image loaded from that path. onCreateViewHolder inflates the
 * doctor item layout, and ViewHolder looks up its image and container once. onBindViewHolder sets
 * the image and a click handler on each bind. A click on any item opens GoodDoctorActivity with
 * the "from" extra set to GoodDoctorActivity.HSOPITAL, whichever image was tapped.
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

public class MainBottomViewBinder extends ItemViewBinder<String, MainBottomViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_doctor_recyclerview_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String imgPath) {
        // The String overload passes the path to Fresco, which parses it into a URI and loads it.
        holder.imageView.setImageURI(imgPath);
        // The handler does not use imgPath, so every item leads to the same screen.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), GoodDoctorActivity.class);
                intent.putExtra("from",GoodDoctorActivity.HSOPITAL);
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
            imageView = itemView.findViewById(R.id.imageView);
            layout = itemView.findViewById(R.id.main_recyclerView_container);
        }
    }
}
