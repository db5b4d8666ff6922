/*
 * Opens screens directly and checks their titles, drawers, feed or update content, and the alert
 * dialogs. Screens start either through open or by building DrawerFragmentActivity_ from a
 * RootIntentBuilder intent. Drawers are checked through the fragment in the drawer menu container,
 * and dialogs through ShadowAlertDialog.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.fenvador.domainservices.data.model.ImmutableServiceModel;
import com.fenvador.video.ui.activity.base.DrawerFragmentActivity;
import com.fenvador.video.ui.activity.base.DrawerFragmentActivity_;
import com.fenvador.video.ui.dialog.DialogFragmentManager;
import com.fenvador.video.ui.fragment.BaseApplicationFragment;
import com.fenvador.video.ui.fragment.EmptyFragment;
import com.fenvador.video.ui.fragment.drawer.AppUpdateDrawer_;
import com.fenvador.video.ui.fragment.drawer.AppUpdateDrawer;
import com.fenvador.video.ui.fragment.drawer.NavigationDrawerFragment;
import com.fenvador.video.ui.fragment.drawer.NavigationDrawerFragment_;
import com.fenvador.video.ui.fragment.screen.authentication.LoginFragment;
import com.fenvador.video.ui.fragment.screen.authentication.UserAccountFragment;
import com.fenvador.video.ui.fragment.screen.video_feed.PreloadVideoFeedFragment;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.materialdesign.ui.routing.RootIntentBuilder;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 13 and 14: the screens nothing opens yet, and the error alerts. */
public class ScreensTest extends AppTestCase {

    @Test
    public void userAccountAndTheOtherDrawersOpen() throws Exception {
        // A null bundle opens the account screen with no arguments.
        Activity account = open(UserAccountFragment.class, null);
        assertEquals("User Account", account.getTitle());
        // The home item acts as Up and finishes the activity.
        shadowOf(account).clickMenuItem(android.R.id.home);
        assertTrue(account.isFinishing());

        Intent intent = new RootIntentBuilder().activity(DrawerFragmentActivity.class, null)
                .fragment(EmptyFragment.class).build(RuntimeEnvironment.getApplication());
        FragmentActivity drawers = Robolectric.buildActivity(DrawerFragmentActivity_.class, intent).setup().get();
        // The new drawer appears only after the main looper runs, hence the wait for its fragment.
        NavigationDrawerFragment.replaceDrawerMenu(drawers);
        idleUntil(() -> menu(drawers) instanceof NavigationDrawerFragment_);
        // The second replacement swaps the navigation drawer for the update drawer in the same
        // container.
        AppUpdateDrawer.replaceDrawerMenu(drawers);
        idleUntil(() -> menu(drawers) instanceof AppUpdateDrawer_);
        NavigationView navigation = drawers.findViewById(R.id.view_nav_drawer);
        assertEquals(5, navigation.getMenu().size());
    }

    @Test
    public void latestVideosShowTheFeedOrTheUpdate() throws Exception {
        // The update goes in just before the users key, so the catalogue itself carries
        // application_update with build 10, then the users list as before.
        String update = "\"application_update\":" + String.format(UPDATE, "1.0.0", 10) + ",\"users\"";
        startServer(catalogue(3).replace("\"users\"", update), "{}");
        Bundle extras = new Bundle();
        extras.putSerializable("service", ImmutableServiceModel.builder().title("Watch One")
                .link(URI.create("http://staging.api.example/service/one")).build());
        Activity latest = open(PreloadVideoFeedFragment.class, extras);
        // With build 10 the screen shows the feed, so Video 1 appears.
        idleUntil(() -> texts(latest.findViewById(R.id.mdg__layout_content)).contains("Video 1"));

        // The same update with build 12 makes the screen show the update in place of the feed.
        startServer(catalogue(3).replace("\"users\"", update.replace("\"build\":10", "\"build\":12")), "{}");
        Activity offered = open(PreloadVideoFeedFragment.class, extras);
        // Comparing the whole list also shows that no video row is present.
        idleUntil(() -> texts(offered.findViewById(R.id.mdg__layout_content))
                .equals(List.of("A new version of Video is available: 1.0.0", "Download and install")));
    }

    @Test
    public void errorAlertsShowTheirMessages() {
        FragmentActivity login = (FragmentActivity) open(LoginFragment.class, null);
        BaseApplicationFragment fragment = (BaseApplicationFragment) login.getSupportFragmentManager()
                .findFragmentById(R.id.mdg__layout_content);
        // The alert shows at once, and message() reads it as the latest dialog.
        fragment.showUnimplementedAlertDialog();
        assertEquals("This feature is not ready yet.", message());

        // A transport-layer error wrapping an IOException whose message is checked further down.
        RestApiError error = new RestApiError(RestApiError.Type.TRANSPORT_LAYER, new IOException("refused"));
        new DialogFragmentManager(login).showErrorAlertDialog(error);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // With default logging the alert gives a generic message, not the exception's text.
        assertEquals("An unexpected error occurred. Please try again later.", message());

        // At Debug level the same call throws a RuntimeException in place of the alert.
        Logger.shared().logLevel(Logger.LogLevel.Debug);
        try {
            new DialogFragmentManager(login).showErrorAlertDialog(error);
            fail("no exception with Debug logging");
        }
        catch (RuntimeException expected) {
            // The cause is the IOException built above, recognised by its message.
            assertEquals("refused", expected.getCause().getMessage());
        }
    }

    private static String message() {
        // Reads the dialog shown last, so each check sees the alert just raised.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    private static Fragment menu(FragmentActivity activity) {
        // The drawer menu fragment sits in this container, and each replaceDrawerMenu call changes
        // it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mdg__layout_drawer_menu);
    }
}
