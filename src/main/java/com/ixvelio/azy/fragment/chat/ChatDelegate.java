/*
 * Inflates chat_fragment and, in initWidget, looks up the RecyclerView and SwipeRefreshLayout that
 * ChatFragment fills and drives.
 */
package com.ixvelio.azy.fragment.chat;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class ChatDelegate extends BaseDelegate {
  /**
   * Package-private, so ChatFragment reads them directly.
   */
  RecyclerView chatRecyclerView;SwipeRefreshLayout swipeRefreshLayout;

  @Override public void initWidget() {
    super.initWidget();
    chatRecyclerView = get(R.id.goods_fragment_recyclerView);
    swipeRefreshLayout = get(R.id.swipe);
  }

  @Override public int getRootLayoutId() {
    return R.layout.chat_fragment;
  }
}
