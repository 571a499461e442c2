/*
 * Renders one chat message as a list row for the multitype adapter. onCreateViewHolder inflates
 * message_list_item, and the ViewHolder finds its two TextViews once. onBindViewHolder then fills
 * them for each message the reused row shows.
 */
package com.ixvelio.azy.chat.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.multitype.ItemViewBinder;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message of the chat history: when it was sent and its text ("图片" for an image).
 */
public class MessageViewBinder extends ItemViewBinder<Message, MessageViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.message_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Message message) {
        // getSentTime is a millisecond timestamp, shown as month-day hour:minute with no year, so
        // a message sent at 09:05 on 3 March reads 03-03 09:05.
        holder.time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date(message.getSentTime())));
        // Only TextMessage content carries text to show; every other content type gets the same
        // fixed label.
        if (message.getContent() instanceof TextMessage) {
            holder.content.setText(((TextMessage) message.getContent()).getContent());
        } else {
            holder.content.setText("图片");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView content;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.message_item_time);
            content = itemView.findViewById(R.id.message_item_content);
        }
    }
}
