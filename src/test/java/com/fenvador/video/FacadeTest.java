/*
 * Tests the facade, MainFragment inside DrawerFragmentActivity, which asks the stub server for a
 * token and the preflight, then lists the services or, when only one is on offer, opens the
 * browser with it. Each case edits the default catalogue by string replacement and restarts the
 * server. signOut clears the saved token and preflight between cases, so the next facade does not
 * reuse what the old server issued.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.video.app.manager.AuthenticationManager;
import com.fenvador.video.ui.activity.TabbedBrowseActivity;
import com.fenvador.video.ui.activity.TabbedBrowseActivity_;
import com.fenvador.video.ui.activity.base.DrawerFragmentActivity;
import com.fenvador.video.ui.activity.base.DrawerFragmentActivity_;
import com.fenvador.video.ui.fragment.screen.facade.MainFragment;
import com.roxiemobile.materialdesign.ui.routing.RootIntentBuilder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the facade gets a token and the preflight, then shows or opens the services. */
public class FacadeTest extends AppTestCase {
    /**
     * Matches the services part of catalogue() exactly, so replace can swap it for a catalogs
     * entry.
     */
    private static final String SERVICES = "\"services\":[{\"title\":\"Watch One\",\"path\":\"/service/one\"},"
            + "{\"title\":\"Watch Two\",\"path\":\"/service/two\"}]";

    @Test
    public void severalServicesAreListedAndATapOpensOne() throws Exception {
        Activity facade = openFacade();
        idleUntil(() -> texts(content(facade)).contains("Watch Two"));
        // The heading comes first, then the services in catalogue order.
        assertEquals(List.of("Supported Services", "Watch One", "Watch Two"), texts(content(facade)));
        assertTrue(AuthenticationManager.getInstance(facade).token() != null);

        ArrayList<View> titles = new ArrayList<>();
        content(facade).findViewsWithText(titles, "Watch Two", View.FIND_VIEWS_WITH_TEXT);
        ((View) titles.get(0).getParent()).performClick();
        assertEquals("Watch Two", serviceOf(shadowOf(facade).getNextStartedActivity()).getTitle());
    }

    @Test
    public void oneServiceOrACatalogueOpensTheBrowserAndARefusedTokenShowsRetry() throws Exception {
        // Removing the second service leaves one, which the facade opens without listing.
        startServer(catalogue(3).replace(",{\"title\":\"Watch Two\",\"path\":\"/service/two\"}", ""), "{}");
        Activity facade = openFacade();
        // peek waits without consuming the started intent; the next line takes it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("Watch One", serviceOf(shadowOf(facade).getNextStartedActivity()).getTitle());

        // The services now sit only inside one catalog, and its single service is the one opened.
        startServer(catalogue(3).replace(SERVICES, "\"catalogs\":[{\"id\":1,\"title\":\"Main\",\"services\":"
                + "[{\"title\":\"Watch Three\",\"path\":\"/service/three\"}]}]"), "{}");
        signOut();
        facade = openFacade();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("Watch Three", serviceOf(shadowOf(facade).getNextStartedActivity()).getTitle());

        signOut();
        // A changed client secret makes the server refuse the token request, which leaves the
        // error layout with Retry shown.
        startServer(catalogue(3).replace("video-android-secret", "another-secret"), "{}");
        Activity refused = openFacade();
        idleUntil(() -> refused.findViewById(R.id.layout_error_indicator).isShown());
        assertTrue(refused.findViewById(R.id.button_retry).isShown());
    }

    private static Activity openFacade() {
        Intent intent = new RootIntentBuilder().activity(DrawerFragmentActivity.class, null)
                .fragment(MainFragment.class).build(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(DrawerFragmentActivity_.class, intent).setup().get();
    }

    private static View content(Activity activity) {
        return activity.findViewById(R.id.mdg__layout_content);
    }

    /** A restarted server knows none of the tokens it issued before. */
    private static void signOut() {
        com.fenvador.video.app.Application.getInstance().setPreflight(null);
        AuthenticationManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
    }

    private static ServiceModel serviceOf(Intent intent) {
        // Fails unless the started activity is the browser, before its service is read.
        assertEquals(TabbedBrowseActivity_.class.getName(), intent.getComponent().getClassName());
        Bundle arguments = intent.getBundleExtra(RootIntentBuilder.EXTRA_ACTIVITY).getBundle(RootIntentBuilder.EXTRA_ARGUMENTS);
        return (ServiceModel) arguments.getSerializable(TabbedBrowseActivity.EXTRA_SERVICE);
    }
}
