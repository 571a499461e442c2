/*
 * Binds plain String items into chat_recyclerview_item rows, writing the same string into both the
 * title and content text views.
 */
package com.ixvelio.azy.fragment.buygoods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.multitype.ItemViewBinder;

public class CategoryViewBinder extends ItemViewBinder<String, CategoryViewBinder.ViewHolder> {

  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.chat_recyclerview_item, parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String category) {
    // Title and content always show the same string; the image view keeps whatever the layout
    // gives it.
    holder.chatTitle.setText(category);
    holder.chatContent.setText(category);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @NonNull private TextView chatTitle;
    private ImageView chatImg;
    private TextView chatContent;

    /**
     * Views are looked up once per created holder, so each rebind reuses them.
     */
    ViewHolder(@NonNull View itemView) {
      super(itemView);
      chatTitle = itemView.findViewById(R.id.goods_fragment_title);
      chatImg = itemView.findViewById(R.id.chat_img);
      chatContent = itemView.findViewById(R.id.chat_content);
    }
  }
}
