/*
 * Robolectric test of the favourites list reached from the Me tab: the first open shows the empty
 * state, then two news items are favoured on the backend and a fresh screen lists them. Each
 * openFromMe call launches its own MainActivity and CollectionActivity and adds both to opened,
 * which @After destroys.
 */
package com.ixvelio.azy.activity.collection;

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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.R;
import com.ixvelio.azy.activity.DetailActivity;
import com.ixvelio.azy.bean.NewsDetailsInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /**
     * Every controller a test opens, so close() can destroy each one, main screens included.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    /** Me → 我的收藏, as a person taps it. */
    private CollectionActivity openFromMe() {
        ActivityController<MainActivity> main = launchMain();
        opened.add(main);
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_setting);
        // Lets the tab switch and its fragment settle before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.get().findViewById(R.id.setting_recyclerView);
        waitFor(() -> menu.getChildCount() > 3);
        // Guards the menu position: the fourth row must be 我的收藏 (my favourites) before it is
        // tapped.
        assertEquals("我的收藏", visibleTexts(menu.getChildAt(3)).get(0));
        menu.getChildAt(3).performClick();
        // Builds the screen from the Intent the tap started, so it gets the same extras.
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void favour(int user, int news) {
        JsonObject body = new JsonObject();
        body.addProperty("tuser_id", user);
        body.addProperty("t_id", news);
        // Posts straight to the backend; only screens opened after this see the favourite.
        post("/api/Apiyun/up_collection", body);
    }

    @Test
    public void listsTheFavouredNewsLatestFirstAndOpensThem() {
        int user = signIn();
        CollectionActivity empty = openFromMe();
        waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        favour(user, 3);
        favour(user, 14);
        // The list loads when the screen opens, so a new screen is opened instead of reusing the
        // empty one.
        CollectionActivity screen = openFromMe();
        RecyclerView list = screen.findViewById(R.id.collection_recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
        // Latest first: news 3 and then 14 were favoured, so row 0 holds 14's title and row 1
        // holds 3's.
        assertEquals("遗传病是怎样传给下一代的", visibleTexts(list.getChildAt(0)).get(0));
        assertEquals("高血压患者的饮食注意事项", visibleTexts(list.getChildAt(1)).get(0));
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row hands its NewsDetailsInfo to DetailActivity as a serializable extra.
        assertEquals(3, ((NewsDetailsInfo) detail.getSerializableExtra("NewsDetailsInfo")).getNews_id());
    }
}
