/*
 * Handles the callback activity WeChat starts after an authorisation request. Both onCreate and
 * onNewIntent hand the intent to the SDK, which calls back onReq or onResp. A successful SendAuth
 * response starts loadUser, and every other outcome finishes at once. loadUser chains three
 * backend calls on an IO thread and stops at the first reply whose status is nonzero or whose info
 * is null. On the main thread it then either posts the completed profile on EventBus or shows a
 * Toast, finishing in both cases.
 */
package com.ixvelio.azy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.WechatUserInfoModel;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Receives WeChat's answer to the login request sent by LoginActivity. An authorised code is
 * turned into the app's user (token, WeChat profile, then the app's tuser_id) and posted on
 * EventBus as a WechatUserInfoModel; any other answer just closes. Shows no layout.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The WeChat app id, shared by the login screen and both entry activities.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK object is kept in the field so onNewIntent can reuse it for later callbacks to
        // this instance.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // handleIntent returns false when the intent is not a WeChat callback; the activity then
        // closes instead of staying blank.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when WeChat reuses this
        // activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not served; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both checks matter: a cancelled or denied login has a nonzero errCode, and only a
        // SendAuth response carries a code to exchange.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            loadUser(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    /**
     * code → access token and openid → WeChat profile → the app's user id, set on the profile.
     */
    private void loadUser(String code) {
        // getWxToken's reply supplies access_token and openid. Each flatMap stage runs only after
        // the previous reply has arrived, so the three requests are strictly sequential.
        NetHelper.getInstance().getApi().getWxToken(new NetAllBean.WxTokenParams(code))
                .flatMap(new Function<ApiResponse<NetAllBean.WxToken>, Publisher<ApiResponse<WechatUserInfoModel>>>() {
                    @Override
                    public Publisher<ApiResponse<WechatUserInfoModel>> apply(ApiResponse<NetAllBean.WxToken> response) {
                        if (response.status != 0 || response.info == null) {
                            // Returning Flowable.error skips the later stages and lands in
                            // onError, carrying the backend's error text as the message.
                            return Flowable.error(new Exception(response.error));
                        }
                        return NetHelper.getInstance().getApi().getWxUserInfo2(
                                new NetAllBean.WxTokenParams2(response.info.access_token, response.info.openid));
                    }
                })
                .flatMap(new Function<ApiResponse<WechatUserInfoModel>, Publisher<WechatUserInfoModel>>() {
                    @Override
                    public Publisher<WechatUserInfoModel> apply(ApiResponse<WechatUserInfoModel> response) {
                        if (response.status != 0 || response.info == null) {
                            return Flowable.error(new Exception(response.error));
                        }
                        // Kept final so the inner map can set tuser_id on this same profile object
                        // and return it.
                        final WechatUserInfoModel userInfo = response.info;
                        return NetHelper.getInstance().getApi().getWxUserInfo(userInfo)
                                .map(new Function<ApiResponse<NetAllBean.WxUser>, WechatUserInfoModel>() {
                                    @Override
                                    public WechatUserInfoModel apply(ApiResponse<NetAllBean.WxUser> response) throws Exception {
                                        if (response.status != 0 || response.info == null) {
                                            // Throwing inside map has the same effect as
                                            // Flowable.error above.
                                            throw new Exception(response.error);
                                        }
                                        // Stores the app user in DataCenter before the profile is
                                        // posted, so subscribers to the event can already read it.
                                        DataCenter.getInstance().setWxUser(response.info);
                                        userInfo.tuser_id = response.info.tuser_id;
                                        return userInfo;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<WechatUserInfoModel>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(WechatUserInfoModel userInfo) {
                        EventBus.getDefault().post(userInfo);
                        // Finishing after the post returns to the screen that started the login.
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "wechat login: ", t);
                        Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
