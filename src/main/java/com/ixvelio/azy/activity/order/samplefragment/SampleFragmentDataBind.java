/*
 * Satisfies the DataBinder contract for the sample tab; viewBindModel takes a MainDelegate and a
 * BannerItem and leaves the view unchanged.
 */
package com.ixvelio.azy.activity.order.samplefragment;

import com.ixvelio.azy.MainDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class SampleFragmentDataBind implements DataBinder<MainDelegate, BannerItem> {
    @Override
    public void viewBindModel(MainDelegate viewDelegate, BannerItem model) {

    }
}
