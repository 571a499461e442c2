/*
 * Lazily creates one shared helper that connects the RongIM client for the signed-in user.
 * getToken points the IM client at base_url and asks the backend, on an IO thread, for a chat
 * token for DataCenter's current tuser_id. On the main thread it hands that token to connect,
 * which only logs the resulting user id or error code. Failures of either step are logged under
 * TAG and not retried.
 */
package com.ixvelio.azy.chat.messages;

import android.app.Application;
import android.util.Log;

import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.DataCenter;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.bean.TokenInfo;
import com.ixvelio.azy.net.NetHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;

import org.reactivestreams.Subscription;

/**
 * Connects the IM client for the signed-in user: fetches the user's chat token from the backend
 * and connects with it, through the backend's address.
 */
public class RongImHelper {

    private static final String TAG = "RongImHelper";
    private static RongImHelper instance;

    public static synchronized RongImHelper getInstance() {
        if (instance == null) {
            instance = new RongImHelper();
        }
        return instance;
    }

    public void getToken(Application application) {
        String baseUrl = application.getString(R.string.base_url);
        // Set before the token request, so it is already in place when connect runs from onNext.
        RongIMClient.setServerInfo(baseUrl, baseUrl);
        NetHelper.getInstance().getApi()
                .getChatToken(new NetAllBean.ChatUser(DataCenter.getInstance().userInfo.tuser_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TokenInfo>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests everything up front so the token item is delivered without
                        // further backpressure requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TokenInfo tokenInfo) {
                        connect(tokenInfo.token);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "getToken: ", t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void connect(String token) {
        RongIMClient.connect(token, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                // AppTestSupport.restartFor waits for this exact "connect: " plus user id text, so
                // changing the wording breaks that wait.
                Log.e(TAG, "connect: " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "connect--error: " + errorCode);
            }
        });
    }
}
