/*
 * Robolectric tests for SearchActivity, whose search field sits in the action bar's custom view
 * and searches on the IME search action. The first test goes from Home's search box to the
 * results, opens one, and then checks the no-result toast. The second uses ApiTap to answer the
 * search endpoint first with a null list and then with a news item that has no images.
 */
package com.ixvelio.azy.activity;

import static com.ixvelio.azy.AppTestSupport.launchMain;
import static com.ixvelio.azy.AppTestSupport.visibleTexts;
import static com.ixvelio.azy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvelio.azy.MainActivity;
import com.ixvelio.azy.ApiTap;
import com.ixvelio.azy.R;
import com.ixvelio.azy.bean.NewsDetailsInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void theKeywordListsMatchingNewsThatOpenAndNoMatchSaysSo() {
        ActivityController<MainActivity> main = launchMain();
        // The search box only records the start of SearchActivity, so the screen is built from
        // that intent.
        main.get().findViewById(R.id.searchView).performClick();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        SearchActivity screen = controller.get();
        // The EditText is part of the action bar's custom view, not the content view, so it is
        // looked up there.
        EditText field = screen.getSupportActionBar().getCustomView().findViewById(R.id.search_text);
        RecyclerView list = screen.findViewById(R.id.search_recyclerView);

        field.setText("基因");
        // Plays the keyboard's search key, which is what runs the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("什么是基因检测", visibleTexts(list.getChildAt(0)).get(0));
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // 13 is the first match's news_id, passed on as a Serializable NewsDetailsInfo.
        assertEquals(13, ((NewsDetailsInfo) detail.getSerializableExtra("NewsDetailsInfo")).getNews_id());

        field.setText("无此内容");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "无结果".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match empties the list instead of keeping the previous four rows.
        assertEquals(0, list.getAdapter().getItemCount());
        controller.destroy();
        main.destroy();
    }

    @Test
    public void anAnswerWithoutListSaysNoResultAndNewsWithoutImagesAreListed() throws Exception {
        // Built without an intent, so the screen opens directly and not from Home.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        EditText field = controller.get().getSupportActionBar().getCustomView().findViewById(R.id.search_text);
        RecyclerView list = controller.get().findViewById(R.id.search_recyclerView);
        field.setText("基因");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A real search fills the list first, so the null answer below has to clear four rows, not
        // an already empty list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        try (AutoCloseable answer = new ApiTap().answer("/api/apisearch/index", "{\"status\":0,\"error\":\"\",\"info\":null}")) {
            // The field still holds the keyword, so the same search is sent again, now answered by
            // ApiTap.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> "无结果".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, list.getAdapter().getItemCount());
        }
        JsonObject news = new JsonObject();
        news.addProperty("news_id", 99);
        news.addProperty("news_title", "无图资讯");
        // An empty news_img array: the row must still bind and show its title without an image.
        news.add("news_img", new JsonArray());
        JsonArray found = new JsonArray();
        found.add(news);
        try (AutoCloseable answer = new ApiTap().answer("/api/apisearch/index", "{\"status\":0,\"error\":\"\",\"info\":" + found + "}")) {
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> list.getChildCount() == 1);
            assertEquals("无图资讯", visibleTexts(list.getChildAt(0)).get(0));
        }
        controller.destroy();
    }
}
