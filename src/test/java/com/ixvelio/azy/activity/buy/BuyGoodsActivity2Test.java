/*
 * Robolectric tests of BuyGoodsActivity2, the form that attaches a relative's test to a cart
 * entry, reached from ShoppingCardActivity through the ShopFlow helper. flow builds the cart and
 * each screen a tap starts, and @After closes it; ApiTap, where used, holds, rewrites or records
 * backend calls for the span of its try block. New mode comes from an entry's del_btn and shows
 * button_goods_add_user; edit mode comes from fix_btn and shows sure_btn instead. Each test ends
 * by checking the cart after resume, a toast, or the request that was sent.
 */
package com.ixvelio.azy.activity.buy;

import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static com.ixvelio.azy.ShopFlow.pick;
import static com.ixvelio.azy.ShopFlow.text;
import static com.ixvelio.azy.ShopFlow.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvelio.azy.ApiTap;
import com.ixvelio.azy.R;
import com.ixvelio.azy.ShopFlow;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.shopcard.ShoppingCardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Attaching a relative to a cart: new mode from the cart's add row, edit mode from an entry. */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsActivity2Test {

    private final ShopFlow flow = new ShopFlow();

    @After
    public void close() {
        flow.close();
    }

    private static RecyclerView entries(ShoppingCardActivity cart) {
        return cart.findViewById(R.id.content_recyclerView);
    }

    /** A cart of product 1 for 王小明, then its add-relative row: the attach form, loaded. */
    private BuyGoodsActivity2 attachForm(ShoppingCardActivity cart) {
        // The cart loads its entries after opening, so the row must exist before it is tapped.
        waitFor(() -> entries(cart).getChildCount() == 1);
        entries(cart).getChildAt(0).findViewById(R.id.del_btn).performClick();
        BuyGoodsActivity2 attach = flow.follow(cart, BuyGoodsActivity2.class);
        // Both the product list and the relation list come from the backend; pickers used before
        // both arrive would have nothing to offer.
        waitFor(() -> !attach.attachList.isEmpty() && !attach.relList.isEmpty());
        return attach;
    }

    @Test
    public void cartAddsARelativeWithAFreeTextRelation() {
        signIn();
        ShoppingCardActivity cart = flow.cart(0);
        BuyGoodsActivity2 attach = attachForm(cart);
        // In new mode the edit-save button is hidden.
        assertEquals(View.INVISIBLE, attach.findViewById(R.id.sure_btn).getVisibility());

        attach.findViewById(R.id.buy_goods_name).performClick();
        pick(0);
        attach.findViewById(R.id.goods_user_rel).performClick();
        // Choice 7 is the relation shown as 其他 (other), the one that reveals the free-text field
        // checked next.
        pick(7);
        assertEquals("其他", text(attach, R.id.goods_user_rel));
        assertEquals(View.VISIBLE, attach.findViewById(R.id.add_goods_user).getVisibility());
        ((TextView) attach.findViewById(R.id.add_goods_user)).setText("表哥");
        // Adds one extra relation row; its picker is tapped only once the row is laid out.
        attach.findViewById(R.id.buy_goods_test_person_add_family).performClick();
        RecyclerView more = attach.findViewById(R.id.buy_goods_test_rel_recyclerView);
        waitFor(() -> more.getChildCount() == 1);
        more.getChildAt(0).findViewById(R.id.rel_item_text).performClick();
        pick(1);
        attach.findViewById(R.id.goods_user_same).performClick();
        pick(1);
        ((TextView) attach.findViewById(R.id.goods_user_name)).setText("王小刚");
        attach.findViewById(R.id.goods_user_sex).performClick();
        pick(0);
        attach.findViewById(R.id.goods_user_birthday).performClick();
        pickDate(1985, 3, 2);
        attach.findViewById(R.id.button_goods_add_user).performClick();
        waitFor(attach::isFinishing);

        // The cart reloads on resume, and the new entry appears first, at index 0.
        flow.resume(cart);
        waitFor(() -> entries(cart).getChildCount() == 2);
        List<String> row = visibleTexts(entries(cart).getChildAt(0));
        // The row joins the extra row's relation and the free text with 、, next to the product,
        // price, name, sex, birthday and same-answer picked above.
        for (String shown : new String[] {"家属验证检测（肿瘤位点）", "￥980.00", "王小刚", "男", "1985-03-02", "母亲、表哥", "是"}) {
            assertTrue(shown + " in " + row, row.contains(shown));
        }
        // The total covers both entries, the new 980.00 among them.
        assertEquals("支付金额：￥2960.00", text(cart, R.id.shopping_user_total));
    }

    @Test
    public void aNamelessProductAndALateRelationListKeepThePickersRight() throws Exception {
        signIn();
        ShoppingCardActivity cart = flow.cart(0);
        waitFor(() -> entries(cart).getChildCount() == 1);
        // relatives_list is held back so the extra row exists before any relation is known, and
        // goods_attach answers with a product lacking goods_name (id 99) ahead of id 13.
        try (ApiTap tap = new ApiTap().hold("/api/Apiyun/relatives_list").answer("/api/Apiyun/goods_attach",
                "{\"status\":0,\"error\":\"\",\"info\":[{\"goods_id\":99},{\"goods_id\":13,\"goods_name\":\"家属验证检测（肿瘤位点）\"}]}")) {
            entries(cart).getChildAt(0).findViewById(R.id.del_btn).performClick();
            BuyGoodsActivity2 attach = flow.follow(cart, BuyGoodsActivity2.class);
            attach.findViewById(R.id.buy_goods_test_person_add_family).performClick();
            RecyclerView more = attach.findViewById(R.id.buy_goods_test_rel_recyclerView);
            waitFor(() -> more.getChildCount() == 1 && !attach.attachList.isEmpty());
            // Releasing lets the relation list arrive; the row's text gets its click listener only
            // then, which the wait below relies on.
            tap.release();
            TextView relation = more.getChildAt(0).findViewById(R.id.rel_item_text);
            waitFor(relation::hasOnClickListeners);
            relation.performClick();
            pick(1);
            assertEquals("母亲", relation.getText().toString());

            attach.findViewById(R.id.buy_goods_name).performClick();
            pick(0);
            // The first choice must be id 13: the nameless product is not offered, so it can't
            // shift the picker's positions onto the wrong id.
            assertEquals(13, attach.goodsId);
        }
    }

    @Test
    public void attachedEntryOpensInEditModeAndSavesTheChange() throws Exception {
        int user = signIn();
        ShoppingCardActivity cart = flow.cart(0);
        // Attaches a relative to the cart's order on the backend directly, so the cart shows a
        // second entry without going through the form.
        ShopFlow.attach(user, cart.getIntent().getStringExtra(BuyGoodsActivity.ORDER_NUM), "王小刚");
        flow.resume(cart);
        waitFor(() -> entries(cart).getChildCount() == 2);
        entries(cart).getChildAt(0).findViewById(R.id.fix_btn).performClick();
        BuyGoodsActivity2 edit = flow.follow(cart, BuyGoodsActivity2.class);
        // Edit mode fills its fields from the backend after opening; the name showing is the sign
        // they arrived.
        waitFor(() -> text(edit, R.id.goods_user_name).equals("王小刚"));
        assertEquals("修改亲属验证", edit.getSupportActionBar().getTitle().toString());
        assertEquals("家属验证检测（肿瘤位点）", text(edit, R.id.buy_goods_name));
        // The product is fixed in edit mode; only the relative's fields can change.
        assertFalse(edit.findViewById(R.id.buy_goods_name).isEnabled());
        assertEquals("是", text(edit, R.id.goods_user_same));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.sure_btn).getVisibility());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.button_goods_add_user).getVisibility());

        ((TextView) edit.findViewById(R.id.goods_user_name)).setText("王小强");
        edit.findViewById(R.id.goods_user_same).performClick();
        pick(0);
        edit.findViewById(R.id.sure_btn).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        flow.resume(cart);
        waitFor(() -> visibleTexts(entries(cart).getChildAt(0)).contains("王小强"));
        assertTrue(visibleTexts(entries(cart).getChildAt(0)).contains("否"));
        // Still two entries: saving in edit mode updates the entry rather than adding one.
        assertEquals(2, entries(cart).getChildCount());

        // A bare ApiTap only records, so the next save reaches the backend unchanged and its body
        // can be read back.
        try (ApiTap tap = new ApiTap()) {
            entries(cart).getChildAt(0).findViewById(R.id.fix_btn).performClick();
            BuyGoodsActivity2 again = flow.follow(cart, BuyGoodsActivity2.class);
            waitFor(() -> text(again, R.id.goods_user_name).equals("王小强"));
            ((TextView) again.findViewById(R.id.goods_user_name)).setText("王小龙");
            again.findViewById(R.id.sure_btn).performClick();
            waitFor(again::isFinishing);
            JsonObject sent = tap.sent("/api/Apiyun/goods_cart_update");
            // Both fields go out as strings, so they are compared as text.
            assertEquals("1", sent.get("is_com").getAsString());
            assertEquals("6", sent.get("relatives_id").getAsString());
        }
    }

    @Test
    public void savingNeedsAProductThenEveryField() {
        signIn();
        BuyGoodsActivity2 attach = attachForm(flow.cart(0));
        attach.findViewById(R.id.button_goods_add_user).performClick();
        assertEquals("请先选择产品", ShadowToast.getTextOfLatestToast());

        attach.findViewById(R.id.buy_goods_name).performClick();
        pick(0);
        // Clears the first toast so the next assertion can only pass on a toast the second tap
        // raised.
        ShadowToast.reset();
        // With a product picked, the check moves on to the other fields, all still empty.
        attach.findViewById(R.id.button_goods_add_user).performClick();
        assertEquals("请先填写完整数据", ShadowToast.getTextOfLatestToast());
        assertFalse(attach.isFinishing());
    }
}
