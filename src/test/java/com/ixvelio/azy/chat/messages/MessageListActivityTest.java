/*
 * Robolectric tests of the chat screen, reached from the home chat button, the service order list
 * and the report list. follow builds whichever activity an intent names, so a chain of navigation
 * can run without naming each class. Every controller from main or follow is recorded in opened
 * and destroyed after the test. Sessions are set up through AppTestSupport helpers before the main
 * screen is launched.
 */
package com.ixvelio.azy.chat.messages;

import static com.ixvelio.azy.AppTestSupport.awaitStartConnect;
import static com.ixvelio.azy.AppTestSupport.imLogged;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.newPhone;
import static com.ixvelio.azy.AppTestSupport.register;
import static com.ixvelio.azy.AppTestSupport.signInAs;
import static com.ixvelio.azy.AppTestSupport.signOut;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.bean.OrderInfo;
import com.ixvelio.azy.bean.RegInfo;
import com.ixvelio.azy.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Every controller built by main or follow is stored here, so close can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private MainActivity main() {
        ActivityController<MainActivity> controller = launchMain();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen the intent names, as the system would. */
    private Activity follow(Intent intent) throws Exception {
        // Class.forName resolves the intent's target, and asSubclass throws ClassCastException if
        // that target is not an Activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void tab(MainActivity activity, int id) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(id);
        // Idling the main looper lets the fragment switch that the selection posts take effect
        // before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of the Me tab's menu. */
    private static View meRow(MainActivity activity, int i) {
        RecyclerView menu = activity.findViewById(R.id.setting_recyclerView);
        // Menu rows are laid out asynchronously, so the test waits until index i exists.
        waitFor(() -> menu.getChildCount() > i);
        return menu.getChildAt(i);
    }

    private static CharSequence title(Activity screen) {
        // This assumes an AppCompatActivity that has a support action bar; any other screen fails
        // with a cast or null error.
        return ((AppCompatActivity) screen).getSupportActionBar().getTitle();
    }

    @Test
    public void loginConnectsTheImClientAndTheChatFromHomeSends() throws Exception {
        awaitStartConnect();
        signOut();
        MainActivity activity = main();
        tab(activity, R.id.navigation_setting);
        JsonObject info = register(newPhone(), "聊天用户");
        RegInfo reg = new RegInfo();
        reg.tuser_id = info.get("tuser_id").getAsInt();
        reg.tuser_name = info.get("tuser_name").getAsString();
        reg.header_img = info.get("header_img").getAsString();
        // Posts the registration info on the default EventBus. The wait below then checks that the
        // IM client logs a connect for that user id.
        EventBus.getDefault().post(reg);
        waitFor(() -> imLogged("connect: " + reg.tuser_id));

        tab(activity, R.id.navigation_home);
        View chat = activity.findViewById(R.id.chat_button);
        waitFor(chat::hasOnClickListeners);
        chat.performClick();
        Activity screen = follow(shadowOf(activity).getNextStartedActivity());
        // The title is set asynchronously, so the test polls for it instead of reading it once.
        waitFor(() -> "在线客服".equals(String.valueOf(title(screen))));

        EditText input = screen.findViewById(R.id.message_list_input);
        input.setText("你好");
        screen.findViewById(R.id.message_list_send).performClick();
        RecyclerView history = screen.findViewById(R.id.message_list_recyclerView);
        // The sent message becomes the only history row, and the input box is cleared.
        waitFor(() -> history.getChildCount() == 1);
        assertTrue(visibleTexts(history.getChildAt(0)).contains("你好"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void loggedOutTheChatSendsToLogin() throws Exception {
        signOut();
        MainActivity activity = main();
        View chat = activity.findViewById(R.id.chat_button);
        waitFor(chat::hasOnClickListeners);
        chat.performClick();
        // When logged out, the chat screen opens LoginActivity and finishes itself.
        Activity screen = follow(shadowOf(activity).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serviceOrderAndReportChatButtonsOpenTheChatWithThePartner() throws Exception {
        // Doctor 1001 serves the seed order of user 1, who has its report.
        signInAs(1001, "张文华");
        MainActivity activity = main();
        tab(activity, R.id.navigation_setting);
        // Menu row 0 opens the service order list for this account.
        meRow(activity, 0).performClick();
        Activity service = follow(shadowOf(activity).getNextStartedActivity());
        RecyclerView orders = service.findViewById(R.id.service_recyclerView);
        waitFor(() -> orders.getChildCount() > 0);
        OrderInfo order = (OrderInfo) ((MultiTypeAdapter) orders.getAdapter()).getItems().get(0);
        // The status button on the first order starts a chat whose chat_id is the order's ask_id.
        orders.getChildAt(0).findViewById(R.id.order_test_status_2).performClick();
        assertEquals(String.valueOf(order.ask_id), shadowOf(service).getNextStartedActivity().getStringExtra("chat_id"));
        // Tapping the order title instead starts a chat with the ordering user, cuser_id.
        orders.getChildAt(0).findViewById(R.id.content_title_str).performClick();
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals(order.cuser_id, chat.getStringExtra("chat_id"));
        // The chat screen stays open for the signed-in doctor.
        assertFalse(follow(chat).isFinishing());

        // The user changes without relaunching main, and menu row 2 then opens that user's
        // reports.
        signInAs(1, "演示用户");
        meRow(activity, 2).performClick();
        Activity reports = follow(shadowOf(activity).getNextStartedActivity());
        RecyclerView list = reports.findViewById(R.id.report_recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.report_content_title_str).performClick();
        Activity doctorChat = follow(shadowOf(reports).getNextStartedActivity());
        // The chat opened from a report carries the serving doctor's name as its title.
        waitFor(() -> "张文华".equals(String.valueOf(title(doctorChat))));
    }
}
