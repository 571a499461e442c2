/*
 * bindEven sends a logged-out user to the login screen and stops. Otherwise it reads the partner
 * id and title from the intent, sets up the list and the send button, and starts two loads. The IM
 * client's history replaces the list contents, while a send appends the returned message; both
 * write into items, the list the adapter shows. A partner not yet in InfoHelper is fetched from
 * the server, and the title is set again when that info arrives.
 */
package com.ixvelio.azy.chat.messages;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.chat.InfoHelper;
import com.ixvelio.azy.fragment.chat.CategoryViewBinder;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.reactivestreams.Subscription;

/**
 * One-to-one chat with the user under the CHAT_ID extra: its history, and a text input whose
 * sent text joins the history and becomes the conversation's latest message. Logged out, it opens
 * the login screen instead.
 */
public class MessageListActivity extends DataBindActivity<MessageListDelegate> {

    private static final String TAG = "MessageListActivity";
    /**
     * The partner's IM user id from the intent, also used as the key into InfoHelper.chatInfos.
     */
    private String chatId;
    private String chatTitle;
    private MultiTypeAdapter adapter;
    /**
     * The same Items object is handed to the adapter, so changes to it show after the matching
     * notify call.
     */
    private Items items = new Items();

    @Override
    protected void bindEven() {
        super.bindEven();
        // Returns right after finish(), so nothing below runs: chatId stays null and no list or
        // listener is set up.
        if (!DataCenter.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        chatId = getIntent().getStringExtra(CategoryViewBinder.CHAT_ID);
        chatTitle = getIntent().getStringExtra(CategoryViewBinder.CHAT_TITLE);

        adapter = new MultiTypeAdapter();
        // Only Message rows are registered, so every row, sent or received, goes through
        // MessageViewBinder.
        adapter.register(Message.class, new MessageViewBinder());
        adapter.setItems(items);
        viewDelegate.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewDelegate.recyclerView.setAdapter(adapter);
        viewDelegate.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        // The title is set now from what is known, and set again by loadInfo once the partner's
        // info arrives.
        setupActionBar();
        // InfoHelper is a process-wide singleton, so each partner's info is fetched once and a
        // known partner is not fetched again.
        if (!InfoHelper.getInstance().chatInfos.containsKey(chatId)) {
            loadInfo();
        }
        loadHistory();
    }

    /**
     * The title is chat_title, else the partner's nickname, else 在线咨询.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            NetAllBean.ChatInfo info = InfoHelper.getInstance().chatInfos.get(chatId);
            if (!TextUtils.isEmpty(chatTitle)) {
                actionBar.setTitle(chatTitle);
            } else if (info != null && !TextUtils.isEmpty(info.nickname)) {
                actionBar.setTitle(info.nickname);
            } else {
                actionBar.setTitle("在线咨询");
            }
        }
    }

    /**
     * Fetches the partner's name and portrait into InfoHelper, for the title and the Messages tab.
     * Only numeric ids are user ids.
     */
    private void loadInfo() {
        // The empty check comes first because isDigitsOnly accepts an empty string, which parseInt
        // would reject; an id like abc is skipped without a request.
        if (chatId == null || chatId.isEmpty() || !TextUtils.isDigitsOnly(chatId)) {
            return;
        }
        NetHelper.getInstance().getApi().getChatIndo(new NetAllBean.User(Integer.parseInt(chatId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<NetAllBean.ChatInfo>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<NetAllBean.ChatInfo> apiResponse) {
                        // A reply without info leaves the cache and the title as they were.
                        if (apiResponse.info != null) {
                            InfoHelper.getInstance().chatInfos.put(chatId, apiResponse.info);
                            // In the rebuilt title, a chat_title from the intent still wins over
                            // the fetched nickname.
                            setupActionBar();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getChatIndo: ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadHistory() {
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, chatId,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Cleared first so a reload replaces the list instead of doubling it.
                        items.clear();
                        items.addAll(messages);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the last row of the loaded list.
                        viewDelegate.recyclerView.scrollToPosition(items.size() - 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e(TAG, "getHistoryMessages--error: " + errorCode);
                    }
                });
    }

    private void send() {
        String text = viewDelegate.input.getText().toString().trim();
        // Blank input, after trimming, sends nothing and leaves the field as it is.
        if (text.isEmpty()) {
            return;
        }
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, chatId,
                TextMessage.obtain(text), new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        // The input is cleared only on success, so text that failed to send stays
                        // in the field for another try.
                        viewDelegate.input.setText("");
                        items.add(message);
                        // Only the new last row is announced, since the message is appended at the
                        // end.
                        adapter.notifyItemInserted(items.size() - 1);
                        viewDelegate.recyclerView.scrollToPosition(items.size() - 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e(TAG, "sendMessage--error: " + errorCode);
                        Toast.makeText(MessageListActivity.this, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }

    @Override
    protected Class<MessageListDelegate> getDelegateClass() {
        return MessageListDelegate.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the chat, and the item still goes to the superclass either way.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
