/*
 * One test signs in as user 1001, opens ServiceActivity from the first laid-out row of the Me menu
 * list, waits for the service orders and finds the row of the seed order. It then clicks each
 * button and the row, reading the intent each click queued. Two open a chat, two open DTActivity2
 * on a backend page passed in the "service" extra, and the row opens the order detail, which is
 * built and waited on. The controllers are destroyed at the end of the test body rather than in an
 * @After method.
 */
package com.ixvelio.azy.activity.service;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.signInAs;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.dati.DTActivity2;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.chat.CategoryViewBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Me → 我的服务单, for doctor 1001, whom the demo user's seed order names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ServiceActivityTest {

    @Test
    public void serviceOrderButtonsOpenChatReportFormLogisticsAskAndDetail() {
        signInAs(1001, "张文华");
        ActivityController<MainActivity> main = launchMain();
        openMeTab(main.get());
        ((RecyclerView) main.get().findViewById(R.id.setting_recyclerView)).getChildAt(0).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ServiceActivity> controller = Robolectric.buildActivity(ServiceActivity.class, intent).setup();
        ServiceActivity service = controller.get();
        RecyclerView list = service.findViewById(R.id.service_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Idling lays out the rows the loop below scans.
        shadowOf(service.getMainLooper()).idle();
        // row stays null unless a laid-out row shows the seed order number; if several do, the
        // last one wins.
        View row = null;
        for (int r = 0; r < list.getChildCount(); r++) {
            row = visibleTexts(list.getChildAt(r)).contains("C202403010001") ? list.getChildAt(r) : row;
        }
        assertTrue(visibleTexts(row).containsAll(List.of("王明", "已完成", "咨询医生", "检测报告", "物流信息", "提问")));

        // Both chat buttons use id "1", user 1, whose seed order this is.
        row.findViewById(R.id.content_title_str).performClick();
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra(CategoryViewBinder.CHAT_ID));
        row.findViewById(R.id.order_test_status_2).performClick();
        Intent ask = shadowOf(service).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("1", ask.getStringExtra(CategoryViewBinder.CHAT_ID));

        // The clinical form opens subject page 1; the logistics page is named by the order number.
        row.findViewById(R.id.order_test_status).performClick();
        Intent form = shadowOf(service).getNextStartedActivity();
        assertEquals(DTActivity2.class.getName(), form.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/pages/subject/1.html", form.getStringExtra("service"));
        row.findViewById(R.id.order_test_status_1).performClick();
        Intent logistics = shadowOf(service).getNextStartedActivity();
        assertEquals(DTActivity2.class.getName(), logistics.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/pages/ship/C202403010001.html", logistics.getStringExtra("service"));

        row.performClick();
        Intent detail = shadowOf(service).getNextStartedActivity();
        // The detail screen is built from the row's intent and waited on until the recipient name
        // appears, showing it loaded the order.
        ActivityController<ShoppingCardActivity> cart = Robolectric.buildActivity(ShoppingCardActivity.class, detail).setup();
        waitFor(() -> visibleTexts(cart.get().getWindow().getDecorView()).contains("王明"));
        cart.destroy();
        controller.destroy();
        main.destroy();
    }
}
