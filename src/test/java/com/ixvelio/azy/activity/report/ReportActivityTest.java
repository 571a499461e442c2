/*
 * Tests ReportActivity as user 1. The @Before method signs in, launches MainActivity, clicks the
 * third laid-out row of the Me menu list and builds ReportActivity from the intent it queued. It
 * then waits until the list has items and idles the main looper so rows exist as children; @After
 * destroys both screens. row(code) finds the laid-out row whose texts include a sample code. One
 * test follows the links of a sample whose report is out; the other checks that each button of a
 * done sample without one only shows a toast.
 */
package com.ixvelio.azy.activity.report;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.fetch;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.signInAs;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.chat.CategoryViewBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Me → 我的报告, for the demo user: one seed sample with its report out, one done without it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ReportActivityTest {

    private ActivityController<MainActivity> main;
    private ActivityController<ReportActivity> reports;
    private RecyclerView list;

    @Before
    public void openReports() {
        signInAs(1, "演示用户");
        main = launchMain();
        openMeTab(main.get());
        ((RecyclerView) main.get().findViewById(R.id.setting_recyclerView)).getChildAt(2).performClick();
        // The row clicked above is child 2 of the Me menu list, and the fixed screen height keeps
        // that row laid out; the intent it queued must name ReportActivity.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        reports = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        list = reports.get().findViewById(R.id.report_recyclerView);
        // Waits for the report answer, then idles the main looper so the rows exist as children
        // before row() scans them.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(reports.get().getMainLooper()).idle();
    }

    @After
    public void close() {
        reports.destroy();
        main.destroy();
    }

    private View row(String sampleCode) {
        for (int r = 0; r < list.getChildCount(); r++) {
            if (visibleTexts(list.getChildAt(r)).contains(sampleCode)) {
                return list.getChildAt(r);
            }
        }
        throw new AssertionError(sampleCode + " not listed");
    }

    @Test
    public void readAndDownloadOpenTheReportAndTheDoctorLinkTheChat() {
        View row = row("YB202403010001");
        assertTrue(visibleTexts(row).containsAll(List.of("遗传性肿瘤基因检测（标准版）", "王明")));
        String url = backend().baseUrl() + "/pages/report/1.html";

        // Read fires an ACTION_VIEW intent whose data is report page 1 on the backend. fetch then
        // checks that the page itself carries the row's recipient name.
        row.findViewById(R.id.report_read).performClick();
        Intent read = shadowOf(reports.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals(url, read.getDataString());
        assertTrue(fetch(url).contains("王明"));
        // Download hands out the same URL.
        row.findViewById(R.id.report_download_status).performClick();
        assertEquals(url, shadowOf(reports.get()).getNextStartedActivity().getDataString());

        // The row title opens MessageListActivity for chat id 1001, the id ServiceActivityTest
        // signs in with as the doctor.
        row.findViewById(R.id.report_content_title_str).performClick();
        Intent chat = shadowOf(reports.get()).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra(CategoryViewBinder.CHAT_ID));
    }

    @Test
    public void aDoneSampleWhoseReportIsNotInSaysTheLinkIsEmpty() {
        View row = row("YB202403050002");
        // Each of the three buttons on this sample shows the empty-link toast. ShadowToast.reset
        // clears the previous toast so each assertion sees only its own click's result.
        row.findViewById(R.id.report_read).performClick();
        assertEquals("链接为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row.findViewById(R.id.report_download_status).performClick();
        assertEquals("链接为空", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row.findViewById(R.id.report_comment_status).performClick();
        assertEquals("链接为空", ShadowToast.getTextOfLatestToast());
        // None of the three clicks started a screen.
        assertNull(shadowOf(reports.get()).getNextStartedActivity());
    }
}
