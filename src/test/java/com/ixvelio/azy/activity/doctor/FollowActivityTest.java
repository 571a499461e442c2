package com.ixvelio.azy.activity.doctor;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.newPhone;
import static com.ixvelio.azy.AppTestSupport.post;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;
import com.skateboard.zxinglib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    /** A new cart of goods 1 for the user, made as the purchase form makes it. */
    private static String newCart(int user) {
        String phone = newPhone();
        JsonObject code = new JsonObject();
        code.addProperty("user_tel", phone);
        post("/api/Apiyun/mobile_var_code", code);
        JsonObject cart = new JsonObject();
        cart.addProperty("tuser_id", user);
        cart.addProperty("goods_id", 1);
        cart.addProperty("user_name", "刘一");
        cart.addProperty("paper_sex", "1");
        cart.addProperty("birthday", "1990-01-01");
        cart.addProperty("user_tel", phone);
        cart.addProperty("varcode", backend().lastSmsCode(phone));
        return post("/api/Apiyun/goods_cart_up", cart).getAsJsonObject("info").get("cart_no").getAsString();
    }

    /** Opens the screen for the cart and answers its scan with code, typed into the scanner. */
    private static ActivityController<FollowActivity> scan(String cartNo, String code) {
        ActivityController<FollowActivity> follow = Robolectric.buildActivity(FollowActivity.class,
                new Intent().putExtra(BuyGoodsActivity.ORDER_NUM, cartNo)).setup();
        ShadowActivity.IntentForResult request = shadowOf(follow.get()).getNextStartedActivityForResult();
        assertEquals(request.intent, shadowOf(follow.get()).getNextStartedActivity());
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
        ((EditText) scanner.get().findViewById(R.id.capture_code)).setText(code);
        scanner.get().findViewById(R.id.capture_ok).performClick();
        shadowOf(follow.get()).receiveResult(request.intent, shadowOf(scanner.get()).getResultCode(),
                shadowOf(scanner.get()).getResultIntent());
        scanner.destroy();
        return follow;
    }

    @Test
    public void scannedDoctorIsLinkedToTheCartAndTheCartOpens() {
        int user = signIn();
        String cartNo = newCart(user);
        ActivityController<FollowActivity> follow = scan(cartNo, "1001");
        waitFor(follow.get()::isFinishing);
        assertEquals("张文华", ((TextView) follow.get().findViewById(R.id.name)).getText().toString());
        Intent cart = shadowOf(follow.get()).getNextStartedActivity();
        assertEquals(ShoppingCardActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(cartNo, cart.getStringExtra(BuyGoodsActivity.ORDER_NUM));
        follow.destroy();
    }

    @Test
    public void unknownCodeLinksNothing() {
        int user = signIn();
        ActivityController<FollowActivity> follow = scan(newCart(user), "9999");
        waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follow.get().isFinishing());
        assertNull(shadowOf(follow.get()).getNextStartedActivity());
        follow.destroy();
    }
}
