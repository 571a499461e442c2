/*
 * Satisfies the DataBinder contract for the setting screen; viewBindModel does nothing, so no
 * model data reaches the view.
 */
package com.ixvelio.azy.fragment.setting;

import com.ixvelio.azy.MainDelegate;
import com.ixvelio.azy.bean.BannerItem;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class SettingDataBind implements DataBinder<MainDelegate, BannerItem> {


    @Override
    public void viewBindModel(MainDelegate viewDelegate, BannerItem model) {

    }
}
