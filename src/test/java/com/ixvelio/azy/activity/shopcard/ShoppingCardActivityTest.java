/*
 * Tests ShoppingCardActivity through a ShopFlow that opens the purchase form and cart for each
 * test and is closed in @After. The first test builds a cart, adds a second entry on the backend,
 * and checks names, subtotals, the total and both delete buttons. The other two submit a purchase
 * form and scan a doctor code to reach the cart, then check that paying now and paying later each
 * leave an unpaid order on the backend. Pay answers are fed to WXPayEntryActivity as intents built
 * like the SDK's reply, and only a successful one leads on to the clinical form.
 */
package com.ixvelio.azy.activity.shopcard;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.post;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static com.ixvelio.azy.ShopFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvelio.azy.R;
import com.ixvelio.azy.ShopFlow;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.dati.DTActivity;
import com.ixvelio.azy.wxapi.WXEntryActivity;
import com.ixvelio.azy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cart, opened by the purchase form after the doctor's scan. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCardActivityTest {

    private final ShopFlow flow = new ShopFlow();

    @After
    public void close() {
        flow.close();
    }

    /**
     * The cart's number is the ORDER_NUM extra it was opened with; the tests match it against the
     * backend's order_no and cart_no.
     */
    private static String cartNo(ShoppingCardActivity cart) {
        return cart.getIntent().getStringExtra(BuyGoodsActivity.ORDER_NUM);
    }

    /** The user's orders on the backend, latest first. */
    private static JsonObject latestOrder(int user) {
        // Status "-1" asks for every status, as the all tab does in OrderActivityTest. get(0)
        // throws if the user has no order yet.
        JsonObject body = new JsonObject();
        body.addProperty("tuser_id", user);
        body.addProperty("order_status", "-1");
        return post("/api/Apiyun/my_order_list", body).getAsJsonArray("info").get(0).getAsJsonObject();
    }

    /** WeChat's answer to the pay request, delivered to the app's pay entry screen. */
    private void payAnswer(int errCode) {
        // toBundle writes the PayResp, with its errCode, into extras, so WXPayEntryActivity
        // receives it as a pay answer.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The other extras describe the message's content, SDK version and sender package, and the
        // checksum call is given those same three values.
        String content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        String wechat = "com.tencent.mm";
        flow.open(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, wechat)));
    }

    @Test
    public void listsTheEntriesWithTheTotalAndDeletesAnEntryThenTheCart() {
        int user = signIn();
        // attach adds an entry for another person to this cart on the backend, and resume makes
        // the screen reload so that two entries show.
        ShoppingCardActivity cart = flow.cart(0);
        ShopFlow.attach(user, cartNo(cart), "王小刚");
        flow.resume(cart);
        RecyclerView entries = cart.findViewById(R.id.content_recyclerView);
        waitFor(() -> entries.getChildCount() == 2);
        assertEquals("肿瘤基因检测", text(cart, R.id.buy_goods_type_name_str2));
        assertEquals("遗传性肿瘤基因检测（标准版）", text(cart, R.id.buy_goods_type_name_str));
        assertEquals("王小明", text(cart, R.id.buy_goods_name_str));
        // The total is the two subtotals added: 1980.00 + 980.00 = 2960.00.
        assertEquals("小计：￥1980.00", text(cart, R.id.buy_goods_price));
        assertEquals("小计：￥980.00", text(cart, R.id.test_goods_price));
        assertEquals("支付金额：￥2960.00", text(cart, R.id.shopping_user_total));
        assertEquals("张文华", text(cart, R.id.name));
        assertTrue(visibleTexts(entries.getChildAt(0)).contains("王小刚"));

        // Deleting the attached entry, which is the first row, leaves only the first subtotal of
        // 1980.00 as the total.
        entries.getChildAt(0).findViewById(R.id.del_btn).performClick();
        waitFor(() -> entries.getChildCount() == 1 && text(cart, R.id.shopping_user_total).equals("支付金额：￥1980.00"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // The screen-level delete button, outside any row, removes the whole cart; the backend's
        // cart lookup then answers with an error for that number.
        cart.findViewById(R.id.del_btn).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject find = new JsonObject();
        find.addProperty("tuser_id", user);
        find.addProperty("cart_no", cartNo(cart));
        assertEquals("购物车不存在", post("/api/Apiyun/goods_cart_find", find).get("error").getAsString());
    }

    @Test
    public void payNowOrdersUnpaidAndOnlyAPaidAnswerMovesOnToTheClinicalForm() {
        int user = signIn();
        BuyGoodsActivity form = flow.form(0);
        ShopFlow.typePerson(form, "王小明");
        ShoppingCardActivity cart = flow.submitAndScan(form, "1001");
        View payNow = cart.findViewById(R.id.button_current);
        waitFor(() -> payNow.getVisibility() == View.VISIBLE);
        payNow.performClick();
        // payInfo turns non-null once the pay request's answer is stored. By then the backend
        // already holds the order with status 0, and no screen has been started.
        waitFor(() -> cart.payInfo != null);
        JsonObject order = latestOrder(user);
        assertEquals(cartNo(cart), order.get("order_no").getAsString());
        assertEquals(0, order.get("order_status").getAsInt());
        assertNull(shadowOf(cart).getNextStartedActivity());

        // A cancelled answer shows the incomplete-payment toast and keeps the cart open.
        payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cart.isFinishing());

        // Only the success answer starts DTActivity on subject page 1 and finishes both the cart
        // and the purchase form beneath it.
        payAnswer(BaseResp.ErrCode.ERR_OK);
        Intent clinical = shadowOf(cart).getNextStartedActivity();
        assertEquals(DTActivity.class.getName(), clinical.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/pages/subject/1.html", clinical.getStringExtra("url"));
        assertTrue(cart.isFinishing());
        assertTrue(form.isFinishing());
    }

    @Test
    public void payLaterOrdersUnpaidAndLeavesWithTheForm() {
        int user = signIn();
        // flow.form(2) with doctor code 1006 leads to a different product, which goods_name checks
        // below.
        BuyGoodsActivity form = flow.form(2);
        ShopFlow.typePerson(form, "王小明");
        ShoppingCardActivity cart = flow.submitAndScan(form, "1006");
        View payLater = cart.findViewById(R.id.button_later);
        waitFor(() -> payLater.getVisibility() == View.VISIBLE);
        // Paying later shows its toast and finishes both the cart and the form without starting a
        // screen, yet still leaves an unpaid order under the cart's number.
        payLater.performClick();
        assertEquals("稍后支付", ShadowToast.getTextOfLatestToast());
        waitFor(cart::isFinishing);
        assertTrue(form.isFinishing());
        assertNull(shadowOf(cart).getNextStartedActivity());
        JsonObject order = latestOrder(user);
        assertEquals(cartNo(cart), order.get("order_no").getAsString());
        assertEquals("药物代谢基因检测", order.get("goods_name").getAsString());
        assertEquals(0, order.get("order_status").getAsInt());
    }
}
