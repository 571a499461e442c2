/*
 * Satisfies the DataBinder contract for a MainDelegate with BannerItem data; its viewBindModel
 * leaves the view unchanged.
 */
package com.ixvelio.azy.activity.order.orderfragment;

import com.ixvelio.azy.MainDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class OrderFragmentDataBind implements DataBinder<MainDelegate, BannerItem> {
    @Override
    public void viewBindModel(MainDelegate viewDelegate, BannerItem data) {

    }
}
