/*
 * Holds the setting screen's layout id and, after initWidget runs, references to its widgets
 * looked up by id, which SettingFragment reads directly to fill in user data and attach click
 * handlers.
 */
package com.ixvelio.azy.fragment.setting;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.mvp.view.BaseDelegate;
import com.facebook.drawee.view.SimpleDraweeView;

public class SettingDelegate extends BaseDelegate {
    public LinearLayout allOrderLayout;
    public LinearLayout payOrderLayout;
    public LinearLayout testOrderLayout;
    public LinearLayout completeOrderLayout;
    RecyclerView settingRecyclerView;
     TextView loginText;
     TextView doctorAuth;
     TextView auth;
    TextView  userName;
    SimpleDraweeView userImg;
    TextView settingBtn;
    @Override
    public int getRootLayoutId() {
        return R.layout.setting_fragment;
    }

    /**
     * Looks up every widget after the base class has done its own setup; the package-private and
     * public widget fields stay null until this method has run.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        settingRecyclerView = get(R.id.setting_recyclerView);
        loginText=get(R.id.login_button);
        doctorAuth = get(R.id.doctor_auth);
        auth = get(R.id.auth);
        userName=get(R.id.setting_user_name);
        userImg=get(R.id.setting_user_cover);
        allOrderLayout=get(R.id.my_all_order_layout);
        payOrderLayout=get(R.id.my_pay_order_layout);
        testOrderLayout=get(R.id.my_test_order_layout);
        completeOrderLayout=get(R.id.my_complete_order_layout);
        settingBtn=get(R.id.setting_set_Button);
    }


}
