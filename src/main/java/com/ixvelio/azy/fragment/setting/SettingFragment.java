/*
 * Builds the user's profile and settings tab: bindEvent subscribes to EventBus, fills the menu
 * list, shows login state and the two auth labels from DataCenter, and wires click handlers that
 * open order, auth, settings or login screens. Most handlers check DataCenter.isLogin() at click
 * time and send a logged-out user to LoginActivity instead. Later login and logout arrive as
 * EventBus events handled on the main thread, which update the header views and DataCenter. A
 * static field keeps the most recently created instance until onDestroy clears it.
 */
package com.ixvelio.azy.fragment.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.SettingActivity;
import com.ixvelio.azy.activity.auth.AuthActivity;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.activity.order.OrderActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.Event;
import com.ixvelio.azy.bean.RegInfo;
import com.ixvelio.azy.bean.WechatUserInfoModel;
import com.ixvelio.azy.chat.messages.RongImHelper;
import com.ixvelio.azy.multitype.Items;
import com.ixvelio.azy.multitype.MultiTypeAdapter;
import com.ixvelio.azy.mvp.databind.DataBindFragment;
import com.ixvelio.azy.mvp.databind.DataBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends DataBindFragment<SettingDelegate> {
    private MultiTypeAdapter settingAdapter;
    public static SettingFragment fragment;
    /**
     * Intent extra keys and values shared with SettingViewBinder and the launched activities:
     * SETTING_FROM carries one of the SETTING_FROM_* values so the target knows which entry opened
     * it, and SETTING_POSITION carries an int index (0 to 3 from the order shortcuts).
     */
    public static String SETTING_POSITION = "settingPosition";
    public static String SETTING_FROM = "settingFrom";
    public static String SETTING_FROM_AUTH1 = "settingAuth1";
    public static String SETTING_FROM_AUTH2 = "settingAuth2";
    public static String SETTING_FROM_SAMPLE = "settingSample";
    public static String SETTING_FROM_ORDER = "settingOrder";
    public static String SETTING_FROM_QUESTION = "settingQuestion";
    public static String SETTING_FROM_VIP = "settingVip";
    public static String SETTING_FROM_ABOUT = "settingAbout";
    private static String TAG = SettingFragment.class.getSimpleName();

    /**
     * Each call creates a new instance with an empty argument Bundle and keeps it in fragment until
     * it is destroyed.
     */
    public static SettingFragment newInstance() {
        fragment = new SettingFragment();
        //设置参数
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void bindEvent() {
        super.bindEvent();
        // Registers this fragment for the @Subscribe handlers below; the matching unregister is in
        // onDestroy, and registering the same instance twice makes EventBus throw.
        EventBus.getDefault().register(this);
        viewDelegate.loginText.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
            }
        }));
        // The menu list does not depend on login state, so every user gets the same nine rows
        // regardless of the header branches that follow.
        loadSetting();
        // When logged in, each auth label is styled from userInfo: a value of 2 gives colorPrimary
        // and the ic_auth drawable, any other value gives colorAuth and ic_auth_no. When logged
        // out neither label is restyled here.
        if (DataCenter.getInstance().isLogin()) {
            // img_no_auth holds ic_auth and img_auth holds ic_auth_no; both labels share these two
            // drawables, and the branches below choose by the resource each variable holds.
            Drawable img_no_auth = getResources().getDrawable(R.drawable.ic_auth);
            Drawable img_auth = getResources().getDrawable(R.drawable.ic_auth_no);
            if (DataCenter.getInstance().userInfo.is_doctor == 2) {
                viewDelegate.doctorAuth.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                viewDelegate.doctorAuth.setCompoundDrawablesWithIntrinsicBounds(img_no_auth,null,null,null);
            } else {
                viewDelegate.doctorAuth.setTextColor(getActivity().getResources().getColor(R.color.colorAuth));
                viewDelegate.doctorAuth.setCompoundDrawablesWithIntrinsicBounds(img_auth,null,null,null);
            }
            if (DataCenter.getInstance().userInfo.is_ask == 2) {
                viewDelegate.auth.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                viewDelegate.auth.setCompoundDrawablesWithIntrinsicBounds(img_no_auth,null,null,null);
            } else {
                viewDelegate.auth.setTextColor(getActivity().getResources().getColor(R.color.colorAuth));
                viewDelegate.auth.setCompoundDrawablesWithIntrinsicBounds(img_auth,null,null,null);
            }

        }
        viewDelegate.settingBtn.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), SettingActivity.class));
            }
        }));
        Log.e(TAG, "WechatloginCache: ");
        // When logged in, the header shows the cached nickname and avatar and hides the login
        // button with INVISIBLE, which keeps its space in the layout; when logged out only the
        // button is made visible and name and avatar are left unchanged.
        if (DataCenter.getInstance().isLogin()) {
            viewDelegate.userName.setText(DataCenter.getInstance().userInfo.getNickname());
            viewDelegate.userImg.setImageURI(DataCenter.getInstance().userInfo.getHeadimgurl());
            viewDelegate.loginText.setVisibility(View.INVISIBLE);
        } else {
            viewDelegate.loginText.setVisibility(View.VISIBLE);
        }
        // A logged-in user opens AuthActivity tagged SETTING_FROM_AUTH1 (the doctor row below uses
        // AUTH2), after colorPrimary is re-applied when is_ask is 2; a logged-out user gets
        // colorDark on the label and LoginActivity.
        viewDelegate.auth.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataCenter.getInstance().isLogin()) {
                    if (DataCenter.getInstance().userInfo.is_ask == 2) {
                        viewDelegate.auth.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                    Intent intent = new Intent(view.getContext(), AuthActivity.class);
                    intent.putExtra(SETTING_FROM, SETTING_FROM_AUTH1);
                    view.getContext().startActivity(intent);
                } else {
                    viewDelegate.auth.setTextColor(getActivity().getResources().getColor(R.color.colorDark));
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                }
            }
        }));
        viewDelegate.doctorAuth.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataCenter.getInstance().isLogin()) {
                    if (DataCenter.getInstance().userInfo.is_doctor == 2) {
                        viewDelegate.doctorAuth.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                    Intent intent = new Intent(view.getContext(), AuthActivity.class);
                    intent.putExtra(SETTING_FROM, SETTING_FROM_AUTH2);
                    view.getContext().startActivity(intent);
                } else {
                    viewDelegate.doctorAuth.setTextColor(getActivity().getResources().getColor(R.color.colorDark));
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                }
            }
        }));
        // The four order shortcuts share one pattern: when logged in they open OrderActivity with
        // SETTING_FROM_ORDER and SETTING_POSITION 0, 1, 2 or 3 for all, pay, test and complete;
        // when logged out they open LoginActivity.
        viewDelegate.allOrderLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataCenter.getInstance().isLogin()) {
                    Intent intent = new Intent(view.getContext(), OrderActivity.class);
                    intent.putExtra(SETTING_POSITION, 0);
                    intent.putExtra(SETTING_FROM, SETTING_FROM_ORDER);
                    view.getContext().startActivity(intent);
                } else {
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                }
            }
        }));
        viewDelegate.payOrderLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataCenter.getInstance().isLogin()) {
                    Intent intent = new Intent(view.getContext(), OrderActivity.class);
                    intent.putExtra(SETTING_POSITION, 1);
                    intent.putExtra(SETTING_FROM, SETTING_FROM_ORDER);
                    view.getContext().startActivity(intent);
                } else {
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                }
            }
        }));
        viewDelegate.testOrderLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataCenter.getInstance().isLogin()) {
                    Intent intent = new Intent(view.getContext(), OrderActivity.class);
                    intent.putExtra(SETTING_POSITION, 2);
                    intent.putExtra(SETTING_FROM, SETTING_FROM_ORDER);
                    view.getContext().startActivity(intent);
                } else {
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                }
            }
        }));
        viewDelegate.completeOrderLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataCenter.getInstance().isLogin()) {
                    Intent intent = new Intent(view.getContext(), OrderActivity.class);
                    intent.putExtra(SETTING_POSITION, 3);
                    intent.putExtra(SETTING_FROM, SETTING_FROM_ORDER);
                    view.getContext().startActivity(intent);
                } else {
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                }
            }
        }));
    }

    /**
     * Builds the nine menu rows in a fixed order; SettingViewBinder dispatches by adapter
     * position, so index 0 opens ServiceActivity, 6 is the push switch and 8 opens the about page,
     * and inserting or reordering a row here changes what each row does.
     */
    private void loadSetting() {
        Items settingList = new Items();
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_server, "我的服务单"));
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_my_sample, "我的样本"));
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_my_report, "我的报告"));
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_my_collection, "我的收藏"));
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_focus, "我的关注"));
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_question, "问题反馈"));
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_push, "推送设置"));
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_vip, "我的专属"));
        settingList.add(new SettingViewBinder.SettingItems(R.drawable.setting_about, "关于我们"));

        settingAdapter = new MultiTypeAdapter(settingList);
        viewDelegate.settingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row is a SettingItems, so this single registration covers the whole list.
        settingAdapter.register(SettingViewBinder.SettingItems.class, new SettingViewBinder());
        viewDelegate.settingRecyclerView.setAdapter(settingAdapter);
        viewDelegate.settingRecyclerView.setFocusable(false);
    }

    @Override
    protected Class<SettingDelegate> getDelegateClass() {
        return SettingDelegate.class;
    }

    @Override
    public DataBinder getDataBinder() {
        return new SettingDataBind();
    }

    /**
     * Runs on the main thread when an Event.Exit is posted: clears the name and avatar and shows
     * the login button again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpEvent(Event.Exit exit) {
        viewDelegate.userName.setText("");
        viewDelegate.userImg.setImageURI("");
        viewDelegate.loginText.setVisibility(View.VISIBLE);
    }

    /**
     * Handles a WeChat login: shows the new nickname and avatar and stores the model in
     * DataCenter, and the isLogin() check runs after that store, so it sees the updated state
     * before a token is requested through RongImHelper. Auth labels turn colorPrimary when
     * is_doctor or is_ask is 2 and are otherwise left as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WechatJumpEvent(WechatUserInfoModel wechatUserInfoModel) {
        Log.e(TAG, "WechatJumpEvent: ");
        viewDelegate.userName.setText(wechatUserInfoModel.getNickname());
        viewDelegate.userImg.setImageURI(wechatUserInfoModel.getHeadimgurl());
        viewDelegate.loginText.setVisibility(View.INVISIBLE);
        DataCenter.getInstance().setWxUserModel(wechatUserInfoModel);
        if (DataCenter.getInstance().isLogin()) {
            RongImHelper.getInstance().getToken(getActivity().getApplication());
        }
        if (DataCenter.getInstance().userInfo.is_doctor == 2) {
            viewDelegate.doctorAuth.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        }
        if (DataCenter.getInstance().userInfo.is_ask == 2) {
            viewDelegate.auth.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Overload chosen by EventBus from the RegInfo parameter type: copies the id, avatar and name
     * into a new WechatUserInfoModel so DataCenter holds the same model type as after a WeChat
     * login, then requests the RongImHelper token if logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WechatJumpEvent(RegInfo regInfo) {
        Log.e(TAG, "RegInfoJumpEvent: ");
        viewDelegate.userName.setText(regInfo.tuser_name);
        viewDelegate.userImg.setImageURI(regInfo.header_img);
        viewDelegate.loginText.setVisibility(View.INVISIBLE);
        WechatUserInfoModel wechatUserInfoModel = new WechatUserInfoModel();
        wechatUserInfoModel.tuser_id = regInfo.tuser_id;
        wechatUserInfoModel.setHeadimgurl(regInfo.header_img);
        wechatUserInfoModel.setNickname(regInfo.tuser_name);
        DataCenter.getInstance().setWxUserModel(wechatUserInfoModel);
        if (DataCenter.getInstance().isLogin()) {
            RongImHelper.getInstance().getToken(getActivity().getApplication());
        }
    }

    /**
     * Unregisters from EventBus and clears the static fragment only if it still points to this
     * instance, so a newer instance created by newInstance is not dropped when an older one is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (fragment == this) {
            fragment = null;
        }
    }
}
