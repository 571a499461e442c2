package com.ixvelio.azy;

import androidx.fragment.app.Fragment;

import com.ixvelio.azy.fragment.chat.ChatFragment;
import com.ixvelio.azy.fragment.home.HomeFragment;
import com.ixvelio.azy.fragment.setting.SettingFragment;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;

/**
 * The launcher: the Home, Messages and Me tabs over a bottom bar. The three tabs' fragments are
 * added when the screen starts (so the Me tab hears a sign-in made anywhere) and then only shown
 * or hidden; the tab shown is told it is visible to the user (the Messages tab loads its list then).
 */
public class MainActivity extends DataBindActivity<MainDelegate> {

    private Fragment current;
    private Fragment home, chat, setting;

    @Override
    protected void bindEven() {
        super.bindEven();
        viewDelegate.navigation.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.navigation_home) {
                show(home);
            } else if (id == R.id.navigation_chat) {
                show(chat);
            } else {
                show(setting);
            }
            return true;
        });
        // A screen rebuilt from saved state, e.g. on rotation, gets its tabs back from the
        // fragment manager, with the one that was shown; only a new screen adds new ones.
        home = getSupportFragmentManager().findFragmentByTag("home");
        if (home != null) {
            chat = getSupportFragmentManager().findFragmentByTag("chat");
            setting = getSupportFragmentManager().findFragmentByTag("setting");
            current = !chat.isHidden() ? chat : !setting.isHidden() ? setting : home;
            return;
        }
        home = HomeFragment.newInstance();
        chat = ChatFragment.newInstance();
        setting = SettingFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, home, "home")
                .add(R.id.container, chat, "chat")
                .hide(chat)
                .add(R.id.container, setting, "setting")
                .hide(setting)
                .commit();
        current = home;
    }

    private void show(Fragment fragment) {
        if (fragment == current) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(current).show(fragment).commit();
        fragment.setUserVisibleHint(true);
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
