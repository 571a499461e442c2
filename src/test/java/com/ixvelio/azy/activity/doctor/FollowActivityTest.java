/*
 * Robolectric tests of the screen that links a scanned doctor to a cart: FollowActivity asks for a
 * scan on setup, scan() plays the scanner by typing a code into CaptureActivity and hands its
 * result back, and the test then checks what the screen did. A known code shows the doctor's name,
 * finishes the screen and opens the cart with the same order number; an unknown one shows an error
 * toast and opens nothing. Each test destroys its own controller.
 */
package com.ixvelio.azy.activity.doctor;

import static com.ixvelio.azy.AppTestSupport.newCart;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

    /** Opens the screen for the cart and answers its scan with code, typed into the scanner. */
    private static ActivityController<FollowActivity> scan(String cartNo, String code) {
        ActivityController<FollowActivity> follow = Robolectric.buildActivity(FollowActivity.class,
                new Intent().putExtra(BuyGoodsActivity.ORDER_NUM, cartNo)).setup();
        // FollowActivity starts the scanner for a result as soon as it is set up.
        ShadowActivity.IntentForResult request = shadowOf(follow.get()).getNextStartedActivityForResult();
        // Robolectric records a for-result start in both lists; taking it from the plain list too
        // checks that it was the first start and clears it, so later getNextStartedActivity calls
        // see only what the scan result causes.
        assertEquals(request.intent, shadowOf(follow.get()).getNextStartedActivity());
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
        ((EditText) scanner.get().findViewById(R.id.capture_code)).setText(code);
        scanner.get().findViewById(R.id.capture_ok).performClick();
        // Passes the scanner's own result code and data back, so the code reaches FollowActivity
        // as a real scan would.
        shadowOf(follow.get()).receiveResult(request.intent, shadowOf(scanner.get()).getResultCode(),
                shadowOf(scanner.get()).getResultIntent());
        scanner.destroy();
        return follow;
    }

    @Test
    public void scannedDoctorIsLinkedToTheCartAndTheCartOpens() {
        int user = signIn();
        // A fresh cart of product 1 for the signed-in user; its order number is what the screen
        // must pass on.
        String cartNo = newCart(user, 1, "刘一");
        ActivityController<FollowActivity> follow = scan(cartNo, "1001");
        waitFor(follow.get()::isFinishing);
        // The doctor's name stays on screen while the screen finishes.
        assertEquals("张文华", ((TextView) follow.get().findViewById(R.id.name)).getText().toString());
        Intent cart = shadowOf(follow.get()).getNextStartedActivity();
        assertEquals(ShoppingCardActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(cartNo, cart.getStringExtra(BuyGoodsActivity.ORDER_NUM));
        follow.destroy();
    }

    @Test
    public void unknownCodeLinksNothing() {
        int user = signIn();
        ActivityController<FollowActivity> follow = scan(newCart(user, 1, "刘一"), "9999");
        // An unknown code gives the 数据异常 (data error) toast; the wait ends on that toast, not on a
        // finish.
        waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follow.get().isFinishing());
        // Null means the screen started nothing after the scanner.
        assertNull(shadowOf(follow.get()).getNextStartedActivity());
        follow.destroy();
    }
}
