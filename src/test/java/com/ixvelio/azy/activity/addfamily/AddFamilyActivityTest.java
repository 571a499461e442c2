/*
 * Robolectric tests for AddFamilyActivity, the form that saves a relative through the backend. The
 * first test fills every field and saves. It then reads the record back through relatives and
 * opens BuyGoodsActivity's person sheet, where the new relative must appear beside one posted
 * directly to the API. The second test checks phone and ID validation on the device and a refusal
 * from the backend. The last checks the static isIDNumber rule on its own.
 */
package com.ixvelio.azy.activity.addfamily;

import static com.ixvelio.azy.AppTestSupport.pick;
import static com.ixvelio.azy.AppTestSupport.post;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvelio.azy.R;
import com.ixvelio.azy.ShopFlow;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.GoodsActivity;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFamilyActivityTest {

    /**
     * Reads the user's relatives from the backend. The first test reads index 1, the entry after
     * the relative it posted first.
     */
    private static JsonArray relatives(int user) {
        JsonObject body = new JsonObject();
        body.addProperty("tuser_id", user);
        return post("/api/Apiyun/my_relatives_list", body).getAsJsonArray("info");
    }

    private static void type(AddFamilyActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addedRelativeShowsInThePurchaseFormsSheet() {
        int user = signIn();
        JsonObject mother = new JsonObject();
        mother.addProperty("tuser_id", user);
        // Posting a relative first gives the relative spinner an option to choose and gives the
        // sheet a second name to find.
        mother.addProperty("relatives_id", 2);
        mother.addProperty("user_name", "李梅");
        mother.addProperty("user_sex", 2);
        post("/api/Apiyun/my_relatives_add", mother);
        ActivityController<AddFamilyActivity> controller = Robolectric.buildActivity(AddFamilyActivity.class).setup();
        AddFamilyActivity screen = controller.get();

        type(screen, R.id.family_name_input, "张小");
        ((RadioGroup) screen.findViewById(R.id.radioGroup)).check(R.id.sex_man);
        // pick returns the spinner's options and selects the given one, so the full relation list
        // is checked here too.
        assertEquals(Arrays.asList("父亲", "母亲", "配偶", "儿子", "女儿", "兄弟", "姐妹", "其他"),
                pick(screen, R.id.family_user_spinner, "儿子"));
        assertEquals(Arrays.asList("李梅"), pick(screen, R.id.family_relative_spinner, "李梅"));
        pick(screen, R.id.family_work_spinner, "学生");
        screen.findViewById(R.id.family_data_picker).performClick();
        Calendar birthday = Calendar.getInstance();
        birthday.set(1980, Calendar.MARCH, 9);
        // The date dialog's minimum must be before 9 March 1980, or the date picked next would be
        // out of range.
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate() < birthday.getTimeInMillis());
        // pickDate takes the month as 3, while Calendar uses MARCH; the saved birthday below reads
        // 1980-03-09.
        ShopFlow.pickDate(1980, 3, 9);
        type(screen, R.id.family_id_input, "110105198001011238");
        type(screen, R.id.family_phone_input, "13812345678");
        screen.findViewById(R.id.family_button).performClick();
        waitFor(screen::isFinishing);
        controller.destroy();

        JsonObject added = relatives(user).get(1).getAsJsonObject();
        assertEquals("张小", added.get("user_name").getAsString());
        assertEquals("儿子", added.get("relatives_name").getAsString());
        // The man radio button is saved as paper_sex "1".
        assertEquals("1", added.get("paper_sex").getAsString());
        assertEquals("1980-03-09", added.get("birthday").getAsString());
        assertEquals("13812345678", added.get("user_tel").getAsString());

        ActivityController<BuyGoodsActivity> buy = Robolectric.buildActivity(BuyGoodsActivity.class, new Intent()
                .putExtra(GoodsActivity.GOODS_CHOOSE_ID, 1).putExtra(GoodsActivity.GOODS_TYPE_NAME, "肿瘤基因检测")).setup();
        buy.get().findViewById(R.id.buy_goods_test_person_add).performClick();
        shadowOf(buy.get().getMainLooper()).idle();
        // The person sheet is a DialogFragment tagged "dialog", and its decor view holds the names
        // checked below.
        View sheet = ((DialogFragment) buy.get().getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog().getWindow().getDecorView();
        waitFor(() -> visibleTexts(sheet).containsAll(Arrays.asList("李梅", "张小")));
        buy.destroy();
    }

    @Test
    public void badPhoneOrIdNumberIsMarkedAndARejectedFormStaysOpen() {
        int user = signIn();
        ActivityController<AddFamilyActivity> controller = Robolectric.buildActivity(AddFamilyActivity.class).setup();
        AddFamilyActivity screen = controller.get();
        type(screen, R.id.family_name_input, "王五");
        ((RadioGroup) screen.findViewById(R.id.radioGroup)).check(R.id.sex_human);
        // A ten-digit number starting with 2 fails the phone check, which marks the field with an
        // error.
        type(screen, R.id.family_phone_input, "2381234567");
        type(screen, R.id.family_id_input, "110105198001011238");
        screen.findViewById(R.id.family_button).performClick();
        assertEquals("手机号格式不正确", String.valueOf(((EditText) screen.findViewById(R.id.family_phone_input)).getError()));

        type(screen, R.id.family_phone_input, "13812345678");
        // Only the last digit differs from the valid number used above, so its check digit fails.
        type(screen, R.id.family_id_input, "110105198001011239");
        screen.findViewById(R.id.family_button).performClick();
        assertEquals("身份证号格式不正确", String.valueOf(((EditText) screen.findViewById(R.id.family_id_input)).getError()));

        // Without a name the backend refuses the relative: its message shows and the form stays.
        type(screen, R.id.family_name_input, "");
        type(screen, R.id.family_id_input, "110105198001011238");
        screen.findViewById(R.id.family_button).performClick();
        // Waits for either a finish or a toast, so the asserts below can tell the two outcomes
        // apart.
        waitFor(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // None of the three submits saved a relative.
        assertEquals(0, relatives(user).size());
        controller.destroy();
    }

    /**
     * An 18-character number must end in its matching check character, X in either case: 002X
     * passes where 0021 fails. The 15-digit form passes, and month 13 and the empty string fail.
     */
    @Test
    public void idNumberRule() {
        assertTrue(AddFamilyActivity.isIDNumber("11010519491231002X"));
        assertTrue(AddFamilyActivity.isIDNumber("11010519491231002x"));
        assertFalse(AddFamilyActivity.isIDNumber("110105194912310021"));
        assertTrue(AddFamilyActivity.isIDNumber("110105491231002"));
        assertFalse(AddFamilyActivity.isIDNumber("110105198013011238"));
        assertFalse(AddFamilyActivity.isIDNumber(""));
    }
}
