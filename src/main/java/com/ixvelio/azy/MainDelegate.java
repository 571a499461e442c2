package com.ixvelio.azy;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvelio.azy.mvp.view.BaseDelegate;

/**
 * The main screen: a container for the three tabs' fragments over the bottom bar.
 */
public class MainDelegate extends BaseDelegate {

    BottomNavigationView navigation;

    @Override
    public void initWidget() {
        super.initWidget();
        navigation = get(R.id.navigation);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_main;
    }
}
