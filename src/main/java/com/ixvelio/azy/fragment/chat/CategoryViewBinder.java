/*
 * Renders ChatItems rows with a title, a subtitle and a Fresco image, and opens
 * MessageListActivity for the row's target when a row is tapped. The image source depends on
 * position: a row at position 0 or below takes resID as a drawable resource id, and any other row
 * takes it as an image URI string.
 */
package com.ixvelio.azy.fragment.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.multitype.ItemViewBinder;
import com.facebook.drawee.view.SimpleDraweeView;

public class CategoryViewBinder extends ItemViewBinder<CategoryViewBinder.ChatItems, CategoryViewBinder.ViewHolder> {
  /**
   * Keys for the target id and title extras put on the MessageListActivity intent.
   */
  public static String CHAT_ID = "chat_id",CHAT_TITLE = "chat_title";
  public static String ID_MESSAGE = "message",ID_READ = "read",ID_SYSTEM = "system";
  @NonNull
  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.chat_recyclerview_item, parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CategoryViewBinder.ChatItems name) {
    holder.chatTitle.setText(name.text);
    holder.chatContent.setText(name.subTitle);
    // The check is <= 0, so RecyclerView.NO_POSITION (-1) also takes the resource branch. Here
    // resID must be a decimal integer string, or Integer.valueOf throws NumberFormatException. For
    // resID "42" the URI has scheme res and path 42.
    if (holder.getAdapterPosition() <= 0) {
      //设置固定图片
      Uri uri = new Uri.Builder()
          .scheme("res")
          .path(String.valueOf(Integer.valueOf(name.resID))) // resources的id
          .build();
      holder.chatImg.setImageURI(uri);
    } else {
      //设置用户头像
      holder.chatImg.setImageURI(name.resID);
    }
    // A new listener is set on every bind and captures this item, so a recycled holder opens the
    // conversation it now shows.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), MessageListActivity.class);
        intent.putExtra(CategoryViewBinder.CHAT_ID, name.targetId);
        intent.putExtra(CategoryViewBinder.CHAT_TITLE, name.text);
        v.getContext().startActivity(intent);
      }
    });
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @NonNull private TextView chatTitle;
    private SimpleDraweeView chatImg;
    private TextView chatContent;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      chatTitle = itemView.findViewById(R.id.goods_fragment_title);
      chatImg = itemView.findViewById(R.id.chat_img);
      chatContent = itemView.findViewById(R.id.chat_content);
    }
  }

  /**
   * resID holds either a numeric resource id or an image URI, matching the two branches in
   * onBindViewHolder.
   */
  public static class ChatItems {
    String resID, text, subTitle, targetId;

    public ChatItems(String resID, String text, String subTitle, String targetId) {
      this.resID = resID;
      this.text = text;
      this.subTitle = subTitle;
      this.targetId = targetId;
    }
  }
}
