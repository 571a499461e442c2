/*
 * Robolectric tests for GoodsActivity as a product screen and in its all-categories mode. ShopFlow
 * opens Home, category screens and started activities, and releases them in close. The tests check
 * the product spinner and its web page, and the chat and consent intents. They also check the
 * order of checks the buy button makes: sign-in first, then a picked product, then the ticked
 * consent box.
 */
package com.ixvelio.azy.activity;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.signOut;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static com.ixvelio.azy.ShopFlow.pick;
import static com.ixvelio.azy.ShopFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvelio.azy.ApiTap;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.ShopFlow;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.buygoods.BuyFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The product screen, opened from the Home grid. */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {

    /**
     * Holds the activities opened through it; close releases them after each test.
     */
    private final ShopFlow flow = new ShopFlow();

    @After
    public void close() {
        flow.close();
    }

    /**
     * Returns the URL the product WebView last loaded through loadUrl. The tests expect it to
     * change with the product picked in the spinner.
     */
    private static String shownPage(GoodsActivity goods) {
        return shadowOf((WebView) goods.findViewById(R.id.content_str_web)).getLastLoadedUrl();
    }

    /**
     * Category 0 opens with its first product picked. Picking entry 1 switches the spinner text,
     * the page and the id passed on. The chat button targets chat id 1001. The consent link passes
     * product id 2, the category name and that product's consent page.
     */
    @Test
    public void categoryPicksItsFirstProductLetsPickAnotherAndOpensConsentAndChat() {
        signIn();
        GoodsActivity goods = flow.goods(0);
        assertEquals("肿瘤基因检测", text(goods, R.id.content_title));
        assertEquals("遗传性肿瘤基因检测（标准版）", text(goods, R.id.content_spinner));
        assertEquals(backend().baseUrl() + "/pages/goods/1.html", shownPage(goods));

        goods.findViewById(R.id.content_spinner).performClick();
        // pick(1) chooses the second entry of the open spinner popup, so 2.html replaces 1.html.
        pick(1);
        assertEquals("遗传性肿瘤基因检测（家族版）", text(goods, R.id.content_spinner));
        assertEquals(backend().baseUrl() + "/pages/goods/2.html", shownPage(goods));

        goods.findViewById(R.id.button_chat).performClick();
        Intent chat = shadowOf(goods).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("chat_id"));

        goods.findViewById(R.id.choose_agree_title).performClick();
        Intent consent = shadowOf(goods).getNextStartedActivity();
        assertEquals(BuyFragmentActivity.class.getName(), consent.getComponent().getClassName());
        // 2 is the product picked above, not the first product's 1.
        assertEquals(2, consent.getIntExtra(GoodsActivity.GOODS_CHOOSE_ID, 0));
        assertEquals("肿瘤基因检测", consent.getStringExtra(GoodsActivity.GOODS_TYPE_NAME));
        assertEquals(backend().baseUrl() + "/pages/consent/2.html", consent.getStringExtra(GoodsActivity.GOODS_CHOOSE_URL));
    }

    /**
     * Cell 7 of Home's grid opens GoodsActivity in its all-categories mode: the product container
     * is GONE and a grid of nine categories shows instead.
     */
    @Test
    public void moreCellShowsEveryCategory() {
        signIn();
        MainActivity home = flow.home();
        ((RecyclerView) home.findViewById(R.id.main_recyclerView)).getChildAt(7).performClick();
        GoodsActivity all = flow.follow(home, GoodsActivity.class);
        RecyclerView grid = all.findViewById(R.id.all_product_recyclerview);
        waitFor(() -> grid.getChildCount() == 9);
        assertEquals(View.GONE, all.findViewById(R.id.main_container).getVisibility());
        assertEquals("遗传咨询服务", visibleTexts(grid.getChildAt(8)).get(0));

        grid.getChildAt(8).performClick();
        Intent category = shadowOf(all).getNextStartedActivity();
        // The cell at index 8 sends position 9, so positions in this intent count from 1.
        assertEquals(9, category.getIntExtra("position", 0));
        assertEquals("遗传咨询服务", category.getStringExtra("name"));
    }

    /**
     * Signed out, buy goes to login before any other check. Signed in, a screen with no product
     * refuses buy and chat with a toast, even when consent is ticked. No product here means
     * position 99, or a category whose product list comes back empty. Only a ticked consent box
     * then lets buy start BuyGoodsActivity with the product id.
     */
    @Test
    public void buyChecksLoginThenAPickedProductThenTheConsent() throws Exception {
        signOut();
        GoodsActivity goods = flow.goods(0);
        goods.findViewById(R.id.button_buy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Position 99 gives the screen no product to pick.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("position", 99);
        GoodsActivity nothing = flow.open(GoodsActivity.class, empty);
        nothing.findViewById(R.id.button_buy).performClick();
        assertEquals("请先选择产品", ShadowToast.getTextOfLatestToast());
        nothing.findViewById(R.id.button_chat).performClick();
        assertEquals("请先选择产品咨询", ShadowToast.getTextOfLatestToast());
        // ApiTap answers goodssontype with an empty list for this block only. The awaited log line
        // shows that the empty answer was handled before buy is tapped.
        try (ApiTap tap = new ApiTap().answer("/api/Apiyun/goodssontype", "{\"status\":0,\"error\":\"\",\"info\":[]}")) {
            GoodsActivity none = flow.open(GoodsActivity.class, new Intent(empty).putExtra("position", 1));
            waitFor(() -> ShadowLog.getLogsForTag(GoodsActivity.TAG).stream().anyMatch(log -> log.msg.equals("getGoodsDetail:  []")));
            ((CheckBox) none.findViewById(R.id.choose_check)).setChecked(true);
            none.findViewById(R.id.button_buy).performClick();
            assertEquals("请先选择产品", ShadowToast.getTextOfLatestToast());
        }

        // goods was opened while signed out and is reused after signIn, so buy now passes the
        // login check and stops at the consent check.
        goods.findViewById(R.id.button_buy).performClick();
        assertEquals("请同意产品知情同意书", ShadowToast.getTextOfLatestToast());
        // No activity is started while the consent box is unticked.
        assertNull(shadowOf(goods).getNextStartedActivity());
        ((CheckBox) goods.findViewById(R.id.choose_check)).setChecked(true);
        goods.findViewById(R.id.button_buy).performClick();
        Intent form = shadowOf(goods).getNextStartedActivity();
        assertEquals(BuyGoodsActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra(GoodsActivity.GOODS_CHOOSE_ID, 0));
    }
}
