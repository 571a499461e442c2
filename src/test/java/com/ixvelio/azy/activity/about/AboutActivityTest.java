/*
 * Robolectric tests for AboutActivity, which serves several Me-tab rows: feedback with
 * screenshots, the user's QR card and the about text. openRow launches MainActivity, clicks a row
 * and builds AboutActivity from the started intent. The feedback tests can also build it directly
 * with SETTING_FROM_QUESTION. close destroys the screen unless a test already did, and resets
 * RxJava's plugins so an error handler set by one test does not reach the next.
 */
package com.ixvelio.azy.activity.about;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.pickedPhotos;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.signOut;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendProbe;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.fragment.setting.SettingFragment;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Every test assigns this, since close reads it without a null check.
     */
    private ActivityController<AboutActivity> about;

    @After
    public void close() {
        // One test destroys the controller itself, so close skips a second destroy.
        if (!about.get().isDestroyed()) {
            about.destroy();
        }
        RxJavaPlugins.reset();
    }

    /** Launches the app, taps the Me tab's menu row and opens the screen it starts. */
    private AboutActivity openRow(int position) {
        ActivityController<MainActivity> main = launchMain();
        openMeTab(main.get());
        RecyclerView rows = main.get().findViewById(R.id.setting_recyclerView);
        // Rows are picked by adapter position: the tests use 5 for feedback, 7 for the QR card and
        // 8 for about.
        rows.getLayoutManager().findViewByPosition(position).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is destroyed before the target opens, so only AboutActivity stays live.
        main.destroy();
        about = Robolectric.buildActivity(AboutActivity.class, intent).setup();
        return about.get();
    }

    private static void type(Activity screen, String text) {
        ((TextView) screen.findViewById(R.id.questionCompleteText)).setText(text);
    }

    @Test
    public void feedbackUploadsTheScreenshotsAndSendsThem() {
        int user = signIn();
        AboutActivity screen = openRow(5);
        type(screen, "订单页打不开");
        RecyclerView grid = screen.findViewById(R.id.recycler);
        // Clicking cell 0 of the screenshot grid starts a picker for a result.
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Two photos come back with RESULT_OK, and the grid then counts 3 items: one more than the
        // photos.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, pickedPhotos(2));
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getItemCount());

        screen.findViewById(R.id.button).performClick();
        waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> feedback = BackendProbe.feedback(user);
        assertEquals(1, feedback.size());
        assertEquals("订单页打不开", feedback.get(0).get("content").getAsString());
        // The stored feedback keeps one content_img entry per picked screenshot, 2 here.
        assertEquals(2, feedback.get(0).getAsJsonArray("content_img").size());
    }

    @Test
    public void feedbackAnsweredAfterTheScreenClosedIsNoCrash() {
        int user = signIn();
        List<Throwable> crashes = new ArrayList<>();
        // Collects RxJava errors that reach the global handler instead of letting them go to the
        // default handling; close resets this.
        RxJavaPlugins.setErrorHandler(crashes::add);
        about = Robolectric.buildActivity(AboutActivity.class, new Intent()
                .putExtra(SettingFragment.SETTING_FROM, SettingFragment.SETTING_FROM_QUESTION)).setup();
        type(about.get(), "闪退");
        RecyclerView grid = about.get().findViewById(R.id.recycler);
        grid.getChildAt(0).performClick();
        shadowOf(about.get()).receiveResult(shadowOf(about.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, pickedPhotos(1));
        shadowOf(about.get().getMainLooper()).idle();
        about.get().findViewById(R.id.button).performClick();
        // The screen is torn down right after submit, so the backend's answers arrive with no live
        // activity.
        about.pause().stop().destroy();
        waitFor(() -> BackendProbe.feedback(user).size() == 1);
        // Once the feedback is stored, half a second more lets late callbacks run before the crash
        // list must be empty.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void feedbackNeedsAScreenshot() {
        int user = signIn();
        about = Robolectric.buildActivity(AboutActivity.class, new Intent()
                .putExtra(SettingFragment.SETTING_FROM, SettingFragment.SETTING_FROM_QUESTION)).setup();
        type(about.get(), "没有截图");
        about.get().findViewById(R.id.button).performClick();
        // Without a screenshot the submit is refused on the device: a toast, the screen stays open
        // and nothing is stored.
        assertEquals("请选择截图", ShadowToast.getTextOfLatestToast());
        assertFalse(about.get().isFinishing());
        assertTrue(BackendProbe.feedback(user).isEmpty());
    }

    @Test
    public void qrCardShowsTheUsersCode() {
        int user = signIn();
        AboutActivity screen = openRow(7);
        SimpleDraweeView code = screen.findViewById(R.id.about_img);
        String url = backend().baseUrl() + "/files/qrcode/" + user + ".png";
        // Looks for the expected URL, /files/qrcode/<user>.png under the backend's base URL, in
        // the drawee controller's string form.
        waitFor(() -> String.valueOf(code.getController()).contains(url));
    }

    @Test
    public void aboutShowsTheBackendsAboutText() {
        // Signed out, so the about text is shown without a user.
        signOut();
        AboutActivity screen = openRow(8);
        WebView page = screen.findViewById(R.id.about_str);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The loaded HTML must include the customer-service line from the backend's about text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("客服电话：400-000-1234"));
    }
}
