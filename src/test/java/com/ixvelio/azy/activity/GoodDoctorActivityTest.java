/*
 * Robolectric tests for the list screens that Home's banner opens, and for the doctor and
 * institution detail screens those lists lead to. Each test signs in and opens a list through
 * fromBanner. That helper launches MainActivity, clicks a banner page and builds
 * GoodDoctorActivity from the intent the click recorded. The tests then drive rows,
 * pull-to-refresh and follow buttons, and check the views against the follow list that follows
 * reads from the backend. Every controller started through open or fromBanner goes into opened, so
 * close destroys them all after each test, including each MainActivity that fromBanner starts.
 */
package com.ixvelio.azy.activity;

import static com.ixvelio.azy.AppTestSupport.pullToRefresh;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.post;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.DoctorInfo;
import com.ixvelio.azy.bean.HospitalInfo;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodDoctorActivityTest {

    /**
     * Controllers from open and fromBanner, in start order; close destroys each one after every
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The list that Home's banner page i opens. */
    private GoodDoctorActivity fromBanner(int i) {
        ActivityController<MainActivity> main = launchMain();
        opened.add(main);
        // The banner's first child is taken as its ViewPager. Its adapter may still be null right
        // after launch, so the next line waits for one before asking it for a page.
        ViewPager pager = (ViewPager) ((Banner) main.get().findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null);
        ((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
        // Robolectric records started activities but does not launch them, so the recorded intent
        // is popped and opened here with its extras.
        return open(GoodDoctorActivity.class, shadowOf(main.get()).getNextStartedActivity());
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /**
     * Reads the user's followed doctors straight from the backend, so assertions check the saved
     * state and not only a button label. Each test here follows just one doctor, so index 0 is
     * that doctor.
     */
    private static JsonArray follows(int user) {
        JsonObject body = new JsonObject();
        body.addProperty("tuser_id", user);
        return post("/api/Apiyun/my_focus", body).getAsJsonArray("info");
    }

    /** Pulls the list down and waits until its answer has stopped the spinner. */
    private static void pullAndWait(Activity screen) {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.main_refresh);
        // Turning the spinner on first means the wait below cannot pass before the refresh starts.
        // It passes once the list's answer turns the spinner off.
        refresh.setRefreshing(true);
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Page one holds ten doctors. One pull loads a second page of two, which the screen puts on
     * top, so the count becomes 12 and row 0 becomes that page's first doctor. That doctor's
     * follow and detail buttons are then checked against the backend and the started intent.
     */
    @Test
    public void doctorListPagesOnPullAndARowFollowsOrOpensTheDoctor() throws Exception {
        int user = signIn();
        GoodDoctorActivity screen = fromBanner(0);
        RecyclerView list = list(screen);
        // Waiting for a child view as well ensures row 0 is laid out before visibleTexts reads it.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("张文华", visibleTexts(list.getChildAt(0)).get(0));

        pullToRefresh(screen.findViewById(R.id.main_refresh));
        // The second page comes in before the first.
        waitFor(() -> list.getAdapter().getItemCount() == 12
                && visibleTexts(list.getChildAt(0)).get(0).equals("冯丽"));

        Button follow = list.getChildAt(0).findViewById(R.id.follow_button);
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // 1011 is the doctor now at row 0, the first of the second page. The detail intent below
        // carries the same id as tuser_id.
        assertEquals(1011, follows(user).get(0).getAsJsonObject().get("doctor_id").getAsInt());

        list.getChildAt(0).findViewById(R.id.detail_button).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodDoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1011, ((DoctorInfo) detail.getSerializableExtra("doctor")).getTuser_id());
    }

    /**
     * Follows page one's first doctor, then pulls twice. The first pull adds page two's two rows.
     * The second finds nothing more and must leave the count at 12. Rows shift after the insert,
     * so this checks that follow labels and listeners go with the doctor and not the row position.
     */
    @Test
    public void pullsAfterTheLastPageAddNoRowAndRowsKeepTheirDoctorsFollowState() {
        signIn();
        GoodDoctorActivity screen = fromBanner(0);
        RecyclerView list = list(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        Button first = list.getChildAt(0).findViewById(R.id.follow_button);
        first.performClick();
        waitFor(() -> first.getText().toString().equals("已关注"));

        pullAndWait(screen);
        pullAndWait(screen);
        // Runs the main thread's pending work, such as adapter updates, before rows are counted
        // and read.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getItemCount());
        // Rows 0 and 1 are the second page's; the followed doctor is now row 2.
        for (int i = 0; i < list.getChildCount(); i++) {
            Button follow = list.getChildAt(i).findViewById(R.id.follow_button);
            assertEquals(i == 2 ? "已关注" : "关注", follow.getText().toString());
            // A followed row has no click listener, so it cannot be followed a second time; every
            // other row keeps its listener.
            assertEquals(i != 2, follow.hasOnClickListeners());
        }
    }

    /**
     * Banner page 1 opens the same GoodDoctorActivity, this time with a single page of four
     * institutions. The row's detail button passes a HospitalInfo extra, and the detail screen
     * shows its name and loads its institution_info.
     */
    @Test
    public void institutionListOpensTheInstitutionWithItsProfile() {
        signIn();
        GoodDoctorActivity screen = fromBanner(1);
        RecyclerView list = list(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        assertEquals("华康医学检验所", visibleTexts(list.getChildAt(0)).get(0));
        // The only page is shown: a pull adds no row.
        pullAndWait(screen);
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.hospital_detail_button).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        HospitalInfo item = (HospitalInfo) intent.getSerializableExtra("hospital");

        // The detail screen is built from the intent the row produced, so it gets the same
        // serialized HospitalInfo read above.
        GoodHospitalDetailActivity detail = open(GoodHospitalDetailActivity.class, intent);
        assertEquals("合作机构详情", detail.getSupportActionBar().getTitle().toString());
        assertEquals("华康医学检验所", text(detail, R.id.hospital_name));
        // getLastLoadDataWithBaseURL keeps the data string passed to loadDataWithBaseURL, so this
        // compares the raw profile text.
        assertEquals(item.getInstitution_info(),
                shadowOf((WebView) detail.findViewById(R.id.hospital_desc)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Checks the doctor page's texts in order, its WebView profile, its follow button and its
     * per-doctor badges. It then checks that a follow made here shows in a freshly opened list and
     * detail page.
     */
    @Test
    public void doctorDetailShowsProfileAndBadgesAndFollows() {
        int user = signIn();
        GoodDoctorActivity screen = fromBanner(0);
        RecyclerView list = list(screen);
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.detail_button).performClick();
        GoodDoctorDetailActivity detail = open(GoodDoctorDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        DoctorInfo doctor = (DoctorInfo) detail.getIntent().getSerializableExtra("doctor");
        // Expected order: name, then office and level joined by one space, then hospital, both
        // badges, and last the unfollowed button label.
        assertEquals(Arrays.asList("张文华", doctor.getOffices_name() + " " + doctor.getLevel_name(), "明德综合医院",
                "遗传咨询师认证", "临床医生认证", "关注"), visibleTexts(detail.findViewById(android.R.id.content)));
        assertEquals(doctor.getUser_info(),
                shadowOf((WebView) detail.findViewById(R.id.detail_content)).getLastLoadDataWithBaseURL().data);
        detail.findViewById(R.id.button_follow).performClick();
        waitFor(() -> text(detail, R.id.button_follow).equals("已关注"));
        // 1001 is row 0 of page one, the doctor whose page was opened above.
        assertEquals(1001, follows(user).get(0).getAsJsonObject().get("doctor_id").getAsInt());

        // Doctor 1002 is no genetic counsellor: that badge is hidden.
        list.getChildAt(1).findViewById(R.id.detail_button).performClick();
        GoodDoctorDetailActivity other = open(GoodDoctorDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        // INVISIBLE, not GONE, so the hidden badge still keeps its place in the layout.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.doctor_cer_1).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.doctor_cer_2).getVisibility());

        // A followed doctor reads 已关注 in a new list and on its page, with nothing to tap.
        GoodDoctorActivity again = fromBanner(0);
        waitFor(() -> list(again).getChildCount() > 0);
        Button rowFollow = list(again).getChildAt(0).findViewById(R.id.follow_button);
        assertEquals("已关注", rowFollow.getText().toString());
        assertFalse(rowFollow.hasOnClickListeners());
        list(again).getChildAt(0).findViewById(R.id.detail_button).performClick();
        GoodDoctorDetailActivity followed = open(GoodDoctorDetailActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals("已关注", text(followed, R.id.button_follow));
        assertFalse(followed.findViewById(R.id.button_follow).hasOnClickListeners());
    }
}
