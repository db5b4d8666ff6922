/*
 * Exercises the video feeds: the browser's Home tab, the feeds opened from a category or tag row,
 * and a category feed opened directly through open. A screen's list is the first shown
 * RecyclerView in its window. Counts include the trailing loading or retry row: with the paging
 * seen here, a first page of 15 videos shows as 16 rows.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.fenvador.domainservices.data.model.CategoryModel;
import com.fenvador.domainservices.data.model.ImmutableCategoryModel;
import com.fenvador.domainservices.data.model.ImmutableServiceModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.video.ui.activity.TabbedBrowseActivity_;
import com.fenvador.video.ui.fragment.screen.video_feed_from_category.VideoFeedFragment;
import com.roxiemobile.materialdesign.ui.activity.RootFragmentActivity;
import java.net.URI;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 3 to 5: the Home, category and tag feeds with endless paging. */
public class FeedTest extends AppTestCase {

    @Test
    public void homeFeedPagesUntilAnEmptyPageAndRetriesAFailedOne() throws Exception {
        TabbedBrowseActivity_ browser = launchBrowser();
        // Twenty videos: the first page brings 15 rows plus the loading row, 16 in all.
        idleUntil(() -> list(browser) != null && list(browser).getCount() == 16);
        RecyclerView list = list(browser);

        // The second page fails: the retry row shows, and Retry asks again for offset 15.
        mServer.stop();
        // With the server stopped, reaching the end asks for the next page, and that request
        // fails.
        scrollToEnd(list);
        idleUntil(() -> shown(list, R.id.button_retry));
        // A fresh server with the same catalogue answers the retry.
        startServer(catalogue(20), "{}");
        list.findViewById(R.id.button_retry).performClick();
        // Offset 15 of 20 returns Video 16 to Video 20, so 15 + 5 rows plus the loading row make
        // 21.
        idleUntil(() -> list.getCount() == 21);
        // Position 15 is the first row of the second page.
        assertEquals("Video 16", title(list.getAdapter(), list, 15));

        // Offset 30 gives an empty page: the list ends, with no loading row.
        scrollToEnd(list);
        // The empty page drops the loading row, leaving the 20 videos.
        idleUntil(() -> list.getCount() == 20);
    }

    @Test
    public void categoryRowOpensItsFeed() throws Exception {
        // Category 2 holds the even videos, so its feed starts at Video 2.
        assertFeedFromTab(0, "Even", "Category: Even", "Video 2");
    }

    @Test
    public void tagRowOpensItsFeed() throws Exception {
        // Tag first holds the odd videos, so its feed starts at Video 1.
        assertFeedFromTab(2, "first", "Tag: first", "Video 1");
    }

    @Test
    public void categoryFeedWithNoPreloadedVideosStartsAtTheFirstPage() throws Exception {
        // The service and category are built by hand, so the feed opens with no preloaded videos
        // and has to request the first page itself.
        ServiceModel service = ImmutableServiceModel.builder().title("Watch One")
                .link(URI.create("http://staging.api.example/service/one")).build();
        CategoryModel category = ImmutableCategoryModel.builder().id(1).title("Odd").videoCount(10).build();
        Activity feed = open(VideoFeedFragment.class, VideoFeedFragment.newExtras(service, category));
        RecyclerView list = list(feed);
        // Category 1 holds the ten odd videos of catalogue(20); they come in one page, shown with
        // the loading row after them.
        idleUntil(() -> list.getCount() == 11);
        assertEquals("Video 1", title(list.getAdapter(), list, 0));
    }

    /**
     * Taps the row of that title in the tab; the screen it opens has that title and shows the
     * row's ten videos, the first one given, with the loading row after them.
     */
    private void assertFeedFromTab(int tab, String row, String title, String firstVideo) throws Exception {
        TabbedBrowseActivity_ browser = launchBrowser();
        TabLayout tabs = browser.findViewById(R.id.view_tabs);
        idleUntil(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(tab).performClick();
        idleUntil(() -> texts(list(browser)).contains(row));
        RecyclerView rows = list(browser);
        // The row to tap is found by the position of its title among the list's texts.
        rows.getChildAt(texts(rows).indexOf(row)).performClick();

        Intent intent = shadowOf(browser).getNextStartedActivity();
        // The intent targets RootFragmentActivity, so the test builds that activity from it
        // directly.
        Activity feed = Robolectric.buildActivity(RootFragmentActivity.class, intent).setup().get();
        idleUntil(() -> list(feed) != null);
        assertEquals(title, feed.getTitle());
        RecyclerView list = list(feed);
        idleUntil(() -> list.getCount() == 11);
        assertEquals(firstVideo, title(list.getAdapter(), list, 0));
    }

    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        // Selecting the last position reaches the end, which is what asks for the next page; the
        // wait holds until that row is reported visible.
        list.setSelection(list.getCount() - 1);
        idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
    }

    private static boolean shown(View view, int id) {
        View found = view.findViewById(id);
        return found != null && found.isShown();
    }

    private static String title(ListAdapter adapter, ViewGroup parent, int position) {
        // Binds a fresh row view through the adapter, so a row off the screen can be read too.
        return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.text_title)).getText().toString();
    }

    /** The shown list of the screen. */
    private static RecyclerView list(Activity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }
}
