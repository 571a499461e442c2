/*
 * Hosts a tabbed pager of order or sample lists. The launching Intent says which list family to
 * show and which tab to open. bindEven builds an OrderPageAdapter for that family, ties the
 * TabLayout to the pager and selects the tab, then setupActionBar titles the bar from the same
 * source value. Pressing the up arrow finishes the activity.
 */
package com.ixvelio.azy.activity.order;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.activity.DetailDataBind;
import com.ixvelio.azy.fragment.setting.SettingFragment;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;

public class OrderActivity extends DataBindActivity<OrderDelegate> {

    int itemPosition;
    String from;
    int position;

    @Override
    protected void bindEven() {
        super.bindEven();
        Intent intent = getIntent();
        // A missing extra opens tab 0. The value is used as a pager index.
        itemPosition = intent.getIntExtra(SettingFragment.SETTING_POSITION, 0);
        from = intent.getStringExtra(SettingFragment.SETTING_FROM);


        // A limit of 4 reaches every other page of the four-page adapter, so switching tabs never
        // tears down a tab's fragment.
        viewDelegate.orderViewPager.setOffscreenPageLimit(4);
        viewDelegate.orderViewPager.setAdapter(new OrderPageAdapter(getSupportFragmentManager(), from));
        viewDelegate.orderTabLayout.setupWithViewPager(viewDelegate.orderViewPager, true);
        // Selecting only after setAdapter and setupWithViewPager makes both the pager and the tab
        // strip open on the requested tab.
        viewDelegate.orderViewPager.setCurrentItem(itemPosition);

        setupActionBar();
    }


    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);

            // Only the sample source ("My samples") and the order source ("My orders") get a
            // title; any other source keeps the default title.
            if (from.equals(SettingFragment.SETTING_FROM_SAMPLE)) {
                actionBar.setTitle("我的样本");
            } else if (from.equals(SettingFragment.SETTING_FROM_ORDER)) {
                actionBar.setTitle("我的订单");
            }
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

    @Override
    public DataBinder getDataBinder() {
        return new DetailDataBind();
    }

    @Override
    protected Class<OrderDelegate> getDelegateClass() {
        return OrderDelegate.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen, and super still runs so the base class also sees the event.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
