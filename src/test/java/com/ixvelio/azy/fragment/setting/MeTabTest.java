/*
 * Robolectric tests for the Me tab of MainActivity, checking where each entry leads depending on
 * whether a user is signed in. Each test sets the sign-in state through AppTestSupport and then
 * calls launch(), which fills the controller and activity fields and opens the tab. The tap
 * helpers click a view and read back the intent it started, and assertOpens checks that intent's
 * target screen and its two SettingFragment extras. The push test relaunches twice to show that
 * the switch keeps its state from one start to the next.
 */
package com.ixvelio.azy.fragment.setting;

import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.about.AboutActivity;
import com.ixvelio.azy.activity.auth.AuthActivity;
import com.ixvelio.azy.activity.collection.CollectionActivity;
import com.ixvelio.azy.activity.focus.FocusActivity;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.activity.order.OrderActivity;
import com.ixvelio.azy.activity.report.ReportActivity;
import com.ixvelio.azy.activity.service.ServiceActivity;
import com.ixvelio.azy.bean.DataCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Set by launch(). close() destroys only the current controller, so a test that relaunches
     * must destroy the previous one itself first, as the push test does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void launch() {
        controller = launchMain();
        activity = controller.get();
        openMeTab(activity);
    }

    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Takes an adapter position in the settings list; findViewByPosition gives null for a row that
     * is not laid out. The tests use rows 0 to 5, 7 and 8 as screen entries, and row 6 holds the
     * push switch.
     */
    private View row(int position) {
        RecyclerView rows = activity.findViewById(R.id.setting_recyclerView);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the view and returns the intent it started. */
    private Intent tap(View view) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // tap sees only the activity its own click started, or null if nothing was started.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent tap(int id) {
        return tap(activity.findViewById(id));
    }

    /**
     * The defaults -1 and null mean "extra absent", so assertOpens(LoginActivity.class, i, -1,
     * null) passes only when the intent carries neither SETTING_POSITION nor SETTING_FROM.
     */
    private static void assertOpens(Class<?> screen, Intent intent, int position, String from) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra(SettingFragment.SETTING_POSITION, -1));
        assertEquals(from, intent.getStringExtra(SettingFragment.SETTING_FROM));
    }

    @Test
    public void loggedOutEntriesOpenLogin() {
        signOut();
        launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_button).getVisibility());
        // While signed out, all seven header entries, the login button included, must go to login
        // without any extras.
        for (int id : new int[]{R.id.login_button, R.id.auth, R.id.doctor_auth, R.id.my_all_order_layout,
                R.id.my_pay_order_layout, R.id.my_test_order_layout, R.id.my_complete_order_layout}) {
            assertOpens(LoginActivity.class, tap(id), -1, null);
        }
        // Menu rows 1 to 4 are also gated by sign-in; row 0 and the rows after 4 are not checked
        // here.
        for (int position = 1; position <= 4; position++) {
            assertOpens(LoginActivity.class, tap(row(position)), -1, null);
        }
    }

    @Test
    public void certificationEntriesShowTheirState() {
        signIn();
        // Setting is_doctor to 2 and is_ask to 1 gives the two entries different states, so the
        // assertions below can tell the two renderings apart.
        DataCenter.getInstance().userInfo.is_doctor = 2;
        DataCenter.getInstance().userInfo.is_ask = 1;
        DataCenter.getInstance().setWxUserModel(DataCenter.getInstance().userInfo);
        launch();
        TextView doctor = activity.findViewById(R.id.doctor_auth);
        TextView ask = activity.findViewById(R.id.auth);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), doctor.getCurrentTextColor());
        // Index 0 of getCompoundDrawables is the left drawable, and the shadow reports the
        // resource it was loaded from.
        assertEquals(R.drawable.ic_auth, shadowOf(doctor.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.colorAuth), ask.getCurrentTextColor());
        assertEquals(R.drawable.ic_auth_no, shadowOf(ask.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void shortcutsAndMenuRowsOpenTheirScreens() {
        signIn();
        launch();
        int[] shortcuts = {R.id.my_all_order_layout, R.id.my_pay_order_layout, R.id.my_test_order_layout,
                R.id.my_complete_order_layout};
        // The tab passed to OrderActivity is the shortcut's index in the array: all orders 0, pay
        // 1, test 2, complete 3.
        for (int tab = 0; tab < 4; tab++) {
            assertOpens(OrderActivity.class, tap(shortcuts[tab]), tab, SettingFragment.SETTING_FROM_ORDER);
        }
        assertOpens(AuthActivity.class, tap(R.id.doctor_auth), -1,
                SettingFragment.SETTING_FROM_AUTH2);
        assertOpens(ServiceActivity.class, tap(row(0)), -1, null);
        // Row 1 also opens OrderActivity at tab 0, but with SETTING_FROM_SAMPLE instead of
        // SETTING_FROM_ORDER.
        assertOpens(OrderActivity.class, tap(row(1)), 0, SettingFragment.SETTING_FROM_SAMPLE);
        assertOpens(ReportActivity.class, tap(row(2)), -1, null);
        assertOpens(CollectionActivity.class, tap(row(3)), -1, null);
        assertOpens(FocusActivity.class, tap(row(4)), -1, null);
        // Rows 5, 7 and 8 all open AboutActivity and differ only in their SETTING_FROM value. Row
        // 6 is skipped because it is the push switch.
        assertOpens(AboutActivity.class, tap(row(5)), -1, SettingFragment.SETTING_FROM_QUESTION);
        assertOpens(AboutActivity.class, tap(row(7)), -1, SettingFragment.SETTING_FROM_VIP);
        assertOpens(AboutActivity.class, tap(row(8)), -1, SettingFragment.SETTING_FROM_ABOUT);
    }

    @Test
    public void pushSwitchShowsOnAtFirstStartTurnsPushOffAndOnAndIsShownAgain() {
        // The switch is checked while signed out, so it does not depend on a user being signed in.
        signOut();
        launch();
        Switch push = row(6).findViewById(R.id.item_switch_button);
        assertEquals(View.VISIBLE, push.getVisibility());
        assertTrue(push.isChecked());
        assertFalse(JPushInterface.isPushStopped(activity));
        // Clicking the switch toggles it, and the test expects JPush to be stopped as a direct
        // result.
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(activity));

        // A fresh activity must show the off state that was stored by the previous one.
        controller.destroy();
        launch();
        push = row(6).findViewById(R.id.item_switch_button);
        assertFalse(push.isChecked());
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(activity));

        controller.destroy();
        launch();
        // The third start shows that turning push back on is stored as well.
        assertTrue(((Switch) row(6).findViewById(R.id.item_switch_button)).isChecked());
    }
}
