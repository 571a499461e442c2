/*
 * Implements DataBinder for MainDelegate and BannerItem with an empty viewBindModel, so binding
 * changes no views.
 */
package com.ixvelio.azy.fragment.chat;

import com.ixvelio.azy.MainDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class ChatDataBind implements DataBinder<MainDelegate, BannerItem> {
  //数据绑定
  @Override
  public void viewBindModel(MainDelegate delegate, BannerItem bannerItem) {

  }
}
