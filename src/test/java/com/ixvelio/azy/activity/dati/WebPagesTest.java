/*
 * Robolectric checks of which URL the two web screens load and which title they show. show()
 * builds each screen, reads its WebView's last loaded URL and its action bar title, then destroys
 * it. The shadow WebView renders nothing, so fetch() checks separately that the backend serves the
 * page content.
 */
package com.ixvelio.azy.activity.dati;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.order.samplefragment.SampleFragmentViewBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** DTActivity shows the page of its url; DTActivity2 the page its service extra names, else the agreement. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** Opens the screen and returns [the URL its WebView loaded, its title]. */
    private String[] show(Class<? extends AppCompatActivity> screen, String key, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null url leaves the extra out, which makes DTActivity2 fall back to its agreement
        // page.
        if (url != null) {
            intent.putExtra(key, url);
        }
        ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen, intent).setup();
        WebView web = controller.get().findViewById(R.id.webView);
        String[] shown = {shadowOf(web).getLastLoadedUrl(), controller.get().getSupportActionBar().getTitle().toString()};
        // Destroyed before returning, so each call leaves no screen open.
        controller.destroy();
        return shown;
    }

    @Test
    public void pagesShowTheirUrlWithTheirTitle() {
        // DTActivity reads its URL under SampleFragmentViewBinder.URL; DTActivity2 reads it under
        // service.
        String subject = backend().baseUrl() + "/pages/subject/1.html";
        String[] form = show(DTActivity.class, SampleFragmentViewBinder.URL, subject);
        assertEquals(subject, form[0]);
        assertEquals("临床信息收集", form[1]);
        assertTrue(fetch(subject).contains("临床信息采集表"));

        String ship = backend().baseUrl() + "/pages/ship/C202403010001.html";
        String[] logistics = show(DTActivity2.class, "service", ship);
        assertEquals(ship, logistics[0]);
        assertEquals("详情", logistics[1]);
        assertTrue(fetch(ship).contains("速达快递 SD1234567890"));

        // No service extra: the agreement page, titled 用户协议 (user agreement).
        String[] agreement = show(DTActivity2.class, "service", null);
        assertEquals("https://consult.vendor.example/ragreement", agreement[0]);
        assertEquals("用户协议", agreement[1]);
    }
}
