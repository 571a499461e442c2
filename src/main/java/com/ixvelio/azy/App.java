package com.ixvelio.azy;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.chat.messages.RongImHelper;

/**
 * The application: starts Fresco and loads the stored user into DataCenter before any screen
 * reads DataCenter.getInstance().userInfo.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        DataCenter.getInstance().getWxUserModel();
        if (DataCenter.getInstance().isLogin()) RongImHelper.getInstance().getToken(this);
    }
}
