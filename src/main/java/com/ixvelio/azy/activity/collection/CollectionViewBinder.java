/*
 * Creates rows from the report_recyclerview_item layout for String items. Binding does nothing, so
 * every row shows the layout exactly as inflated.
 */
package com.ixvelio.azy.activity.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.multitype.ItemViewBinder;

public class CollectionViewBinder extends ItemViewBinder<String, CollectionViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        View view = inflater.inflate(R.layout.report_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,@NonNull String headUrl) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private TextView chatTitle, chatContent;
        private ImageView chatImg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
