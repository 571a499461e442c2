/*
 * Robolectric tests of the certification form: fill the name, three pickers and two photo grids,
 * then submit. The tests share the auth controller field, and @After destroys it and removes any
 * RxJava scheduler hook. The first test swaps the io scheduler so the uploads run on separate
 * threads and finish out of order. Each result is checked through the toast, whether the screen
 * finishes, and what the backend stored, read through BackendProbe.
 */
package com.ixvelio.azy.activity.auth;

import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.openMeTab;
import static com.ixvelio.azy.AppTestSupport.pick;
import static com.ixvelio.azy.AppTestSupport.pickedPhotos;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendProbe;

import com.google.gson.JsonObject;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.fragment.setting.SettingFragment;
import com.luck.picture.lib.PictureSelectorActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /**
     * Set by each test; close() destroys it, so every test must assign it.
     */
    private ActivityController<AuthActivity> auth;

    @After
    public void close() {
        auth.destroy();
        // Removes the io scheduler hook the first test installs, so later tests in the same JVM
        // get the normal scheduler.
        RxJavaPlugins.reset();
    }

    /** Taps the grid's add cell and gives the picker's answer of count photos. */
    private static void addPhotos(Activity screen, int gridId, int count) throws InterruptedException {
        // The picker ignores a second tap within 800 ms of the last one.
        Thread.sleep(800);
        RecyclerView grid = screen.findViewById(gridId);
        // The add cell is the grid's last child, after any photos already shown.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Feeds the picker's result straight back, so no picker screen is ever built; idling the
        // looper then lets the grid show the new photos before the caller goes on.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, pickedPhotos(count));
        shadowOf(screen.getMainLooper()).idle();
    }

    @Test
    public void certificationFromMeUploadsThePhotosAndSendsTheRequest() throws Exception {
        // Enters through the Me tab so the form starts from the same Intent and extras a person's
        // tap gives it; main is destroyed once that Intent is taken.
        int user = signIn();
        ActivityController<MainActivity> main = launchMain();
        openMeTab(main.get());
        main.get().findViewById(R.id.auth).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.destroy();
        auth = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        AuthActivity screen = auth.get();

        ((EditText) screen.findViewById(R.id.auth_agency_name)).setText("周明");
        pick(screen, R.id.auth_agency, "安和妇幼保健院");
        // pick returns the offered choices, so this checks that the chosen institution narrows the
        // office list to these two.
        assertEquals(Arrays.asList("产前诊断科", "儿科"), pick(screen, R.id.auth_room, "儿科"));
        pick(screen, R.id.auth_level, "主治医师");
        addPhotos(screen, R.id.pic_recycler, 1);
        addPhotos(screen, R.id.cer_recycler, 2);
        // The first request of the submit, the personal photo's upload, answers last.
        AtomicBoolean first = new AtomicBoolean(true);
        // Each io task gets its own thread and only the very first waits half a second, so the
        // personal photo's upload finishes after both certificates; the sizes checked below show
        // the request still carries all three.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(task -> new Thread(() -> {
            if (first.getAndSet(false)) {
                LockSupport.parkNanos(500_000_000L);
            }
            task.run();
        }).start()));
        screen.findViewById(R.id.button_submit).performClick();
        // Success closes the form, so waiting for isFinishing bounds the wait for every upload and
        // the request.
        waitFor(screen::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> requests = BackendProbe.certifications(user);
        assertEquals(1, requests.size());
        JsonObject request = requests.get(0);
        // Entry through Me gives type 1; the third test shows the AUTH2 extra giving type 2.
        assertEquals(1, request.get("type").getAsInt());
        assertEquals("周明", request.get("user_name").getAsString());
        assertEquals(2, request.get("institution_id").getAsInt());
        assertEquals(4, request.get("offices_id").getAsInt());
        assertEquals(3, request.get("level_id").getAsInt());
        assertEquals(1, request.getAsJsonArray("user_img").size());
        assertEquals(2, request.getAsJsonArray("certificate_img").size());
        // Reads the second certificate back over its URL, so a swap caused by the out-of-order
        // uploads would show up here.
        String url = request.getAsJsonArray("certificate_img").get(1).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("image 1", new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void anotherInstitutionDropsTheOfficeAndARefusedRequestKeepsTheForm() throws Exception {
        int user = signIn();
        auth = Robolectric.buildActivity(AuthActivity.class, new Intent()
                .putExtra(SettingFragment.SETTING_FROM, SettingFragment.SETTING_FROM_AUTH1)).setup();
        AuthActivity screen = auth.get();
        ((EditText) screen.findViewById(R.id.auth_agency_name)).setText("周明");
        pick(screen, R.id.auth_agency, "安和妇幼保健院");
        pick(screen, R.id.auth_room, "儿科");
        pick(screen, R.id.auth_level, "主治医师");
        // Changing the institution after an office was chosen must put the office back to its
        // prompt text, as the next assertion checks.
        pick(screen, R.id.auth_agency, "明德综合医院");
        assertEquals("请选择您所在科室", ((TextView) screen.findViewById(R.id.auth_room)).getText().toString());
        addPhotos(screen, R.id.pic_recycler, 1);
        addPhotos(screen, R.id.cer_recycler, 1);
        screen.findViewById(R.id.button_submit).performClick();
        // Waits for either outcome so a screen that wrongly finishes ends the wait at once; the
        // assertions after it tell which happened.
        waitFor(() -> screen.isFinishing() || "请选择科室".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The missing office stops the submit before anything reaches the backend.
        assertEquals(0, BackendProbe.certifications(user).size());
    }

    @Test
    public void submitNeedsAPersonalPhotoAndACertificate() throws Exception {
        signIn();
        auth = Robolectric.buildActivity(AuthActivity.class, new Intent()
                .putExtra(SettingFragment.SETTING_FROM, SettingFragment.SETTING_FROM_AUTH2)).setup();
        AuthActivity screen = auth.get();
        // With both grids empty the personal photo is checked first; its toast comes before the
        // certificate's.
        screen.findViewById(R.id.button_submit).performClick();
        assertEquals("请选择个人照片", ShadowToast.getTextOfLatestToast());
        addPhotos(screen, R.id.pic_recycler, 1);
        screen.findViewById(R.id.button_submit).performClick();
        assertEquals("请选择执业证书", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // type follows the SETTING_FROM extra: AUTH2 gives 2.
        assertEquals(2, screen.type);
    }
}
