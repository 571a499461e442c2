/*
 * Implements DataBinder for a DetailDelegate and a BannerItem; viewBindModel leaves the view
 * untouched.
 */
package com.ixvelio.azy.activity.report;

import com.ixvelio.azy.activity.DetailDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class ReportDataBind implements DataBinder<DetailDelegate, BannerItem> {
    @Override
    public void viewBindModel(DetailDelegate viewDelegate, BannerItem model) {

    }
}
