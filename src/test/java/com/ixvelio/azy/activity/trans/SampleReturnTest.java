/*
 * Robolectric tests that drive a sample return from start to finish. They sign in, place an order,
 * open the Me tab's sample list and tap a row's status to reach TransActivity. There a code is
 * typed into CaptureActivity as the scan result, and then TransActivity2 picks a courier and
 * submits. openReturn fills the shared fields main, samples and code, so it runs before scan and
 * before any second sampleRow call. Every controller built here is kept in opened, and close
 * destroys each one after the test.
 */
package com.ixvelio.azy.activity.trans;

import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.placeOrder;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.ApiTap;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.order.OrderActivity;
import com.ixvelio.azy.activity.order.samplefragment.SampleFragmentViewBinder;
import com.skateboard.zxinglib.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Returning a sample: the sample list's 待回寄 → TransActivity (scan) → TransActivity2 (courier). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SampleReturnTest {

    /**
     * launchMain's controller and every one built by open are added here so that close can destroy
     * them all once the test ends.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by openReturn. sampleRow taps the Me menu of this activity, so it needs this field set
     * first.
     */
    private ActivityController<MainActivity> main;
    /**
     * Replaced on each sampleRow call, which opens the list again. openReturn takes the started
     * TransActivity intent from it.
     */
    private OrderActivity samples;
    /** The code shown on the sample's row. */
    private String code;

    /**
     * Destroys the controllers in the order they were opened.
     */
    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    /**
     * The class check makes a wrong navigation fail here, showing both class names, rather than
     * later on a missing view; setup() runs the activity through create, start and resume.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Me → 我的样本: the row of the tab that shows this text, once the tab's list has arrived. */
    private View sampleRow(int tab, String text) {
        ((RecyclerView) main.get().findViewById(R.id.setting_recyclerView)).getChildAt(1).performClick();
        // Menu row 1 starts OrderActivity, and it is built from the exact intent the main activity
        // started.
        samples = open(OrderActivity.class, shadowOf(main.get()).getNextStartedActivity());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // reaches the fragment for the tab without paging to it.
        RecyclerView list = samples.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_mainViewPager + ":" + tab)
                .getView().findViewById(R.id.order_fragment_recyclerView);
        // The list fills asynchronously. Once the adapter has items, idling the looper lays out
        // the rows as child views so the loop below can search them.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(samples.getMainLooper()).idle();
        // Only children that are currently laid out are searched, so a row that is not attached is
        // reported as missing.
        for (int r = 0; r < list.getChildCount(); r++) {
            if (visibleTexts(list.getChildAt(r)).contains(text)) {
                return list.getChildAt(r);
            }
        }
        throw new AssertionError(text + " not in tab " + tab);
    }

    /** Starts the app and opens the return of the user's new sample from its 待回寄 row. */
    private TransActivity openReturn(String orderNo) {
        main = launchMain();
        opened.add(main);
        openMeTab(main.get());
        View row = sampleRow(1, orderNo);
        // Kept so the test can scan the same code and later find the row again on another tab.
        code = ((TextView) row.findViewById(R.id.order_number_str)).getText().toString();
        row.findViewById(R.id.order_payed_status).performClick();
        return open(TransActivity.class, shadowOf(samples).getNextStartedActivity());
    }

    /** Scans code with the scanner stand-in, as a person types it there. */
    private void scan(TransActivity trans, String code) {
        // The scan button starts the scanner for a result, with request code 1002.
        trans.findViewById(R.id.imageButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(trans).getNextStartedActivityForResult();
        assertEquals(1002, request.requestCode);
        // The same start also sits in the plain started-activity queue. Taking it off here means
        // that the next getNextStartedActivity, after btn_next, returns the TransActivity2 intent
        // instead.
        shadowOf(trans).getNextStartedActivity();
        // Typing into capture_code and pressing capture_ok yields the scanner's result without a
        // camera.
        CaptureActivity capture = open(CaptureActivity.class, request.intent);
        ((EditText) capture.findViewById(R.id.capture_code)).setText(code);
        capture.findViewById(R.id.capture_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the capture's result intent back to TransActivity as onActivityResult for the
        // original request would receive it.
        shadowOf(trans).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
    }

    @Test
    public void scanPickCourierAndSubmitMovesTheSampleToTesting() {
        String no = placeOrder(signIn(), 4, "李四");
        TransActivity trans = openReturn(no);
        scan(trans, code);
        // The screen shows the scanned code after the "样本条形码:" prefix.
        assertEquals("样本条形码:" + code, ((TextView) trans.findViewById(R.id.text_scan_code)).getText().toString());

        trans.findViewById(R.id.btn_next).performClick();
        TransActivity2 courier = open(TransActivity2.class, shadowOf(trans).getNextStartedActivity());
        TextView spinner = courier.findViewById(R.id.trans_company_spinner);
        // The spinner gets its click listener only after the courier list has loaded, so the test
        // waits for it.
        waitFor(spinner::hasOnClickListeners);
        spinner.performClick();
        AlertDialog companies = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("邮联快递", companies.getListView().getAdapter().getItem(1));
        shadowOf(companies).clickOnItem(1);
        assertEquals("邮联快递", spinner.getText().toString());
        courier.findViewById(R.id.btn_submit).performClick();
        // A submit with no tracking number only shows a toast, and the screen stays open.
        waitFor(() -> "请填写快递单号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(courier.isFinishing());
        ((EditText) courier.findViewById(R.id.trans_company_edit)).setText("YL20240001");
        courier.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit finishes both the courier screen and the scan screen below it.
        assertTrue(courier.isFinishing());
        assertTrue(trans.isFinishing());

        // After submission the same code appears on tab 2 with the status 已回寄.
        assertTrue(visibleTexts(sampleRow(2, code)).contains("已回寄"));
    }

    @Test
    public void nextNeedsAScanAndSubmitNeedsACourier() throws Exception {
        String no = placeOrder(signIn(), 4, "李四");
        TransActivity trans = openReturn(no);
        trans.findViewById(R.id.btn_next).performClick();
        // Without a scan, next shows a toast and starts nothing.
        assertEquals("条形码未识别", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(trans).getNextStartedActivity());

        // An empty scanned code also keeps next from starting the courier screen.
        scan(trans, "");
        trans.findViewById(R.id.btn_next).performClick();
        assertNull(shadowOf(trans).getNextStartedActivity());

        scan(trans, "YB-1");
        trans.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(trans).getNextStartedActivity();
        assertEquals("YB-1", next.getStringExtra(TransActivity.SAMPLE_CODE));
        // The sample id taken from the row travels on with the scanned code.
        assertTrue(next.getIntExtra(SampleFragmentViewBinder.SAMPLE_ID, 0) > 0);
        // The express list is answered here with an entry that has id 9 and no name, followed by
        // id 2 named 邮联快递. The final assertion shows that dialog item 0 submits id 2, so the
        // nameless entry is not offered.
        try (ApiTap tap = new ApiTap().answer("/api/Apiyun/express_list",
                "{\"status\":0,\"error\":\"\",\"info\":[{\"express_c_id\":9},{\"express_c_id\":2,\"express_c_name\":\"邮联快递\"}]}")) {
            TransActivity2 courier = open(TransActivity2.class, next);
            ((EditText) courier.findViewById(R.id.trans_company_edit)).setText("YL20240001");
            courier.findViewById(R.id.btn_submit).performClick();
            // With a tracking number but no courier chosen, submit shows a toast and does not
            // finish.
            assertEquals("请选择快递", ShadowToast.getTextOfLatestToast());
            assertFalse(courier.isFinishing());

            TextView spinner = courier.findViewById(R.id.trans_company_spinner);
            waitFor(spinner::hasOnClickListeners);
            spinner.performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            courier.findViewById(R.id.btn_submit).performClick();
            // Waits until the update request has actually gone out, then checks the courier id it
            // carried.
            waitFor(() -> tap.sent("/api/Apiyun/up_sample_express") != null);
            assertEquals(2, tap.sent("/api/Apiyun/up_sample_express").get("express_c_id").getAsInt());
        }
    }
}
