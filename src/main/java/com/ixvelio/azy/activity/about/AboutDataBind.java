/*
 * Binder typed for DetailDelegate and BannerItem whose viewBindModel leaves the view unchanged.
 */
package com.ixvelio.azy.activity.about;

import com.ixvelio.azy.activity.DetailDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class AboutDataBind implements DataBinder<DetailDelegate, BannerItem> {
    @Override
    public void viewBindModel(DetailDelegate view, BannerItem model) {
    }
}
