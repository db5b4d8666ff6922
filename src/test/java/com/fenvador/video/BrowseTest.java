/*
 * Drives the tabbed browser end to end: each test starts it through launchBrowser against the stub
 * server, then polls with idleUntil until the loaded views appear. A test that needs other data
 * calls startServer first, which replaces the default data of twenty videos and a build-10 update.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.NavigationView;
import android.view.View;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.video.ui.activity.TabbedBrowseActivity;
import com.fenvador.video.ui.activity.TabbedBrowseActivity_;
import java.util.List;
import org.junit.Test;

/** Jobs 2 and 7: the browser loads the service and shows its three tabs, the error layout, or the update. */
public class BrowseTest extends AppTestCase {

    @Test
    public void browserShowsTheServiceInThreeTabs() throws Exception {
        // launchBrowser runs the launcher and builds the browser from the intent the launcher
        // started, so the service comes from the server's catalogue.
        TabbedBrowseActivity_ activity = launchBrowser();
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        // Tabs are added only after the service has loaded, so the test waits for all three before
        // it reads them.
        idleUntil(() -> tabs.getChildCount() == 3);

        Bundle arguments = activity.getIntent().getBundleExtra("urn:roxiemobile:shared:extra.ACTIVITY").getBundle("urn:roxiemobile:shared:extra.ARGUMENTS");
        ServiceModel service = (ServiceModel) arguments.getSerializable(TabbedBrowseActivity.EXTRA_SERVICE);
        assertEquals(service.getTitle(), activity.getActionBar().getTitle());
        assertEquals(List.of("Categories", "Home", "Tags"), texts(tabs));
        // Home is the middle of the three tabs, at position 1, and is the one selected at start.
        assertEquals(1, tabs.getSelectedTabPosition());
        idleUntil(() -> texts(activity.findViewById(R.id.view_pager)).contains("Video 1"));
        assertEquals("Video 1", texts(activity.findViewById(R.id.view_pager)).get(0));

        tabs.getChildAt(0).performClick();
        // catalogue() names category 1 Odd and category 2 Even, in that order.
        idleUntil(() -> texts(activity.findViewById(R.id.view_pager)).equals(List.of("Odd", "Even")));
        tabs.getChildAt(2).performClick();
        idleUntil(() -> texts(activity.findViewById(R.id.view_pager)).equals(List.of("first", "second")));

        NavigationView drawer = activity.findViewById(R.id.view_nav_drawer);
        assertEquals(5, drawer.getMenu().size());
    }

    @Test
    public void failuresShowTheErrorLayoutAndRetryRecovers() throws Exception {
        // An empty catalogue and no configuration file make loading fail, so the error layout
        // shows.
        startServer(catalogue(0), null);
        TabbedBrowseActivity_ activity = launchBrowser();
        View error = activity.findViewById(R.id.layout_error_indicator);
        idleUntil(error::isShown);

        // The configuration is there now, but the service's list is empty.
        startServer(catalogue(0), "{}");
        activity.findViewById(R.id.button_retry).performClick();
        // The test waits for the loading indicator to go away rather than for the error, because
        // the error view was already shown before this retry.
        idleUntil(() -> !activity.findViewById(R.id.layout_loading_indicator).isShown());
        assertTrue(error.isShown());

        // Three videos give the service a non-empty list, so this retry succeeds and the tabs take
        // the place of the error.
        startServer(catalogue(3), "{}");
        activity.findViewById(R.id.button_retry).performClick();
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        idleUntil(() -> tabs.getChildCount() == 3);
        assertTrue(!error.isShown());
    }

    @Test
    public void newerBuildShowsTheUpdateScreen() throws Exception {
        // Build 11, unlike the default build 10, makes the browser show the update screen with its
        // version name 2.0.0.
        startServer(catalogue(3), "{\"application_update\":" + String.format(UPDATE, "2.0.0", 11) + "}");
        TabbedBrowseActivity_ activity = launchBrowser();
        idleUntil(() -> activity.findViewById(R.id.label_new_version_available) != null);
        // The label can exist before the content's texts are filled in, hence the second wait.
        idleUntil(() -> texts(activity.findViewById(R.id.mdg__fragment_content)).size() > 0);

        assertEquals(List.of("A new version of Video is available: 2.0.0", "Download and install"),
                texts(activity.findViewById(R.id.mdg__fragment_content)));
        assertEquals(View.GONE, activity.findViewById(R.id.view_tabs).getVisibility());

        // Job 7: Download and install opens the offered link.
        activity.findViewById(R.id.button_download_and_install).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://downloads.video.example/video.apk", download.getDataString());
        // Masking with FLAG_ACTIVITY_NEW_TASK checks that one bit alone, whatever other flags the
        // intent carries.
        assertTrue((download.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
