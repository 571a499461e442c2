/*
 * Satisfies the DataBinder contract for a DetailDelegate with BannerItem data; its viewBindModel
 * makes no change to the view.
 */
package com.ixvelio.azy.activity.order;

import com.ixvelio.azy.activity.DetailDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class OrderDataBind implements DataBinder<DetailDelegate, BannerItem> {
    @Override
    public void viewBindModel(DetailDelegate viewDelegate, BannerItem data) {

    }
}
