/*
 * Robolectric tests of MainActivity's home tab and its bottom navigation. @Before launches a new
 * main screen for each test, and @After destroys it. The tabs are checked through the static
 * fragment fields of their classes. The other tests cover banner taps, the category grid, the
 * paged news lists, the phone and chat buttons, pull to refresh and the search box. Pages and rows
 * load asynchronously, so each check first waits for its adapter or child views.
 */
package com.ixvelio.azy.fragment.home;

import static com.ixvelio.azy.AppTestSupport.pullToRefresh;
import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.ApiTap;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.DetailActivity;
import com.ixvelio.azy.activity.GoodDoctorActivity;
import com.ixvelio.azy.activity.GoodsActivity;
import com.ixvelio.azy.activity.SearchActivity;
import com.ixvelio.azy.bean.BannerItemNew;
import com.ixvelio.azy.bean.NewsDetailsInfo;
import com.ixvelio.azy.chat.messages.MessageListActivity;
import com.ixvelio.azy.fragment.chat.ChatFragment;
import com.ixvelio.azy.fragment.setting.SettingFragment;
import com.youth.banner.Banner;


import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Reads the activities that the home screen starts.
     */
    private ShadowActivity shadow;

    @Before
    public void launch() {
        controller = launchMain();
        activity = controller.get();
        shadow = shadowOf(activity);
    }

    @After
    public void close() {
        controller.destroy();
    }

    private ViewPager bannerPager() {
        Banner banner = activity.findViewById(R.id.banner);
        // The Banner's first child is its ViewPager, which is where the adapter is read and pages
        // are built.
        return (ViewPager) banner.getChildAt(0);
    }

    /** Taps banner page i as a person would and returns the screen it opened, if any. */
    private Intent tapBanner(int i) {
        ViewPager pager = bannerPager();
        ((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
        // Null when the tap starts nothing.
        return shadow.getNextStartedActivity();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.main_recyclerView);
    }

    @Test
    public void opensOnHomeAndTabsSwitch() {
        // The static fragment fields hold the current tab instances, and only one tab is visible
        // at a time.
        assertTrue(HomeFragment.fragment.isVisible());
        assertTrue(ChatFragment.fragment.isHidden());
        assertTrue(SettingFragment.fragment.isHidden());
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);

        navigation.setSelectedItemId(R.id.navigation_chat);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(ChatFragment.fragment.isVisible());
        assertTrue(HomeFragment.fragment.isHidden());

        navigation.setSelectedItemId(R.id.navigation_setting);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(SettingFragment.fragment.isVisible());
        assertTrue(ChatFragment.fragment.isHidden());

        navigation.setSelectedItemId(R.id.navigation_home);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(HomeFragment.fragment.isVisible());
        assertTrue(SettingFragment.fragment.isHidden());
    }

    @Test
    public void aRebuiltScreenKeepsItsThreeTabsAndTheOneShown() {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_chat);
        shadowOf(activity.getMainLooper()).idle();
        // recreate rebuilds the activity, and the FragmentManager restores its fragments; the
        // count below checks that no duplicate tabs were added.
        controller.recreate();
        activity = controller.get();
        shadowOf(activity.getMainLooper()).idle();
        List<Fragment> tabs = new ArrayList<>();
        // Only fragments in the container are tabs, so any others are left out.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container) {
                tabs.add(f);
            }
        }
        assertEquals(3, tabs.size());
        // Restored tabs keep the order home, chat, setting, and the chat tab chosen before the
        // rebuild is still the one shown.
        assertTrue(tabs.get(1).isVisible() && tabs.get(0).isHidden() && tabs.get(2).isHidden());
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(tabs.get(0).isVisible() && tabs.get(1).isHidden());
    }

    @Test
    public void bannerTapOpensTheScreenOfItsCovermap() {
        waitFor(() -> bannerPager().getAdapter() != null);
        // Three banners are served, one for each route tested below.
        assertEquals(3, bannerPager().getAdapter().getCount());

        Intent doctors = tapBanner(0);
        assertEquals(GoodDoctorActivity.class.getName(), doctors.getComponent().getClassName());
        // Pages 0 and 1 both open GoodDoctorActivity, told apart by the "from" extra.
        assertEquals(GoodDoctorActivity.DOCTOR, doctors.getStringExtra("from"));

        Intent hospitals = tapBanner(1);
        assertEquals(GoodDoctorActivity.HSOPITAL, hospitals.getStringExtra("from"));

        Intent news = tapBanner(2);
        assertEquals(DetailActivity.class.getName(), news.getComponent().getClassName());
        NewsDetailsInfo info = (NewsDetailsInfo) news.getSerializableExtra("NewsDetailsInfo");
        // Page 2 opens the news detail for news id 13.
        assertEquals(13, info.getNews_id());
    }

    @Test
    public void bannerTapWithUnknownCovermapOrNoBannersDoesNothing() {
        waitFor(() -> bannerPager().getAdapter() != null);
        BannerItemNew unknown = new BannerItemNew();
        unknown.setCovermap_id(9);
        // Swaps the fragment's banner list for one whose covermap matches no route, so the tap
        // starts nothing.
        HomeFragment.fragment.newBannerList.clear();
        HomeFragment.fragment.newBannerList.add(unknown);
        assertNull(tapBanner(0));

        HomeFragment.fragment.newBannerList.clear();
        // With an empty list a tap at position 0 also starts nothing, rather than failing on the
        // index.
        assertNull(tapBanner(0));
    }

    @Test
    public void aBannerAnswerWithoutListKeepsTheBanners() throws Exception {
        waitFor(() -> bannerPager().getAdapter() != null);
        // What reaches RxJava's error handler would end the app on a device.
        List<Throwable> crashes = new ArrayList<>();
        // Collects the errors in a list instead, so the test can assert that none occurred.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // banner_new is answered with a null info, and the fragment logs "getBannerNew:  null"
        // under its TAG; the wait watches for that log.
        try (AutoCloseable answer = new ApiTap().answer("/api/apinews/banner_new", "{\"status\":0,\"error\":\"\",\"info\":null}")) {
            pullToRefresh(activity.findViewById(R.id.main_refresh_layout));
            waitFor(() -> ShadowLog.getLogsForTag(HomeFragment.TAG).stream()
                    .anyMatch(log -> log.msg.equals("getBannerNew:  null")));
        } finally {
            // Resets the handler even on failure, so later tests use the default again.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(Collections.emptyList(), crashes);
        // The banners loaded earlier are kept, and page 0 still opens the doctors.
        assertEquals(GoodDoctorActivity.DOCTOR, tapBanner(0).getStringExtra("from"));
    }

    @Test
    public void gridShowsTheCategoriesThenMoreAndOpensGoods() {
        waitFor(() -> grid().getAdapter() != null);
        shadowOf(activity.getMainLooper()).idle();
        // Eight cells: the categories followed by 更多 at index 7.
        assertEquals(8, grid().getAdapter().getItemCount());
        assertEquals("肿瘤基因检测", visibleTexts(grid().getChildAt(0)).get(0));
        View more = grid().getChildAt(7);
        assertEquals("更多", visibleTexts(more).get(0));

        grid().getChildAt(0).performClick();
        Intent first = shadow.getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), first.getComponent().getClassName());
        // The first category opens GoodsActivity with position 1 and its name.
        assertEquals(1, first.getIntExtra("position", 0));
        assertEquals("肿瘤基因检测", first.getStringExtra("name"));

        more.performClick();
        // 更多 passes position -1.
        assertEquals(-1, shadow.getNextStartedActivity().getIntExtra("position", 0));
    }

    @Test
    public void newsTabsListTheirCategoryAndOpenDetail() {
        TabLayout tabs = activity.findViewById(R.id.tableLayout);
        // Waits for the three news tabs and for the first list to hold items.
        waitFor(() -> tabs.getTabCount() == 3 && newsList() != null && newsList().getAdapter().getItemCount() > 0);
        assertEquals("健康资讯", tabs.getTabAt(0).getText().toString());
        assertEquals("基因科普", tabs.getTabAt(1).getText().toString());
        // Category 1 holds 12 news: the first page shows 10.
        assertEquals(10, newsList().getAdapter().getItemCount());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager is as tall as its tallest page: all 10 rows of the first are laid out.
        waitFor(() -> shownNews(pager, 1) != null && shownNews(pager, 1).getChildCount() == 4);
        assertEquals(10, newsList().getChildCount());
        pager.setCurrentItem(1);
        waitFor(() -> shownNews(pager, 1) != null && shownNews(pager, 1).getAdapter().getItemCount() > 0);
        // Page 1 holds four news items.
        assertEquals(4, shownNews(pager, 1).getAdapter().getItemCount());

        RecyclerView list = newsList();
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the first row opens the detail of news id 1.
        assertEquals(1, ((NewsDetailsInfo) detail.getSerializableExtra("NewsDetailsInfo")).getNews_id());
    }

    private RecyclerView newsList() {
        // activity.findViewById returns the first matching view in the hierarchy, so with more
        // than one page attached this picks a single list; shownNews reaches a chosen page.
        return activity.findViewById(R.id.news_detail_recyclerView);
    }

    private RecyclerView shownNews(ViewPager pager, int position) {
        SmartPagerAdapter adapter = (SmartPagerAdapter) pager.getAdapter();
        // The page fragment has no view until the pager creates it, which is why this returns null
        // before then.
        View view = adapter.getItem(position).getView();
        return view == null ? null : view.findViewById(R.id.news_detail_recyclerView);
    }

    @Test
    public void phoneAndChatButtonsUseNowTalking() {
        View phone = activity.findViewById(R.id.phone_button);
        waitFor(phone::hasOnClickListeners);
        phone.performClick();
        Intent dial = shadow.getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer, so no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-1234", dial.getDataString());

        activity.findViewById(R.id.chat_button).performClick();
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        // The home chat button opens the chat with partner 1000.
        assertEquals("1000", chat.getStringExtra("chat_id"));
    }

    @Test
    public void pullToRefreshReloadsTheSections() throws Exception {
        waitFor(() -> grid().getAdapter() != null && ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView.Adapter oldGrid = grid().getAdapter();
        ViewPager news = activity.findViewById(R.id.viewPager);
        Object oldNews = news.getAdapter();

        pullToRefresh(activity.findViewById(R.id.main_refresh_layout));

        // A refresh must replace both the grid's adapter and the news pager's adapter with new
        // instances, so the test compares them by identity.
        waitFor(() -> grid().getAdapter() != oldGrid && news.getAdapter() != oldNews);
    }

    @Test
    public void searchBoxOpensSearch() {
        activity.findViewById(R.id.searchView).performClick();
        // The search box starts SearchActivity.
        assertEquals(SearchActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
