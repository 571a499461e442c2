/*
 * Tests OrderActivity in both of its uses: order lists opened from the Me tab's order shortcuts,
 * and sample lists opened from the second row of its menu list. openFromMe launches MainActivity,
 * clicks the chosen view, checks that the started intent names OrderActivity and builds it,
 * recording every controller so close can destroy them. The tab helpers look up each ViewPager
 * page's fragment, wait for its answer, and read the visible texts of each laid-out row. The tests
 * match those texts against order and sample numbers, taken either from a fresh user's placeOrder
 * or from user 1's seed data.
 */
package com.ixvelio.azy.activity.order;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.placeOrder;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.signInAs;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.dati.DTActivity;
import com.ixvelio.azy.activity.order.orderfragment.OrderFragmentViewBinder;
import com.ixvelio.azy.activity.order.samplefragment.SampleFragmentViewBinder;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;
import com.ixvelio.azy.activity.trans.TransActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders (the Me tab's order shortcuts) and my samples (Me → 我的样本), both in OrderActivity.
 * A phone-sized screen: the Me tab lays out only the menu rows that fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrderActivityTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ActivityController<MainActivity> main;
    private ActivityController<OrderActivity> order;

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }

    /** Starts the app, taps the view of the Me tab and opens the OrderActivity it starts. */
    private OrderActivity openFromMe(int viewId, int row) {
        main = launchMain();
        opened.add(main);
        openMeTab(main.get());
        View view = main.get().findViewById(viewId);
        // A negative row clicks the view itself. Zero or more treats the view as a RecyclerView
        // and clicks that laid-out child, so the index counts rows on screen, not adapter
        // positions.
        if (row >= 0) {
            view = ((RecyclerView) view).getChildAt(row);
        }
        view.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Fails at once if the click opened some other screen, before OrderActivity is built from
        // the intent.
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        order = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        opened.add(order);
        return order.get();
    }

    private OrderActivity openOrders(int shortcut) {
        return openFromMe(shortcut, -1);
    }

    private OrderActivity openSamples() {
        return openFromMe(R.id.setting_recyclerView, 1);
    }

    private Fragment fragment(int i) {
        // Looks a page up by the tag FragmentPagerAdapter gives its fragments, "android:switcher:"
        // plus the pager id and the page index. The lookup yields null for a page the adapter has
        // not created.
        return order.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_mainViewPager + ":" + i);
    }

    /** The status each tab asks the backend for. */
    private List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each tab's fragment carries its status in the "position" argument. The order tabs
            // give [-1, 0, 2, 3] and the sample tabs [-1, 0, 4, 6].
            statuses.add(fragment(i).getArguments().getInt("position"));
        }
        return statuses;
    }

    /** The list of tab i once its answer has arrived. */
    private RecyclerView tab(int i) {
        View view = fragment(i).getView();
        RecyclerView list = view.findViewById(R.id.order_fragment_recyclerView);
        // Waiting for either items or the visible no_data view lets empty tabs return too. Idling
        // the main looper then lets the RecyclerView lay out the new rows before its children are
        // counted.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || view.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        shadowOf(order.get().getMainLooper()).idle();
        return list;
    }

    /** The texts of each row of tab i. */
    private List<List<String>> rows(int i) {
        RecyclerView list = tab(i);
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < list.getChildCount(); r++) {
            rows.add(visibleTexts(list.getChildAt(r)));
        }
        return rows;
    }

    /** The row of tab i showing this text (an order or sample number). */
    private View row(int i, String text) {
        RecyclerView list = tab(i);
        for (int r = 0; r < list.getChildCount(); r++) {
            if (visibleTexts(list.getChildAt(r)).contains(text)) {
                return list.getChildAt(r);
            }
        }
        throw new AssertionError(text + " not in tab " + i);
    }

    @Test
    public void payShortcutListsUnpaidOrderWhosePayAsksWeChatAndRowOpensTheDetail() {
        // signIn gives the id of a new user; placeOrder creates an order for it on the backend and
        // returns the order number the rows are searched for.
        int user = signIn();
        String no = placeOrder(user, 4, "李四");
        OrderActivity activity = openOrders(R.id.my_pay_order_layout);
        assertEquals("我的订单", activity.getSupportActionBar().getTitle());
        // The pay shortcut opens the pager on page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.order_mainViewPager)).getCurrentItem());

        View row = row(1, no);
        assertTrue(visibleTexts(row).containsAll(List.of("耳聋基因筛查", "李四", "待支付")));
        // For this unpaid order the status button hands the payment to the WeChat SDK. The test
        // waits for the SDK's sendReq log and checks that no screen was started instead.
        row.findViewById(R.id.order_payed_status).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The row itself opens the order detail marked with the buy origin value; a paid order
        // sends ORDER_FROM_VALUE instead, as the next test shows.
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShoppingCardActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(no, detail.getStringExtra(BuyGoodsActivity.ORDER_NUM));
        assertEquals(OrderFragmentViewBinder.ORDER_FROM_VALUE_BUY, detail.getStringExtra(OrderFragmentViewBinder.ORDER_FROM_M));
    }

    @Test
    public void orderTabsListAllUnpaidTestingAndDoneOrders() {
        int user = signIn();
        String no = placeOrder(user, 4, "李四");
        OrderActivity activity = openOrders(R.id.my_test_order_layout);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.order_mainViewPager)).getCurrentItem());
        TabLayout tabs = activity.findViewById(R.id.order_fragment_tableLayout);
        assertEquals("待检测", tabs.getTabAt(2).getText().toString());
        // Pages 1, 2 and 3 are the ones the pay, test and complete shortcuts open.
        assertEquals(List.of(-1, 0, 2, 3), statuses());
        // The new order shows in the all tab and in page 1 only; pages 2 and 3 stay empty for this
        // user.
        assertEquals(1, rows(0).size());
        assertTrue(rows(0).get(0).contains(no));
        assertEquals(1, rows(1).size());
        assertTrue(rows(2).isEmpty());
        assertTrue(rows(3).isEmpty());
        // Destroys this user's screens before signing in as user 1; @After calls close again for
        // the ones opened next.
        close();

        // The demo user's seed order is done: 全部 and 已完成, not 待付款.
        signInAs(1, "演示用户");
        openOrders(R.id.my_complete_order_layout);
        assertEquals(3, ((ViewPager) order.get().findViewById(R.id.order_mainViewPager)).getCurrentItem());
        assertTrue(visibleTexts(row(3, "C202403010001")).contains("已完成"));
        // row throws when the number is absent, so this call alone asserts that the seed order is
        // in the all tab.
        row(0, "C202403010001");
        // Page 1 may list other orders, but not the done seed order.
        for (List<String> texts : rows(1)) {
            assertFalse(texts.contains("C202403010001"));
        }
    }

    @Test
    public void aPaidOrderOpensItsDetailFromStatusAndRow() {
        signInAs(1, "演示用户");
        openOrders(R.id.my_all_order_layout);
        View row = row(0, "C202403010001");
        // On a paid order the status button opens the detail instead of paying, with
        // ORDER_FROM_VALUE, and no pay request is logged.
        row.findViewById(R.id.order_payed_status).performClick();
        Intent detail = shadowOf(order.get()).getNextStartedActivity();
        assertEquals(ShoppingCardActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C202403010001", detail.getStringExtra(BuyGoodsActivity.ORDER_NUM));
        assertEquals(OrderFragmentViewBinder.ORDER_FROM_VALUE, detail.getStringExtra(OrderFragmentViewBinder.ORDER_FROM_M));
        row.performClick();
        assertEquals(OrderFragmentViewBinder.ORDER_FROM_VALUE,
                shadowOf(order.get()).getNextStartedActivity().getStringExtra(OrderFragmentViewBinder.ORDER_FROM_M));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().noneMatch(log -> log.msg.startsWith("sendReq")));

        // Building the detail from that intent and waiting for the recipient name checks that the
        // screen loads the order's data.
        ActivityController<ShoppingCardActivity> cart = Robolectric.buildActivity(ShoppingCardActivity.class, detail).setup();
        waitFor(() -> visibleTexts(cart.get().getWindow().getDecorView()).contains("王明"));
        assertEquals("订单详情", cart.get().getSupportActionBar().getTitle());
        cart.destroy();

        OrderFragmentViewBinder binder = new OrderFragmentViewBinder();
        assertEquals("已支付", binder.orderStatusGet(1));
        assertEquals("检测中", binder.orderStatusGet(2));
    }

    @Test
    public void samplesListTheirSampleWhoseButtonsOpenReturnAndClinicalInformation() {
        int user = signIn();
        // The first argument of placeOrder picks the product. With 1 the sample row shows the
        // clinical-information button; with 4, in a later test, it does not.
        String no = placeOrder(user, 1, "张三");
        OrderActivity activity = openSamples();
        assertEquals("我的样本", activity.getSupportActionBar().getTitle());
        View row = row(0, no);
        assertTrue(visibleTexts(row).containsAll(List.of("遗传性肿瘤基因检测（标准版）", "张三", "待回寄", "临床信息")));

        // For a sample still to be returned, the status button opens TransActivity. SAMPLE_ID is
        // read with a default of 0, so the positive check proves an id was sent.
        row.findViewById(R.id.order_payed_status).performClick();
        Intent trans = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransActivity.class.getName(), trans.getComponent().getClassName());
        assertTrue(trans.getIntExtra(SampleFragmentViewBinder.SAMPLE_ID, 0) > 0);

        // The test-status button opens DTActivity on subject page 1 under the backend's base URL.
        row.findViewById(R.id.order_test_status).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DTActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/pages/subject/1.html", page.getStringExtra(SampleFragmentViewBinder.URL));
    }

    @Test
    public void sampleTabsListAllToReturnTestingAndDoneSamples() {
        int user = signIn();
        String no = placeOrder(user, 4, "李四");
        openSamples();
        assertEquals(List.of(-1, 0, 4, 6), statuses());
        assertEquals(1, rows(0).size());
        // 待回寄 puts its hint above the samples.
        assertEquals(2, rows(1).size());
        // Index 1, because the hint row takes index 0.
        assertTrue(rows(1).get(1).contains(no));
        assertTrue(rows(2).isEmpty());
        assertTrue(rows(3).isEmpty());
        close();

        signInAs(1, "演示用户");
        openSamples();
        assertTrue(visibleTexts(row(3, "YB202403010001")).contains("已完成"));
    }

    @Test
    public void onlyASampleToReturnOpensTheReturnAndOnlyASubjectSampleHasClinicalInformation() {
        int user = signIn();
        String no = placeOrder(user, 4, "李四");
        openSamples();
        View row = row(0, no);
        // A sample from placeOrder with 4 has no clinical-information text, unlike the one from 1
        // above.
        assertFalse(visibleTexts(row).contains("临床信息"));
        close();

        signInAs(1, "演示用户");
        openSamples();
        View done = row(3, "YB202403010001");
        // On a done sample the same status button starts nothing.
        done.findViewById(R.id.order_payed_status).performClick();
        assertNull(shadowOf(order.get()).getNextStartedActivity());

        SampleFragmentViewBinder binder = new SampleFragmentViewBinder();
        // The array index is the status code: 0 maps to the first label, 6 to the last, and 5 to
        // an empty string.
        String[] labels = {"待回寄", "已回寄", "已收到", "样本损坏", "开始检测", "", "已完成"};
        for (int status = 0; status < labels.length; status++) {
            assertEquals(labels[status], binder.orderStatusGet(status));
        }
    }
}
