/*
 * Binds NewsDetailsInfo entries to news rows and is the row binder SmartFragment registers for its
 * list. Each bind shows the first image, the title, the read count and the praise count. Clicking
 * a row opens DetailActivity and passes the whole entry as the extra "NewsDetailsInfo".
 */
package com.ixvelio.azy.fragment.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.DetailActivity;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewsDetailViewBinder extends ItemViewBinder<NewsDetailsInfo, NewsDetailViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.news_detail_recyclerview_item,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewsDetailsInfo newsDetailsInfo) {
        // Only the first image is shown; an empty image list shows none. Each element must be a
        // String.
        holder.imageView.setImageURI(newsDetailsInfo.getNews_img().isEmpty() ? null
                : newsDetailsInfo.getNews_img().get(0));
        holder.title.setText(newsDetailsInfo.getNews_title());
        // Concatenating with the empty string turns the count into a String, so setText shows the
        // value itself; an int passed to setText would be read as a string resource id. The view
        // named share shows the read count.
        holder.share.setText(""+newsDetailsInfo.getNews_read());
        holder.praise.setText(""+newsDetailsInfo.getNews_praise());
        // The listener is set again on every bind, so a recycled row opens the entry bound to it
        // now.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DetailActivity.class);
                // The whole entry is passed under the key "NewsDetailsInfo", which is the name the
                // receiving activity reads it by.
                intent.putExtra("NewsDetailsInfo",newsDetailsInfo);
                v.getContext().startActivity(intent);
            }
        });
    }



    /**
     * Caches the image, the three text views and the clickable container, all looked up once when
     * the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder   {
        @NonNull
        private SimpleDraweeView imageView;

        private TextView title;
        private TextView share;
        private TextView praise;
        private ConstraintLayout layout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.news_title);
            share = itemView.findViewById(R.id.news_share);
            praise = itemView.findViewById(R.id.news_praise);
            layout = itemView.findViewById(R.id.main_recyclerView_container);
        }
    }

}
