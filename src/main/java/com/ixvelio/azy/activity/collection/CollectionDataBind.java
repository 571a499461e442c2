/*
 * Implements the DataBinder contract for DetailDelegate and BannerItem with an empty binding, so
 * passing a model changes no view.
 */
package com.ixvelio.azy.activity.collection;

import com.ixvelio.azy.activity.DetailDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class CollectionDataBind implements DataBinder<DetailDelegate, BannerItem> {

    @Override
    public void viewBindModel(DetailDelegate viewDelegate, BannerItem bannerItem) {
    }
}
