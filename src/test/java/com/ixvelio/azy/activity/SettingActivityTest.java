/*
 * Robolectric test of logging out from SettingActivity and of what the app shows afterwards. It
 * signs in and records a chat message, then opens the Me tab and goes to settings to log out.
 * After that it checks the Me tab, the messages tab, and a fresh launch with DataCenter's
 * in-memory user cleared.
 */
package com.ixvelio.azy.activity;

import static com.ixvelio.azy.AppTestSupport.awaitStartConnect;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.restartFor;
import static com.ixvelio.azy.AppTestSupport.sent;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.DataCenter;

import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logOutShowsTheLoginButtonEmptiesTheMessagesTabAndSurvivesARestart() {
        awaitStartConnect();
        restartFor(signIn());
        // A message to 1002 is recorded before launch, so the messages tab has a chat conversation
        // for the logout to drop.
        sent("1002", TextMessage.obtain("你好"));
        ActivityController<MainActivity> main = launchMain();
        openMeTab(main.get());
        TextView name = main.get().findViewById(R.id.setting_user_name);
        assertEquals("测试用户", name.getText().toString());

        main.get().findViewById(R.id.setting_set_Button).performClick();
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class, settings).setup();
        setting.get().findViewById(R.id.button2).performClick();
        // Runs the logout's posted main-thread work so that isFinishing reflects it.
        shadowOf(setting.get().getMainLooper()).idle();
        assertTrue(setting.get().isFinishing());
        setting.destroy();
        // The name view was read before logout and belongs to the MainActivity that is still
        // running, so it is checked in place.
        assertEquals("", name.getText().toString());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_button).getVisibility());
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_chat);
        RecyclerView conversations = main.get().findViewById(R.id.goods_fragment_recyclerView);
        waitFor(() -> conversations.getChildCount() == 1);
        assertEquals(1, conversations.getAdapter().getItemCount());
        // Only the system notice conversation remains; the chat with 1002 is gone.
        assertEquals(List.of("系统消息", "通知"), visibleTexts(conversations.getChildAt(0)));

        main.destroy();
        // Clearing the in-memory user means the next launch's login state does not come from this
        // field.
        DataCenter.getInstance().userInfo = null;
        main = launchMain();
        openMeTab(main.get());
        assertFalse(DataCenter.getInstance().isLogin());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_button).getVisibility());
        main.destroy();
    }
}
