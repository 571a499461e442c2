/*
 * Binds the chat screen's three widgets from activity_message_list. The presenter inflates the
 * layout through create, then initWidget fills the public fields through the base class's cached
 * get. Until initWidget has run, the fields stay null.
 */
package com.ixvelio.azy.chat.messages;

import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

/**
 * The chat screen's views: the message history, the text input and the send button.
 */
public class MessageListDelegate extends BaseDelegate {

    public RecyclerView recyclerView;
    public EditText input;
    public Button sendButton;

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView = get(R.id.message_list_recyclerView);
        input = get(R.id.message_list_input);
        sendButton = get(R.id.message_list_send);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_message_list;
    }
}
