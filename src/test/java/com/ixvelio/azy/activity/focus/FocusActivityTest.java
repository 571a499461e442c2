/*
 * Robolectric test of the followed-doctors list reached from the Me tab: it is empty at first,
 * then one doctor is followed on the backend, shown in a fresh screen, opened in detail and
 * unfollowed from its row. openFromMe launches a new MainActivity each time, and opened collects
 * every controller for @After to destroy. The unfollow is confirmed by the button text and then by
 * asking the backend for the user's follows.
 */
package com.ixvelio.azy.activity.focus;

import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.post;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.GoodDoctorDetailActivity;
import com.ixvelio.azy.bean.DoctorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FocusActivityTest {

    /**
     * Every controller opened, destroyed in close().
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    /** Me → 我的关注, as a person taps it. */
    private FocusActivity openFromMe() {
        ActivityController<MainActivity> main = launchMain();
        opened.add(main);
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_setting);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.get().findViewById(R.id.setting_recyclerView);
        // Row 4 must exist and be 我的关注 (my follows) before it is tapped; the list fills only after
        // the tab settles.
        waitFor(() -> menu.getChildCount() > 4);
        assertEquals("我的关注", visibleTexts(menu.getChildAt(4)).get(0));
        menu.getChildAt(4).performClick();
        ActivityController<FocusActivity> controller = Robolectric.buildActivity(FocusActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Only builds the body; the test posts it both to follow a doctor and to ask for the follow
     * list.
     */
    private static JsonObject focus(int user, int doctor) {
        JsonObject body = new JsonObject();
        body.addProperty("tuser_id", user);
        body.addProperty("t_id", doctor);
        return body;
    }

    @Test
    public void listsTheFollowedDoctorsWhoseDetailOpensAndCancelUnfollows() {
        int user = signIn();
        FocusActivity empty = openFromMe();
        waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        post("/api/Apiyun/up_focus", focus(user, 1004));
        // The list loads on open, so the follow shows only in a screen opened after the post.
        FocusActivity screen = openFromMe();
        RecyclerView list = screen.findViewById(R.id.collection_recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("王芳", visibleTexts(list.getChildAt(0)).get(0));

        list.getChildAt(0).findViewById(R.id.detail_button).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent[] detail = new Intent[1];
        // The detail screen may start after the click returns, so the wait polls for it; the
        // one-slot array lets the lambda hand back the Intent it took.
        waitFor(() -> (detail[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(GoodDoctorDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(1004, ((DoctorInfo) detail[0].getSerializableExtra("doctor")).getTuser_id());

        Button cancel = list.getChildAt(0).findViewById(R.id.follow_button);
        cancel.performClick();
        // The button's text turns to 已取消 (cancelled) once the unfollow is done.
        waitFor(() -> cancel.getText().toString().equals("已取消"));
        // The backend then lists no follows for the user, so the cancel reached it and did more
        // than relabel the button.
        assertEquals(0, post("/api/Apiyun/my_focus", focus(user, 0)).getAsJsonArray("info").size());
    }
}
