/*
 * Robolectric tests of the login screen reached from the Me tab. Each test signs out, launches
 * MainActivity, taps its login button and builds LoginActivity from the intent that click queued,
 * then fills fields and clicks submit. Results are read from toasts, from whether the login screen
 * finishes, from the Me tab's name, login button and avatar, and from DataCenter's login state.
 * Accounts live on the test backend behind AppTestSupport, so each test takes a fresh phone number
 * from newPhone.
 */
package com.ixvelio.azy.activity.login;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.newPhone;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.register;
import static com.ixvelio.azy.AppTestSupport.signOut;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.DataCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<MainActivity> main;
    private ActivityController<LoginActivity> login;

    /**
     * Destroys whichever controllers are still held. submitAndWaitForClose nulls login after
     * destroying it, so a screen that has already closed is not destroyed a second time.
     */
    @After
    public void close() {
        if (login != null) {
            login.destroy();
        }
        if (main != null) {
            main.destroy();
        }
    }

    /** Launches the app, opens the Me tab and taps its login button. */
    private LoginActivity openLogin() {
        main = launchMain();
        openMeTab(main.get());
        main.get().findViewById(R.id.login_button).performClick();
        // Robolectric only records the intent MainActivity started, so the login screen is built
        // from that intent here; setup takes it through create, start and resume before any field
        // is touched.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        return login.get();
    }

    private static void type(LoginActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String shownName() {
        return ((TextView) main.get().findViewById(R.id.setting_user_name)).getText().toString();
    }

    /**
     * Login goes through the backend, so the click returns before the screen finishes. waitFor
     * polls isFinishing, and the controller is then destroyed and cleared so close skips it.
     */
    private void submitAndWaitForClose(LoginActivity screen) {
        screen.findViewById(R.id.login_submit).performClick();
        waitFor(screen::isFinishing);
        login.destroy();
        login = null;
    }

    @Test
    public void loginShowsTheUserOnMeAndSurvivesARestart() {
        signOut();
        String phone = newPhone();
        // register returns the new user's JSON, and its header_img value is what the avatar view's
        // controller must mention after login.
        String avatar = register(phone, "王小明").get("header_img").getAsString();
        LoginActivity screen = openLogin();
        type(screen, R.id.login_phone, phone);
        type(screen, R.id.login_password, "123456");
        submitAndWaitForClose(screen);

        assertEquals("王小明", shownName());
        // A logged-in Me tab keeps the login button's space but hides it: the check is for
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.login_button).getVisibility());
        SimpleDraweeView cover = main.get().findViewById(R.id.setting_user_cover);
        assertTrue(String.valueOf(cover.getController()).contains(avatar));

        // With MainActivity destroyed and DataCenter's in-memory userInfo cleared, the name shown
        // after relaunch has to be restored from state kept outside that field.
        main.destroy();
        DataCenter.getInstance().userInfo = null;
        main = launchMain();
        openMeTab(main.get());
        assertEquals("王小明", shownName());
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.login_button).getVisibility());
    }

    @Test
    public void registerWithTheSmsCodeLogsIn() {
        signOut();
        String phone = newPhone();
        LoginActivity screen = openLogin();
        // The switch turns the form to registration, the mode that uses the name and SMS code
        // fields.
        screen.findViewById(R.id.login_switch).performClick();
        type(screen, R.id.login_name, "赵新");
        type(screen, R.id.login_phone, phone);
        type(screen, R.id.login_password, "secret");
        screen.findViewById(R.id.login_get_code).performClick();
        // The code request is asynchronous, so the test waits for the sent-code toast and then
        // reads the code the backend issued for this phone with lastSmsCode.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.login_code, backend().lastSmsCode(phone));
        submitAndWaitForClose(screen);

        assertEquals("赵新", shownName());
        assertTrue(DataCenter.getInstance().isLogin());
    }

    @Test
    public void formsRefuseEmptyFieldsAndShowTheServersError() {
        signOut();
        String phone = newPhone();
        register(phone, "钱一");
        LoginActivity screen = openLogin();
        type(screen, R.id.login_phone, phone);
        // Only the phone is filled, so the check is local: the toast is asserted straight after
        // the click, without waitFor.
        screen.findViewById(R.id.login_submit).performClick();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.login_password, "wrong");
        screen.findViewById(R.id.login_submit).performClick();
        // A wrong password passes the local check and is refused by the server, whose error toast
        // arrives later; hence the waitFor.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.login_switch).performClick();
        type(screen, R.id.login_name, "孙二");
        type(screen, R.id.login_phone, newPhone());
        // In registration mode the code field is still empty, which fails locally with the
        // fill-everything toast.
        screen.findViewById(R.id.login_submit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // No code was requested for this new phone, so the made-up code reaches the backend and is
        // refused with the wrong-code toast.
        type(screen, R.id.login_code, "000000");
        screen.findViewById(R.id.login_submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // After four refused submissions the screen stays open and no user is logged in.
        assertFalse(screen.isFinishing());
        assertFalse(DataCenter.getInstance().isLogin());
    }
}
