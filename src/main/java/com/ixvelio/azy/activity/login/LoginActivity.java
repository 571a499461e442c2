/*
 * Runs one form in two modes held in isReg. showMode toggles the registration-only fields and the
 * labels, and the submit button dispatches to login() or reg() by that flag. Both build a request
 * body from the trimmed field texts, stop with a toast if a required field is empty, and hand the
 * call to send(). send() runs it on the IO scheduler and handles the answer on the main thread.
 * The SMS code request and the WeChat request run on their own, outside send().
 */
package com.ixvelio.azy.activity.login;

import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.RegInfo;
import com.ixvelio.azy.mvp.databind.DataBindActivity;
import com.ixvelio.azy.mvp.databind.DataBinder;
import com.ixvelio.azy.net.ApiResponse;
import com.ixvelio.azy.net.NetHelper;
import com.ixvelio.azy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Login with phone and password, or registration with name, phone, password and SMS code, on one
 * screen. The user the server answers with is posted on EventBus as a RegInfo (the Me tab stores
 * it). The WeChat button asks WeChat for a login; its answer arrives in WXEntryActivity.
 */
public class LoginActivity extends DataBindActivity<LoginDelegate> {

    private static final String TAG = "LoginActivity";

    /**
     * False at start, so the screen opens in login mode; only the switch link flips it.
     */
    private boolean isReg;
    /**
     * Kept so showMode can retitle the screen on each mode switch; it is null when there is no
     * support action bar.
     */
    private ActionBar actionBar;

    @Override
    protected void bindEven() {
        super.bindEven();
        // Must run before showMode: it sets actionBar, and showMode skips the title while that
        // field is still null.
        setupActionBar();
        showMode();
        viewDelegate.switchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before showMode redraws, so each tap switches the labels and
                // fields to the other mode.
                isReg = !isReg;
                showMode();
            }
        });
        viewDelegate.getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        viewDelegate.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReg) {
                    reg();
                } else {
                    login();
                }
            }
        });
        viewDelegate.wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatLogin();
            }
        });
    }

    private void showMode() {
        // GONE rather than INVISIBLE, so in login mode the hidden fields take no space.
        int regOnly = isReg ? View.VISIBLE : View.GONE;
        viewDelegate.name.setVisibility(regOnly);
        viewDelegate.codeLayout.setVisibility(regOnly);
        viewDelegate.submit.setText(isReg ? "注册" : "登录");
        viewDelegate.switchMode.setText(isReg ? "已有账号？登录" : "没有账号？注册");
        if (actionBar != null) {
            actionBar.setTitle(isReg ? "注册" : "登录");
        }
    }

    private void login() {
        NetAllBean.Login login = new NetAllBean.Login();
        login.user_tel = text(viewDelegate.phone);
        login.passwd = text(viewDelegate.password);
        // Fields are trimmed first, so input made only of spaces counts as empty.
        if (login.user_tel.isEmpty() || login.passwd.isEmpty()) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        send(NetHelper.getInstance().getApi().login(login));
    }

    private void reg() {
        NetAllBean.Reg reg = new NetAllBean.Reg();
        // The device identifier comes from system settings, not from the form, and is not part of
        // the empty check below.
        reg.device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        reg.user_name = text(viewDelegate.name);
        reg.user_tel = text(viewDelegate.phone);
        reg.passwd = text(viewDelegate.password);
        reg.var_code = text(viewDelegate.code);
        // All four typed fields are required before any request goes out.
        if (reg.user_name.isEmpty() || reg.user_tel.isEmpty() || reg.passwd.isEmpty() || reg.var_code.isEmpty()) {
            Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
            return;
        }
        send(NetHelper.getInstance().getApi().reg(reg));
    }

    /**
     * Login and registration answer alike: on success the user goes out on EventBus and the
     * screen closes; otherwise the server's error is shown.
     */
    private void send(Flowable<ApiResponse<RegInfo>> call) {
        // The network work runs on the IO scheduler and the result is observed on the main thread,
        // because onNext shows toasts and closes the activity.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<RegInfo>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // A FlowableSubscriber receives nothing until it requests; this asks for
                        // every item.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<RegInfo> response) {
                        // Status 0 alone is not enough: a success without user info is treated as
                        // an error, and the server's error text is shown.
                        if (response.status == 0 && response.info != null) {
                            EventBus.getDefault().post(response.info);
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, response.error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any error from the call ends here with the same generic toast; only the
                        // log keeps the cause.
                        Log.e(TAG, "login: ", t);
                        Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void sendCode() {
        String tel = text(viewDelegate.phone);
        if (tel.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only whether the server accepted the request is checked; the list in the answer is not
        // read.
        NetHelper.getInstance().getApi().getTextCode(new NetAllBean.TestCode(0, tel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ApiResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ApiResponse<List<String>> response) {
                        if (response.status == 0) {
                            Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, response.error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getTextCode: ", t);
                        Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends WeChat's login request; without WeChat installed nothing is sent.
     */
    private void wechatLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID);
        api.registerApp(WXEntryActivity.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // When sendReq returns false the toast blames a missing WeChat, and the screen stays open
        // for the other ways to log in.
        if (!api.sendReq(req)) {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Closing here means this screen never sees WeChat's answer; nothing in it waits for one.
        finish();
    }

    private String text(EditText editText) {
        // Trimmed so leading or trailing spaces never reach the server or the empty checks.
        return editText.getText().toString().trim();
    }

    private void setupActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public DataBinder getDataBinder() {
        // No model binding. The views are filled in bindEven.
        return null;
    }

    @Override
    protected Class<LoginDelegate> getDelegateClass() {
        return LoginDelegate.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
