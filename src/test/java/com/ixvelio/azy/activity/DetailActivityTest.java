/*
 * Opens the news detail screen the way MainActivity does: a news row or a banner page is clicked,
 * and DetailActivity is built from the intent that was started. The tests check the title and the
 * URL loaded into the web view, which is built on the backend's base URL. Signed in, the like and
 * favourite counters each go up by one and the favourite is saved on the backend. Signed out, both
 * buttons start LoginActivity and the counters stay unchanged. After logging in through that
 * screen, the like counts up. close destroys both controllers, so each test must assign both.
 */
package com.ixvelio.azy.activity;

import static com.ixvelio.azy.AppTestSupport.backend;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.newPhone;
import static com.ixvelio.azy.AppTestSupport.post;
import static com.ixvelio.azy.AppTestSupport.register;
import static com.ixvelio.azy.AppTestSupport.signIn;
import static com.ixvelio.azy.AppTestSupport.signOut;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.login.LoginActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Assigned by each test and destroyed in close.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<DetailActivity> detail;

    @After
    public void close() {
        detail.destroy();
        main.destroy();
    }

    /**
     * Keeps the controller so that close can destroy the screen.
     */
    private DetailActivity open(Intent intent) {
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        return detail.get();
    }

    private static String text(DetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's WebView shadow records the last URL passed to it, so the test can check it
     * without loading the page.
     */
    private static String loadedUrl(DetailActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aNewsRowOpensItsPageWhereLikeAndFavouriteCountUp() {
        int user = signIn();
        main = launchMain();
        MainActivity activity = main.get();
        waitFor(() -> activity.findViewById(R.id.news_detail_recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.news_detail_recyclerView)).getChildCount() > 0);
        ((RecyclerView) activity.findViewById(R.id.news_detail_recyclerView)).getChildAt(0).performClick();
        // The first row leads to news 1, whose page URL is checked below.
        DetailActivity screen = open(shadowOf(activity).getNextStartedActivity());

        assertEquals("春季过敏高发，如何科学应对", screen.getSupportActionBar().getTitle().toString());
        assertEquals(backend().baseUrl() + "/pages/news/1.html", loadedUrl(screen));
        // The counts are read before clicking, so each check expects one more than the current
        // value; for example 5 becomes "6".
        int likes = Integer.parseInt(text(screen, R.id.news_layout_good_text));
        int favourites = Integer.parseInt(text(screen, R.id.news_layout_share_text));
        screen.findViewById(R.id.news_layout_good).performClick();
        waitFor(() -> text(screen, R.id.news_layout_good_text).equals(String.valueOf(likes + 1)));
        screen.findViewById(R.id.news_layout_share).performClick();
        waitFor(() -> text(screen, R.id.news_layout_share_text).equals(String.valueOf(favourites + 1)));

        JsonObject body = new JsonObject();
        body.addProperty("tuser_id", user);
        // The collection list on the backend now starts with news 1, which shows the favourite
        // click was saved for this user.
        assertEquals(1, post("/api/Apiyun/my_collection", body).getAsJsonArray("info").get(0)
                .getAsJsonObject().get("news_id").getAsInt());
    }

    @Test
    public void theNewsBannerOpensItsPageAndLoggedOutLikeOrFavouriteAsksForLoginWhichHolds() {
        signOut();
        main = launchMain();
        MainActivity activity = main.get();
        // The Banner's first child is its ViewPager. instantiateItem builds the page at position 2
        // directly, and that page leads to news 13.
        ViewPager pager = (ViewPager) ((Banner) activity.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null);
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        DetailActivity screen = open(shadowOf(activity).getNextStartedActivity());

        assertEquals("新闻资讯", screen.getSupportActionBar().getTitle().toString());
        assertEquals(backend().baseUrl() + "/pages/news/13.html", loadedUrl(screen));
        String likes = text(screen, R.id.news_layout_good_text);
        // getNextStartedActivity removes the intent it returns, so each loop pass checks the
        // intent started by its own click.
        for (int id : new int[]{R.id.news_layout_good, R.id.news_layout_share}) {
            screen.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Runs queued work first, so an update arriving late would still show up in the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(likes, text(screen, R.id.news_layout_good_text));
        assertEquals("0", text(screen, R.id.news_layout_share_text));

        // Logging in there, with the Me tab never opened, leaves the user signed in.
        String phone = newPhone();
        // The login below types 123456 as the password for this new account.
        register(phone, "新闻读者");
        screen.findViewById(R.id.news_layout_good).performClick();
        // The login screen is built from the intent that this signed-out like click started.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        ((EditText) login.get().findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.get().findViewById(R.id.login_password)).setText("123456");
        login.get().findViewById(R.id.login_submit).performClick();
        // The login screen finishes once login succeeds, and is then destroyed before the like is
        // tried again.
        waitFor(login.get()::isFinishing);
        login.destroy();
        screen.findViewById(R.id.news_layout_good).performClick();
        // Now signed in, the same button counts up by one from the value read before login.
        waitFor(() -> text(screen, R.id.news_layout_good_text).equals(String.valueOf(Integer.parseInt(likes) + 1)));
        assertEquals("新闻读者", ((TextView) activity.findViewById(R.id.setting_user_name)).getText().toString());
    }
}
