package com.ixvelio.azy;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvelio.azy.fragment.chat.ChatFragment;
import com.ixvelio.azy.fragment.home.HomeFragment;
import com.ixvelio.azy.fragment.setting.SettingFragment;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;

/**
 * The launcher: the Home, Messages and Me tabs over a bottom bar. Each tab's fragment is added
 * the first time it is picked and then only shown or hidden; a tab shown again is told it is
 * visible to the user (the Messages tab reloads its list then).
 */
public class MainActivity extends DataBindActivity<MainDelegate> {

    private Fragment current;

    @Override
    protected void bindEven() {
        super.bindEven();
        viewDelegate.navigation.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.navigation_home) {
                show(HomeFragment.newInstance());
            } else if (id == R.id.navigation_chat) {
                show(ChatFragment.newInstance());
            } else {
                show(SettingFragment.newInstance());
            }
            return true;
        });
        show(HomeFragment.newInstance());
    }

    private void show(Fragment fragment) {
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
            fragment.setUserVisibleHint(true);
        } else {
            transaction.add(R.id.container, fragment);
        }
        transaction.commit();
        current = fragment;
    }

    @Override
    protected Class<MainDelegate> getDelegateClass() {
        return MainDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // The tabs fill their own views; the main screen binds no model.
        return null;
    }
}
