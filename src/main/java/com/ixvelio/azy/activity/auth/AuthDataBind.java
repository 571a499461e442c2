/*
 * Binds nothing: viewBindModel leaves the DetailDelegate unchanged for any BannerItem.
 */
package com.ixvelio.azy.activity.auth;

import com.ixvelio.azy.activity.DetailDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class AuthDataBind implements DataBinder<DetailDelegate, BannerItem> {

    @Override
    public void viewBindModel(DetailDelegate viewDelegate, BannerItem bannerItem) {
    }
}
