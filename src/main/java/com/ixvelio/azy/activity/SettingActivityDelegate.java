/*
 * Holds the settings screen's views, inflated from activity_setting, and exposes its single button
 * (button2) to code in this package.
 */
package com.ixvelio.azy.activity;

import android.widget.Button;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;

public class SettingActivityDelegate extends BaseDelegate {
    Button button;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        button = get(R.id.button2);

    }
}
