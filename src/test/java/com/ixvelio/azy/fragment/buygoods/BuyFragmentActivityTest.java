/*
 * Robolectric test of the consent screen: it checks the consent page that the WebView loads, that
 * agreeing starts the purchase form with the product's id and type name, and that the back button
 * finishes the screen.
 */
package com.ixvelio.azy.fragment.buygoods;

import static com.ixvelio.azy.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixvelio.azy.R;
import com.ixvelio.azy.ShopFlow;
import com.ixvelio.azy.activity.BuyGoodsActivity;
import com.ixvelio.azy.activity.GoodsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The consent screen, opened from the product screen's consent link. */
@RunWith(RobolectricTestRunner.class)
public class BuyFragmentActivityTest {

    /**
     * Opens the product screens for the test, and close releases them afterwards.
     */
    private final ShopFlow flow = new ShopFlow();

    @After
    public void close() {
        flow.close();
    }

    @Test
    public void showsTheProductsConsentTextAndAgreeingOpensThePurchaseForm() throws Exception {
        signIn();
        GoodsActivity goods = flow.goods(0);
        goods.findViewById(R.id.choose_agree_title).performClick();
        BuyFragmentActivity consent = flow.follow(goods, BuyFragmentActivity.class);
        // The WebView shadow only records the URL it was given, so the page is fetched directly
        // from that URL to check its text.
        String page = shadowOf((WebView) consent.findViewById(R.id.text_protocol)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("基因检测知情同意书"));
            assertTrue(html.contains("遗传性肿瘤基因检测（标准版）"));
        }

        consent.findViewById(R.id.button_agreen).performClick();
        Intent form = shadowOf(consent).getNextStartedActivity();
        assertEquals(BuyGoodsActivity.class.getName(), form.getComponent().getClassName());
        // Agreeing passes the chosen product id and its type name on to BuyGoodsActivity.
        assertEquals(1, form.getIntExtra(GoodsActivity.GOODS_CHOOSE_ID, 0));
        assertEquals("肿瘤基因检测", form.getStringExtra(GoodsActivity.GOODS_TYPE_NAME));

        consent.findViewById(R.id.button_up).performClick();
        // button_up finishes the consent screen.
        assertTrue(consent.isFinishing());
    }
}
