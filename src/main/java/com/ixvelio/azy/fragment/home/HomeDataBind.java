/*
 * Pairs MainDelegate with BannerItem as a DataBinder whose viewBindModel leaves the view
 * unchanged.
 */
package com.ixvelio.azy.fragment.home;

import com.ixvelio.azy.MainDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class HomeDataBind implements DataBinder<MainDelegate, BannerItem> {
    @Override
    public void viewBindModel(MainDelegate viewDelegate, BannerItem bannerItem) {

    }
}
