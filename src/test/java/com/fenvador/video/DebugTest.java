/*
 * Checks the debug screen, DummyFragment inside DrawerFragmentActivity, against a small
 * hand-written catalogue. Each button is judged by the first line it logs under the DummyFragment
 * tag, read back through ShadowLog. Every list in the catalogue holds one or two items, so each
 * expected count can be traced by hand.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.fenvador.video.ui.activity.base.DrawerFragmentActivity;
import com.fenvador.video.ui.activity.base.DrawerFragmentActivity_;
import com.fenvador.video.ui.fragment.DummyFragment;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.materialdesign.ui.routing.RootIntentBuilder;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 12: each button of the debug screen runs its request and logs what came back. */
public class DebugTest extends AppTestCase {

    @Test
    public void buttonsRunTheirRequestsAndLogTheAnswers() throws Exception {
        // One user and two videos; categories, tags, channels and actors each hold one item with
        // id 100. Video One belongs to all four, Two only to category 100.
        startServer("{\"client\":{\"id\":\"video-android\",\"secret\":\"video-android-secret\"},"
                + "\"users\":[{\"username\":\"name\",\"password\":\"pass\",\"account\":{\"id\":2,\"username\":\"name\",\"email\":\"n@mail.example\"}}],"
                + "\"categories\":[{\"id\":100,\"title\":\"C\"}],\"tags\":[{\"id\":100,\"title\":\"T\"}],"
                + "\"channels\":[{\"id\":100,\"title\":\"Ch\"}],\"actors\":[{\"id\":100,\"title\":\"A\"}],\"videos\":["
                + "{\"id\":\"1\",\"title\":\"One\",\"duration\":60,\"categories\":[100],\"tags\":[100],\"channels\":[100],\"actors\":[100]},"
                + "{\"id\":\"2\",\"title\":\"Two\",\"duration\":60,\"categories\":[100]}]}", "{}");
        Intent intent = new RootIntentBuilder().activity(DrawerFragmentActivity.class, null)
                .fragment(DummyFragment.class).build(RuntimeEnvironment.getApplication());
        Activity debug = Robolectric.buildActivity(DrawerFragmentActivity_.class, intent).setup().get();
        // The buttons exist only once the fragment's layout is inflated through the main looper.
        idleUntil(() -> debug.findViewById(R.id.button_login) != null);
        Logger.shared().logLevel(Logger.LogLevel.Debug);

        // The session is logged masked while one exists and as null once logout has run.
        assertEquals("LI + Session: ***", click(debug, R.id.button_login));
        assertEquals("GS + Session: ***", click(debug, R.id.button_preflight));
        assertEquals("LO + Session: null", click(debug, R.id.button_logout));
        int[] buttons = {R.id.button_get_videos, R.id.button_get_categories, R.id.button_get_videos_from_category,
            R.id.button_get_channels, R.id.button_get_videos_from_channel, R.id.button_get_pornstars,
            R.id.button_get_videos_with_pornstar, R.id.button_get_tags, R.id.button_get_videos_with_tag};
        // Counts in button order: 2 videos, 1 category, 2 videos in category 100, 1 channel, 1
        // video in it (only One), then 1 each for actors, videos with the actor, tags and videos
        // with the tag.
        List<String> counts = List.of("2", "1", "2", "1", "1", "1", "1", "1", "1");
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(counts.get(i), click(debug, buttons[i]));
        }

        debug.findViewById(R.id.button_play_me).performClick();
        Intent play = shadowOf(debug).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Only the action and the MIME type are checked, not the data URI.
        assertEquals("video/mp4", play.getType());
    }

    /** Taps the button and returns the first line that the debug screen logged for it. */
    private static String click(Activity debug, int button) throws InterruptedException {
        // Clearing first makes get(0) the line of this click, not one left over from an earlier
        // button.
        ShadowLog.clear();
        debug.findViewById(button).performClick();
        // The request goes to the stub server, so the log line appears only after the looper has
        // delivered the answer.
        idleUntil(() -> !ShadowLog.getLogsForTag("DummyFragment").isEmpty());
        return ShadowLog.getLogsForTag("DummyFragment").get(0).msg;
    }
}
