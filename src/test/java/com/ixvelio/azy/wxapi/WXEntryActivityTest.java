/*
 * Robolectric test that follows a WeChat sign-in from the Me tab to the finished sign-in. It opens
 * login from a signed-out MainActivity and checks that tapping WeChat, with no WeChat app present,
 * only shows a toast and leaves the user signed out. It then delivers a built WeChat login answer
 * to WXEntryActivity and waits for that activity to finish. Finally, it checks that the
 * MainActivity that stayed open now shows the signed-in user and that DataCenter holds the WeChat
 * openid.
 */
package com.ixvelio.azy.wxapi;

import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.signOut;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.bean.DataCenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat's answer to the login request, in the intent WeChat sends to the entry activity. */
    private static Intent wechatAnswer(String code) {
        // The response carries only the login code; toBundle writes it into the bundle the same
        // way the SDK would.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
    }

    @Test
    public void wechatSignInShowsTheUserOnMe() {
        signOut();
        ActivityController<MainActivity> main = launchMain();
        openMeTab(main.get());
        main.get().findViewById(R.id.login_button).performClick();
        // LoginActivity is built from the intent the button actually started, so it receives the
        // same extras the app sends.
        ActivityController<LoginActivity> login =
                Robolectric.buildActivity(LoginActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        login.get().findViewById(R.id.login_wechat).performClick();
        // Robolectric has no WeChat app installed, so the click must only show this toast while
        // LoginActivity stays open and no one is signed in.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(login.get().isFinishing());
        assertFalse(DataCenter.getInstance().isLogin());
        login.destroy();

        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer("c0de5678").setClassName("com.ixvelio.azy", WXEntryActivity.class.getName())).setup();
        // Everything checked below is read only after the entry activity has finished handling the
        // answer.
        waitFor(entry.get()::isFinishing);
        entry.destroy();
        TextView name = main.get().findViewById(R.id.setting_user_name);
        // The expected name ends in the code's last four characters, 5678, and the openid is the
        // code "c0de5678" with a wx_ prefix.
        assertEquals("微信用户5678", name.getText().toString());
        // The main activity was never relaunched, so its already-open Me tab must update itself
        // after the sign-in.
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.login_button).getVisibility());
        assertTrue(DataCenter.getInstance().isLogin());
        assertEquals("wx_c0de5678", DataCenter.getInstance().wxUser.openid);
        main.destroy();
    }
}
