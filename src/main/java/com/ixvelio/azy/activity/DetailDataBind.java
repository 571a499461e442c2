/*
 * Data binder for DetailDelegate with a BannerItem model; viewBindModel leaves the views
 * unchanged.
 */
package com.ixvelio.azy.activity;

import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class DetailDataBind implements DataBinder<DetailDelegate, BannerItem> {

    @Override
    public void viewBindModel(DetailDelegate target, BannerItem sourceModel) {
    }
}
