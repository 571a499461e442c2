/*
 * Wires a settings screen that acts only on clicks: bindEven attaches the logout button and sets
 * up the action bar, and both the up arrow and logout end in finish(). Nothing is loaded or bound.
 */
package com.ixvelio.azy.activity;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen: its one button logs out (clears the stored user, disconnects the IM client,
 * tells the Me tab through Event.Exit) and closes the screen.
 */
public class SettingActivity extends DataBindActivity<SettingActivityDelegate> {

    @Override
    protected void bindEven() {
        super.bindEven();
        setupActionBar();
        viewDelegate.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user is cleared before Event.Exit is posted, so any code that checks
                // DataCenter after the event arrives finds no login.
                DataCenter.getInstance().outLogin();
                RongIMClient.getInstance().disconnect();
                EventBus.getDefault().post(new Event.Exit());
                finish();
            }
        });
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("设置");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        // No model binding.
        return null;
    }

    @Override
    protected Class<SettingActivityDelegate> getDelegateClass() {
        return SettingActivityDelegate.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar closes the screen like back, and the item still goes to the
        // superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
