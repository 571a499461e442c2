/*
 * Implements the DataBinder contract for DetailDelegate and BannerItem with a bind step that
 * changes no view.
 */
package com.ixvelio.azy.activity.focus;

import com.ixvelio.azy.activity.DetailDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class FocusDataBind implements DataBinder<DetailDelegate, BannerItem> {

    @Override
    public void viewBindModel(DetailDelegate viewDelegate, BannerItem itemBean) {

    }
}
