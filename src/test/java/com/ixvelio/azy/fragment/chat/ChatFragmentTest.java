/*
 * Robolectric tests of the Messages tab and the chats it opens. Each test starts from a newly
 * signed-in patient after the IM client's start-up connect. sent records conversations, and
 * openTab then launches main and shows the tab's list. The list holds a system row first and then
 * one row per conversation, newest first. The last test signs in as a doctor to answer and then
 * back as the patient, checking that the answer arrives.
 */
package com.ixvelio.azy.fragment.chat;

import static com.ixvelio.azy.AppTestSupport.awaitStartConnect;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.pullToRefresh;
import static com.ixvelio.azy.AppTestSupport.restartFor;
import static com.ixvelio.azy.AppTestSupport.sent;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.signInAs;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.NetAllBean;
import com.ixvelio.azy.chat.InfoHelper;
import com.ixvelio.azy.chat.messages.MessageListActivity;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The user id from signIn, kept so the doctor test can sign back in as this patient.
     */
    private int patient;

    /** A fresh user, signed in, and the app's start, which connects the IM client. */
    @Before
    public void signInAndStart() {
        awaitStartConnect();
        patient = signIn();
        restartFor(patient);
    }

    @After
    public void close() {
        // Destroys only the controller from the latest openTab; chat controllers are destroyed
        // inside the tests.
        controller.destroy();
    }

    /**
     * Each call launches a new main screen and replaces controller and activity. The tab's list
     * reuses the goods_fragment_recyclerView id.
     */
    private RecyclerView openTab() {
        controller = launchMain();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_chat);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.goods_fragment_recyclerView);
    }

    @Test
    public void listsTheSystemRowThenTextAndImageConversationsAndRefreshesOnPull() throws Exception {
        // Caches a nickname for partner 1003, so that row shows 周立新 rather than the default label.
        NetAllBean.ChatInfo known = new NetAllBean.ChatInfo();
        known.nickname = "周立新";
        InfoHelper.getInstance().chatInfos.put("1003", known);
        sent("1003", TextMessage.obtain("请问报告何时出"));
        sent("1005", ImageMessage.obtain(Uri.parse("file:///sdcard/a.png")));
        // A content type that is neither text nor image; the assertions below show it gets no row.
        sent("1006", new MessageContent() {
        });
        sent("000000", TextMessage.obtain("不单列"));

        RecyclerView list = openTab();
        // Three rows: the system row, then 1005's image, then 1003's text. The rows for 1006 and
        // for 000000 do not appear.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("系统消息", "通知"), visibleTexts(list.getChildAt(0)));
        // A partner with no cached nickname is labelled 遗传咨询师, and an image message is summarised
        // as 图片.
        assertEquals(Arrays.asList("遗传咨询师", "图片"), visibleTexts(list.getChildAt(1)));
        assertEquals(Arrays.asList("周立新", "请问报告何时出"), visibleTexts(list.getChildAt(2)));

        sent("1007", TextMessage.obtain("新的会话"));
        pullToRefresh(activity.findViewById(R.id.swipe));
        // Until the new list comes, the adapter keeps the rows it shows.
        assertEquals(3, list.getAdapter().getItemCount());
        waitFor(() -> list.getChildCount() == 4);
        // The newly sent conversation takes row 1, just below the system row.
        assertEquals(Arrays.asList("遗传咨询师", "新的会话"), visibleTexts(list.getChildAt(1)));
    }

    @Test
    public void aRowOpensItsChatWhoseSentTextBecomesTheLatestMessage() {
        sent("1002", TextMessage.obtain("早上好"));
        RecyclerView list = openTab();
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The row click passes the partner id and the shown label as extras to the chat screen.
        assertEquals("1002", intent.getStringExtra(CategoryViewBinder.CHAT_ID));
        assertEquals("遗传咨询师", intent.getStringExtra(CategoryViewBinder.CHAT_TITLE));

        ActivityController<MessageListActivity> chat = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        MessageListActivity screen = chat.get();
        RecyclerView history = screen.findViewById(R.id.message_list_recyclerView);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("遗传咨询师", screen.getSupportActionBar().getTitle().toString());
        ((EditText) screen.findViewById(R.id.message_list_input)).setText("谢谢医生");
        screen.findViewById(R.id.message_list_send).performClick();
        waitFor(() -> history.getChildCount() == 2);
        // In each history row, the message text is the second visible text.
        assertEquals("早上好", visibleTexts(history.getChildAt(0)).get(1));
        assertEquals("谢谢医生", visibleTexts(history.getChildAt(1)).get(1));
        // The partner's name has come from user_info_by_id meanwhile.
        waitFor(() -> InfoHelper.getInstance().chatInfos.containsKey("1002"));
        chat.pause().stop().destroy();

        // Pausing and resuming main reloads the list, which now shows the fetched name and the
        // reply just sent.
        controller.pause().resume();
        waitFor(() -> visibleTexts(list.getChildAt(1)).equals(Arrays.asList("李雪梅", "谢谢医生")));
    }

    @Test
    public void withNoConversationsTheFirstOpeningShowsTheSystemRow() {
        RecyclerView list = openTab();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("系统消息", "通知"), visibleTexts(list.getChildAt(0)));
    }

    /** Opens row i of the Messages tab's list, the chat with that partner, and answers text. */
    private ActivityController<MessageListActivity> answer(RecyclerView list, int row, String text) {
        list.getChildAt(row).performClick();
        ActivityController<MessageListActivity> chat = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        ((EditText) chat.get().findViewById(R.id.message_list_input)).setText(text);
        chat.get().findViewById(R.id.message_list_send).performClick();
        return chat;
    }

    @Test
    public void theDoctorsAnswerReachesThePatientsTabAndChat() {
        sent("1002", TextMessage.obtain("请帮我看看报告"));
        // The doctor signs in, and restartFor follows as in the setup.
        signInAs(1002, "李雪梅");
        restartFor(1002);
        RecyclerView list = openTab();
        // Row 1 is the newest conversation; others of this doctor's may follow.
        waitFor(() -> list.getChildCount() > 1 && visibleTexts(list.getChildAt(1)).contains("请帮我看看报告"));
        ActivityController<MessageListActivity> chat = answer(list, 1, "报告正常，不必担心");
        RecyclerView doctorHistory = chat.get().findViewById(R.id.message_list_recyclerView);
        waitFor(() -> doctorHistory.getChildCount() == 2);
        chat.destroy();
        // Both screens are closed before switching back to the patient.
        controller.destroy();

        signInAs(patient, "测试用户");
        restartFor(patient);
        RecyclerView patientList = openTab();
        // The patient's tab then has exactly the system row and the doctor's conversation, showing
        // the answer.
        waitFor(() -> patientList.getChildCount() == 2
                && visibleTexts(patientList.getChildAt(1)).contains("报告正常，不必担心"));
        chat = answer(patientList, 1, "谢谢");
        RecyclerView history = chat.get().findViewById(R.id.message_list_recyclerView);
        // Three history rows: the patient's question, the doctor's answer and the patient's
        // thanks.
        waitFor(() -> history.getChildCount() == 3);
        assertEquals("报告正常，不必担心", visibleTexts(history.getChildAt(1)).get(1));
        chat.destroy();
    }
}
