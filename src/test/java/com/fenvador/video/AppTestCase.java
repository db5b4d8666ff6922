package com.fenvador.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fenvador.video.app.Analytics;
import com.fenvador.video.app.Preferences;
import com.fenvador.video.app.manager.AuthenticationManager_;
import com.fenvador.video.ui.activity.InitialActivity_;
import com.fenvador.video.ui.activity.TabbedBrowseActivity_;
import com.fenvador.video.ui.routing.UIRouter_;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import com.roxiemobile.materialdesign.ui.activity.RootFragmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import stubserver.ApiServer;

/**
 * Runs the app under Robolectric against stubs/server, started on a loopback port with data that
 * the test writes; the settings point the app's requests and the storage stand-in at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * A format taking a version name and a build number. These tests treat build 10 as no update:
     * the feed and tabs show. Builds 11 and 12 bring up the update screen.
     */
    protected static final String UPDATE = "{\"type\":\"optional\",\"application\":{\"id\":\"com.fenvador.video\","
            + "\"version\":\"%s\",\"build\":%d,\"link\":\"http://downloads.video.example/video.apk\"}}";

    /**
     * Each test gets a fresh folder, removed afterwards. Every startServer call takes a new
     * subfolder inside it, so a restarted server never reads data written for an earlier one.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    protected ApiServer mServer;

    @Before
    public void startServer() throws Exception {
        // The default for every test: 20 videos, and a storage configuration that offers build 10,
        // so no update screen appears.
        startServer(catalogue(20), "{\"application_update\":" + String.format(UPDATE, "1.0.0", 10) + "}");
    }

    @After
    public void stopServer() throws Exception {
        mServer.stop();
        // The app's singletons outlive a test in Robolectric's class loader: start each test afresh.
        Preferences.setLastKnownVersionName(null);
        // Only static fields named sContext or instance_ in these three classes are reset. Any
        // other static state in them carries over to the next test.
        for (Class<?> type : new Class<?>[] {Analytics.class, AuthenticationManager_.class, UIRouter_.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals("sContext") || field.getName().equals("instance_")) {
                    field.setAccessible(true);
                    // The fields are static, so the receiver passed is null.
                    field.set(null, null);
                }
            }
        }
    }

    /** (Re)starts the server with this catalogue and, when not null, this storage configuration. */
    protected void startServer(String catalogue, String configuration) throws Exception {
        // A test calling this again replaces the server that @Before started. The old one is
        // stopped so it no longer answers.
        if (mServer != null) {
            mServer.stop();
        }
        File data = mFolder.newFolder();
        Files.write(new File(data, "catalogue.json").toPath(), catalogue.getBytes(StandardCharsets.UTF_8));
        // With a null configuration no file is written, and the browser then shows its error
        // layout.
        if (configuration != null) {
            // The storage directory set below is the data folder, so the configuration must sit at
            // this path relative to it.
            File config = new File(data, "app-config.example/public/config/production.json");
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), configuration.getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port. The URL is known only after start, so the
        // properties are set afterwards, on every restart.
        mServer = ApiServer.start(data, 0);
        System.setProperty("networkingapi.server", mServer.url());
        System.setProperty("firebase.storage.dir", data.getPath());
    }

    /**
     * A catalogue of that many videos ("Video 1", ...): odd ones in category 1 and tag 1, even
     * ones in category 2 and tag 2; each video has a 720p and a 360p file.
     */
    protected static String catalogue(int videos) {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= videos; i++) {
            // Odd numbers go to group 1 and even to group 2. For example, catalogue(3) puts Video
            // 1 and Video 3 in category 1 and Video 2 in category 2.
            int group = (i % 2 == 1) ? 1 : 2;
            // A comma goes before every item but the first. catalogue(0) gives an empty video
            // list.
            items.append(i > 1 ? "," : "").append(String.format("{\"id\":\"%d\",\"title\":\"Video %d\",\"duration\":60,"
                    + "\"is_hd\":true,\"categories\":[%d],\"tags\":[%d],\"files\":[{\"title\":\"720p\",\"is_hd\":true},"
                    + "{\"title\":\"360p\",\"is_hd\":false}]}", i, i, group, group));
        }
        return "{\"client\":{\"id\":\"video-android\",\"secret\":\"video-android-secret\"},"
                + "\"users\":[{\"username\":\"jane\",\"password\":\"secret\",\"account\":{\"id\":1,\"username\":\"jane\","
                + "\"email\":\"jane@mail.example\"}}],"
                + "\"services\":[{\"title\":\"Watch One\",\"path\":\"/service/one\"},{\"title\":\"Watch Two\",\"path\":\"/service/two\"}],"
                + "\"categories\":[{\"id\":1,\"title\":\"Odd\"},{\"id\":2,\"title\":\"Even\"}],"
                + "\"tags\":[{\"id\":1,\"title\":\"first\"},{\"id\":2,\"title\":\"second\"}],"
                + "\"videos\":[" + items + "]}";
    }

    /** Launches the app as a user does: the launcher activity, then the browser it opens. */
    protected static TabbedBrowseActivity_ launchBrowser() {
        // setup() runs the launcher through resume. The intent it started is reused, so the
        // browser gets the same extras the launcher sent.
        InitialActivity_ initial = Robolectric.buildActivity(InitialActivity_.class).setup().get();
        Intent next = shadowOf(initial).getNextStartedActivity();
        return Robolectric.buildActivity(TabbedBrowseActivity_.class, next).setup().get();
    }

    /** Opens the fragment in RootFragmentActivity as the app does, with RootFragmentActivity.actionStart. */
    protected static Activity open(Class<? extends Fragment> fragment, Bundle extras) {
        // actionStart is called with the application context, so the started intent is read from
        // the application's shadow, not an activity's.
        RootFragmentActivity.actionStart(RuntimeEnvironment.getApplication(), fragment, extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(RootFragmentActivity.class, intent).setup().get();
        // Runs the fragment work posted to the main looper, so the fragment's views exist on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first shown view of that type in the view's tree, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first, parent before children. Views that are not shown never match.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts shown in the view's tree, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are skipped. The order is depth-first, parent before children.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Lets the main looper and the requests run until the condition holds (10 s at most). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 s. The sleep gives the requests, which do not run on the
        // main looper, time to answer between idles.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
