/*
 * Tests InitialActivity_, the launcher: each start logs analytics events under the Tracker tag,
 * saves the current version name and starts the browser, and a fresh install also clears the
 * cookie store. Event actions are read back from ShadowLog. AppTestCase clears the saved version
 * name after every test, so the first test starts as a fresh install.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import com.fenvador.domainservices.data.model.ImmutableTokenModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.TokenType;
import com.fenvador.video.app.Application;
import com.fenvador.video.app.Preferences;
import com.fenvador.video.app.manager.AuthenticationManager;
import com.fenvador.video.ui.activity.InitialActivity_;
import com.fenvador.video.ui.activity.TabbedBrowseActivity;
import com.fenvador.video.ui.activity.TabbedBrowseActivity_;
import com.roxiemobile.networkingapi.network.http.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 1: the launcher sends its events, resets the session and opens the browser. */
public class StartTest extends AppTestCase {

    @Test
    public void launcherSendsEventsResetsTheSessionAndOpensTheBrowser() {
        // A session cookie is stored first so the test can see the launcher remove it.
        Application.getNetworkContext().getCookieStore().add(URI.create("http://staging.api.example/"),
                new HttpCookie(Cookie.parse(HttpUrl.get("http://staging.api.example/"), "_dreamwalker_session=1")));

        InitialActivity_ activity = Robolectric.buildActivity(InitialActivity_.class).setup().get();

        // With no saved version name the start counts as an install, followed by a launch.
        assertEquals(List.of("Install", "Launch"), actions());
        // The launcher saves the current version name, here 1.0.0.
        assertEquals("1.0.0", Preferences.getLastKnownVersionName());
        assertTrue(Application.getNetworkContext().getCookieStore().getCookies().isEmpty());
        // The launcher finishes itself after starting the browser.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabbedBrowseActivity_.class.getName(), next.getComponent().getClassName());
        Bundle arguments = next.getBundleExtra("urn:roxiemobile:shared:extra.ACTIVITY").getBundle("urn:roxiemobile:shared:extra.ARGUMENTS");
        ServiceModel service = (ServiceModel) arguments.getSerializable(TabbedBrowseActivity.EXTRA_SERVICE);
        // Either catalogue service may be chosen, so only the shared prefixes are checked.
        assertTrue(service.getTitle().startsWith("Watch "));
        assertTrue(service.getLink().toString().startsWith("http://staging.api.example/service/"));
    }

    @Test
    public void laterStartsSendLaunchOrUpdateAndKeepTheToken() {
        AuthenticationManager auth = AuthenticationManager.getInstance(RuntimeEnvironment.getApplication());
        // The token set before the start must still be there afterwards.
        auth.authenticate(ImmutableTokenModel.builder().accessToken("abc").type(TokenType.BEARER).build(), null);
        Preferences.setLastKnownVersionName("1.0.0");
        Robolectric.buildActivity(InitialActivity_.class).setup();
        // A saved version equal to the current one sends only Launch.
        assertEquals(List.of("Launch"), actions());
        assertEquals("abc", auth.token().getAccessToken());

        // Clearing the log keeps the first start's events out of the next check.
        ShadowLog.clear();
        // An older saved version makes the start an update, after which the current name is saved.
        Preferences.setLastKnownVersionName("0.9.0");
        Robolectric.buildActivity(InitialActivity_.class).setup();
        assertEquals(List.of("Update", "Launch"), actions());
        assertEquals("1.0.0", Preferences.getLastKnownVersionName());
    }

    /** The actions of the analytics events sent, in order. */
    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            // Keeps only the word after action= in each message; a message without it stays whole.
            actions.add(item.msg.replaceAll(".*action=(\\w+).*", "$1"));
        }
        return actions;
    }
}
