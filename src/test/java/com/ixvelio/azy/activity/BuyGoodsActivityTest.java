/*
 * Drives the purchase form through ShopFlow, which opens screens from the intents the app starts
 * and destroys them after each test. The tests cover new mode reached from the product screen and
 * edit mode reached from the cart. They check submitting a typed person, picking a relative from
 * the bottom sheet, the validation toasts, and a doctor code that opens no cart. Each test signs
 * in first. Where data must exist on the backend beforehand, it is posted there directly rather
 * than entered through the app.
 */
package com.ixvelio.azy.activity;

import static com.ixvelio.azy.AppTestSupport.post;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static com.ixvelio.azy.ShopFlow.pick;
import static com.ixvelio.azy.ShopFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.ixvelio.azy.R;
import com.ixvelio.azy.ShopFlow;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The purchase form: new mode from the product screen, edit mode from the cart. */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list of
     * screens.
     */
    private final ShopFlow flow = new ShopFlow();

    /**
     * Runs even when a test fails, so screens left open by one test are destroyed before the next
     * one runs.
     */
    @After
    public void close() {
        flow.close();
    }

    @Test
    public void typedPersonIsBoughtThenTheScannedDoctorIsLinkedAndTheCartOpens() {
        signIn();
        // Cell 0 of the Home grid, consent ticked, buy clicked.
        BuyGoodsActivity form = flow.form(0);
        // The product name is filled in after the screen opens, so the test waits for it instead
        // of reading it at once.
        waitFor(() -> text(form, R.id.buy_goods_name_str).equals("遗传性肿瘤基因检测（标准版）"));
        assertEquals("肿瘤基因检测", text(form, R.id.buy_goods_type_name_str));
        // New mode shows only the submit button. The edit-mode test checks the opposite
        // visibilities.
        assertEquals(View.GONE, form.findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.button_goods_ok).getVisibility());

        ShopFlow.typePerson(form, "王小明");
        assertEquals("男", text(form, R.id.goods_user_sex));
        assertEquals("1990-05-01", text(form, R.id.goods_user_birthday));
        TextView getCode = form.findViewById(R.id.goods_user_phone_test);
        // After the get-code click, the button stays disabled with a countdown text starting at 10
        // seconds.
        assertFalse(getCode.isEnabled());
        assertEquals("10秒后重新获取", getCode.getText().toString());
        // Advances the main looper's clock by the full 10 seconds, which lets the countdown finish
        // and re-enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // Doctor code 1001 is the one whose name the cart is expected to show below.
        ShoppingCardActivity cart = flow.submitAndScan(form, "1001");
        waitFor(() -> text(cart, R.id.buy_goods_name_str).equals("王小明"));
        assertEquals("男", text(cart, R.id.buy_goods_type_sex_str));
        assertEquals("1990-05-01", text(cart, R.id.buy_goods_type_birth_str));
        assertEquals("张文华", text(cart, R.id.name));
    }

    /**
     * Returns null until the sheet fragment has a view, so callers check for null before counting
     * rows.
     */
    private static RecyclerView sheetList(BuyGoodsActivity form) {
        View sheet = form.customBottomSheetDialogFragment.getView();
        return sheet == null ? null : sheet.findViewById(R.id.bottom_sheet_recyclerview);
    }

    @Test
    public void relativeIsPickedFromTheSheetWhichAnEmptyListCloses() {
        int user = signIn();
        BuyGoodsActivity form = flow.form(0);
        View choose = form.findViewById(R.id.buy_goods_test_person_add);
        // With no relatives on the backend, this click creates the bottom sheet dialog, which then
        // ends up not showing.
        choose.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && !ShadowDialog.getLatestDialog().isShowing());

        // Adds one relative for the signed-in user through the backend API. A status of 0 is the
        // success answer.
        JsonObject relative = new JsonObject();
        relative.addProperty("tuser_id", user);
        relative.addProperty("relatives_id", 2);
        relative.addProperty("user_name", "李秀兰");
        relative.addProperty("user_sex", 2);
        relative.addProperty("birthday", "1962-05-12");
        assertEquals(0, post("/api/Apiyun/my_relatives_add", relative).get("status").getAsInt());
        choose.performClick();
        // Waits until the sheet lists exactly the one relative just added.
        waitFor(() -> sheetList(form) != null && sheetList(form).getChildCount() == 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheetList(form).getChildAt(0).performClick();
        // Lets the dismiss queued by the row click run before checking that the sheet has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals("清空检测人", text(form, R.id.buy_goods_test_person_add));
        assertEquals("李秀兰", text(form, R.id.goods_user_name));
        assertEquals("女", text(form, R.id.goods_user_sex));
        // For a picked relative the phone field is hidden, and submitAndScan below then reaches
        // the cart without any SMS code being typed.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.goods_user_phone).getVisibility());

        ShoppingCardActivity cart = flow.submitAndScan(form, "1001");
        waitFor(() -> text(cart, R.id.buy_goods_name_str).equals("李秀兰"));
        assertEquals("1962-05-12", text(cart, R.id.buy_goods_type_birth_str));
    }

    @Test
    public void anEmptyFieldOrPhoneStopsTheFormAndAnUnknownDoctorOpensNoCart() {
        signIn();
        BuyGoodsActivity form = flow.form(0);
        // With an empty phone, a toast appears and no countdown starts, so the button stays
        // enabled.
        form.findViewById(R.id.goods_user_phone_test).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.goods_user_phone_test).isEnabled());

        // Submitting with every field empty is refused with the same toast that the empty SMS code
        // gets later.
        form.findViewById(R.id.button_goods_ok).performClick();
        assertEquals("请先填写完整数据", ShadowToast.getTextOfLatestToast());

        ShopFlow.typePerson(form, "王小明");
        TextView smsCode = form.findViewById(R.id.goods_user_test_number);
        // Keeps the real code so that it can be restored after the empty-code check.
        String code = smsCode.getText().toString();
        smsCode.setText("");
        // Clears the earlier identical toast, so the next assertion sees a toast produced by this
        // click only.
        ShadowToast.reset();
        form.findViewById(R.id.button_goods_ok).performClick();
        assertEquals("请先填写完整数据", ShadowToast.getTextOfLatestToast());
        // Runs any queued work before checking that no scan screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).peekNextStartedActivity());

        smsCode.setText(code);
        // 9999 is a code for which the backend returns no doctor. The form shows an error toast
        // and starts no cart.
        flow.scan(form, "9999");
        waitFor(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void cartEditButtonOpensTheEntryInEditModeAndSavesTheChange() {
        signIn();
        // Buys the product of cell 0 for a typed person with doctor 1001.
        ShoppingCardActivity cart = flow.cart(0);
        waitFor(() -> text(cart, R.id.buy_goods_name_str).equals("王小明"));
        // The cart's edit button opens the same form class in edit mode, with the title and button
        // visibilities reversed.
        cart.findViewById(R.id.fix_btn).performClick();
        BuyGoodsActivity edit = flow.follow(cart, BuyGoodsActivity.class);
        waitFor(() -> text(edit, R.id.goods_user_name).equals("王小明"));
        assertEquals("修改主检测", edit.getSupportActionBar().getTitle().toString());
        assertEquals("遗传性肿瘤基因检测（标准版）", text(edit, R.id.buy_goods_name_str));
        assertEquals("1990-05-01", text(edit, R.id.goods_user_birthday));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_sure).getVisibility());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.button_goods_ok).getVisibility());

        ((TextView) edit.findViewById(R.id.goods_user_name)).setText("王小红");
        edit.findViewById(R.id.goods_user_sex).performClick();
        // Index 1 of the sex picker. Index 0 gives 男 in the first test, and this one yields 女 in
        // the cart.
        pick(1);
        edit.findViewById(R.id.btn_sure).performClick();
        // Saving finishes the form instead of starting another screen, as the null check below
        // confirms.
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).peekNextStartedActivity());

        // The cart is expected to show the changed entry only after it has been paused and
        // resumed, as it would be when the form closes above it.
        flow.resume(cart);
        waitFor(() -> text(cart, R.id.buy_goods_name_str).equals("王小红"));
        assertEquals("女", text(cart, R.id.buy_goods_type_sex_str));
    }
}
