package com.ixvelio.azy;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.newPhone;
import static com.ixvelio.azy.AppTestSupport.post;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.GoodsActivity;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;
import com.skateboard.zxinglib.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for the shop screens: walks from the launcher through the Home grid, a product,
 * the purchase form and the doctor's QR scan to the cart as a person would, following the
 * intents the app starts. close() destroys every screen it opened.
 */
public final class ShopFlow {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Builds and shows the screen an intent names, as the system would start it. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the screen the activity started last, which must be of this class. */
    public <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started: " + next);
        }
        return open(screen, next);
    }

    /** Back on this screen after the one above it closed: pause and resume it again. */
    public void resume(Activity activity) {
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** The launcher, with the Home grid's cells shown. */
    public MainActivity home() {
        ActivityController<MainActivity> main = launchMain();
        screens.add(main);
        RecyclerView grid = main.get().findViewById(R.id.main_recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0
                && grid.getChildCount() == grid.getAdapter().getItemCount());
        return main.get();
    }

    /** Launcher, then the Home grid's cell, then the product screen with its list loaded. */
    public GoodsActivity goods(int cell) {
        MainActivity main = home();
        ((RecyclerView) main.findViewById(R.id.main_recyclerView)).getChildAt(cell).performClick();
        GoodsActivity goods = follow(main, GoodsActivity.class);
        TextView picked = goods.findViewById(R.id.content_spinner);
        waitFor(() -> picked.length() > 0);
        return goods;
    }

    /** The product screen of the cell with the consent ticked, then buy: the purchase form. */
    public BuyGoodsActivity form(int cell) {
        GoodsActivity goods = goods(cell);
        ((CheckBox) goods.findViewById(R.id.choose_check)).setChecked(true);
        goods.findViewById(R.id.button_buy).performClick();
        return follow(goods, BuyGoodsActivity.class);
    }

    /** The text a TextView of the screen shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks item index of the single-choice picker shown last. */
    public static void pick(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Sets the date picker shown last to year-month-day (month 1-12) and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types a person on a purchase form: name, 男, 1990-05-01, a new phone and the SMS code the
     * get-code button asked for. Returns the phone.
     */
    public static String typePerson(Activity form, String name) {
        ((TextView) form.findViewById(R.id.goods_user_name)).setText(name);
        form.findViewById(R.id.goods_user_sex).performClick();
        pick(0);
        form.findViewById(R.id.goods_user_birthday).performClick();
        pickDate(1990, 5, 1);
        String phone = newPhone();
        ((TextView) form.findViewById(R.id.goods_user_phone)).setText(phone);
        form.findViewById(R.id.goods_user_phone_test).performClick();
        waitFor(() -> backend().lastSmsCode(phone) != null);
        ((TextView) form.findViewById(R.id.goods_user_test_number)).setText(backend().lastSmsCode(phone));
        return phone;
    }

    /** Submits the form; the scan it starts is answered with the code typed in the scanner stand-in. */
    public void scan(BuyGoodsActivity form, String doctorCode) {
        ShadowActivity shadow = shadowOf(form);
        form.findViewById(R.id.button_goods_ok).performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        CaptureActivity capture = follow(form, CaptureActivity.class);
        ((TextView) capture.findViewById(R.id.capture_code)).setText(doctorCode);
        capture.findViewById(R.id.capture_ok).performClick();
        shadow.receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Submits the form and scans the doctor, then follows to the cart the form opens. */
    public ShoppingCardActivity submitAndScan(BuyGoodsActivity form, String doctorCode) {
        scan(form, doctorCode);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return follow(form, ShoppingCardActivity.class);
    }

    /** From the launcher: buys the first product of the cell for a typed person, doctor 1001. */
    public ShoppingCardActivity cart(int cell) {
        BuyGoodsActivity form = form(cell);
        typePerson(form, "王小明");
        return submitAndScan(form, "1001");
    }

    /**
     * Adds an attached entry for a brother (家属验证检测（肿瘤位点）, 男, 1985-03-02, tested
     * together) to a cart of product 1 on the backend, as another client of it would.
     */
    public static void attach(int user, String cartNo, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("tuser_id", user);
        body.addProperty("cart_no", cartNo);
        body.addProperty("goods_id", 13);
        body.addProperty("user_name", name);
        body.addProperty("paper_sex", "1");
        body.addProperty("birthday", "1985-03-02");
        body.addProperty("tuser_relatives_info", "6");
        body.addProperty("is_com", 2);
        if (post("/api/Apiyun/goods_cart_attach_up", body).get("status").getAsInt() != 0) {
            throw new AssertionError("attach failed");
        }
    }

    /** Destroys the screens, the last opened first. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
        screens.clear();
    }
}
