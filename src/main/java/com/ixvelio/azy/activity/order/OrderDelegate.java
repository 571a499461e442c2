/*
 * Supplies the order screen's view layer: getRootLayoutId names the activity_order layout, and
 * initWidget looks up the pager and tab strip that OrderActivity fills.
 */
package com.ixvelio.azy.activity.order;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.google.android.material.tabs.TabLayout;

public class OrderDelegate extends BaseDelegate {
    /**
     * initWidget does not look these two views up.
     */
    TextView orderSearchCancel;
    AppCompatEditText orderSearchEditText;

    ViewPager orderViewPager;
    TabLayout orderTabLayout;

    @Override
    public void initWidget() {
        super.initWidget();
        orderViewPager = get(R.id.order_mainViewPager);
        orderTabLayout = get(R.id.order_fragment_tableLayout);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_order;
    }
}
