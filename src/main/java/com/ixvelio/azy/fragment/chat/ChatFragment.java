/*
 * Lists private RongIMClient conversations in a swipe-to-refresh RecyclerView, one ChatItems row
 * each, drawn by the chat CategoryViewBinder. bindEvent must run first, since it creates the
 * adapter, the item list and the refresh listener that the other methods use. The list is reloaded
 * on resume, on pull to refresh and when the fragment becomes visible to the user. Each reload
 * builds a new Items list and fills it in the asynchronous result callback. It then gives the list
 * to the adapter and stops the refresh spinner.
 */
package com.ixvelio.azy.fragment.chat;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.chat.InfoHelper;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindFragment;
import com.ixvelio.azy.mvp.databind.DataBinder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class ChatFragment extends DataBindFragment<ChatDelegate> {
  private static final String TAG = "ChatFragment";
  public static ChatFragment fragment;
  /**
   * Both are created in bindEvent; after that, items always points at the list built by the latest
   * getConversationList call.
   */
  MultiTypeAdapter adapter;
  Items items;

  /**
   * Every call creates a new instance and keeps it in fragment until it is destroyed.
   */
  public static ChatFragment newInstance() {
    fragment = new ChatFragment();
    return fragment;
  }

  @Override protected void bindEvent() {
    super.bindEvent();
    viewDelegate.chatRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new MultiTypeAdapter();
    // Registering ChatItems with the chat binder lets the adapter pick that binder for each row.
    adapter.register(CategoryViewBinder.ChatItems.class, new CategoryViewBinder());
    viewDelegate.chatRecyclerView.setAdapter(adapter);
    items = new Items();
    viewDelegate.swipeRefreshLayout.setColorSchemeResources(
        android.R.color.holo_blue_bright,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    //添加刷新监听
    viewDelegate.swipeRefreshLayout.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // Pull to refresh reloads; the result callback stops the spinner.
            getConversationList();
          }
        });
  }

  @Override public void onResume() {
    super.onResume();
    Log.e(TAG, "onResume: ");
    // Reloads every time the fragment resumes.
    getConversationList();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Log.e(TAG, "isVisibleToUser: " + isVisibleToUser);
    if (isVisibleToUser) {
      getConversationList();
      // getConversationList has just replaced items, so the adapter now shows the new list,
      // holding the fixed row plus whatever the callback adds to it.
      adapter.setItems(items);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Rebuilds items from scratch in a new list, so the list the adapter shows is not changed before
   * the answer comes. It adds the fixed first row with target "000000", then one row per private
   * conversation whose latest message is text or an image. Other message types are dropped. The
   * fixed row's resID must stay numeric because the binder parses row 0 as a resource id.
   */
  private void getConversationList() {
    Items items = new Items();
    // The field shares the local list, so rows the callback adds land in the same list
    // setUserVisibleHint may already have handed to the adapter.
    this.items = items;
    items.add(new CategoryViewBinder.ChatItems(String.valueOf(R.drawable.chat_system_message),
        "系统消息", "通知", "000000"));
    //获取会话列表中所有数据
    RongIMClient.getInstance()
        .getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
          @Override public void onSuccess(List<Conversation> conversations) {
            // A null or empty result leaves the adapter as it was; the spinner is still stopped
            // below.
            if (conversations != null && !conversations.isEmpty()) {
              Log.e(TAG, "getConversationList--: " + conversations.size());
              for (Conversation c : conversations) {
                // The title comes from the sender name, then the cached nickname, then a fixed
                // default; a cached key mapped to null leaves it empty. The portrait follows the
                // same order but has no default, so it may stay empty.
                String title = "", portraitUrl = "";
                if (c.getSenderUserName() != null && !c.getSenderUserName().isEmpty()) {
                  title = c.getSenderUserName();
                } else {
                  if (InfoHelper.getInstance().chatInfos.containsKey(c.getTargetId())) {
                    NetAllBean.ChatInfo info =
                        InfoHelper.getInstance().chatInfos.get(c.getTargetId());
                    if (info != null) {
                      title = InfoHelper.getInstance().chatInfos.get(c.getTargetId()).nickname;
                    }
                  } else {
                    title = "遗传咨询师";
                  }
                }

                if (c.getPortraitUrl() != null && !c.getPortraitUrl().isEmpty()) {
                  portraitUrl = c.getPortraitUrl();
                } else {
                  if (InfoHelper.getInstance().chatInfos.containsKey(c.getTargetId())) {
                    NetAllBean.ChatInfo info =
                        InfoHelper.getInstance().chatInfos.get(c.getTargetId());
                    if (info != null) {
                      portraitUrl = info.headimgurl;
                    }
                  }
                }

                // Skipped because the fixed first row already stands for target 000000.
                if (c.getTargetId().equals("000000")) continue;
                // Only text and image latest messages become rows: a text row shows its content
                // and an image row shows a fixed label.
                if (c.getLatestMessage() instanceof TextMessage) {
                  items.add(new CategoryViewBinder.ChatItems(portraitUrl,
                      title, ((TextMessage) c.getLatestMessage()).getContent(), c.getTargetId()));
                } else if (c.getLatestMessage() instanceof ImageMessage) {
                  items.add(new CategoryViewBinder.ChatItems(portraitUrl,
                      title, "图片", c.getTargetId()));
                }
              }
              adapter.setItems(items);
              adapter.notifyDataSetChanged();
            } else {
              Log.e(TAG, "getConversationList--null: ");
            }
            // On success the spinner stops 2000 ms later; on error it stops at once.
            viewDelegate.swipeRefreshLayout.postDelayed(new Runnable() {
              @Override public void run() {
                viewDelegate.swipeRefreshLayout.setRefreshing(false);
              }
            }, 2000);
          }

          @Override public void onError(RongIMClient.ErrorCode errorCode) {
            Log.e(TAG, "getConversationList--error: " + errorCode);
            viewDelegate.swipeRefreshLayout.setRefreshing(false);
          }
        }, Conversation.ConversationType.PRIVATE);
  }

  @Override protected Class<ChatDelegate> getDelegateClass() {
    return ChatDelegate.class;
  }

  @Override public DataBinder getDataBinder() {
    // Returns a new ChatDataBind on each call.
    return new ChatDataBind();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // A later newInstance may have replaced fragment, so the field is cleared only while it still
    // points at this instance.
    if (fragment == this) {
      fragment = null;
    }
  }
}
