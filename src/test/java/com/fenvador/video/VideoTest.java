/*
 * Drives the app under Robolectric from the browse screen into a video's screen. openFirstVideo
 * taps the first card, replays the intent that tap recorded and builds the resulting activity,
 * stopping mServer first when asked. One test checks the title, the file rows and the hidden
 * banner, then that Play launches the player with title and URL and logs a Watch event. The other
 * checks that a failed load shows Retry and logs Load Files, and that Retry after startServer
 * fills the list.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.fenvador.video.ui.activity.TabbedBrowseActivity_;
import com.roxiemobile.materialdesign.ui.activity.RootFragmentActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import tcking.github.com.giraffeplayer.GiraffePlayerActivity;

/** Job 6: a card opens the video screen, which lists the video's files; Play opens the player. */
public class VideoTest extends AppTestCase {

    @Test
    public void cardOpensTheVideoAndPlayOpensThePlayer() throws Exception {
        Activity video = openFirstVideo(false);
        View files = video.findViewById(R.id.layout_files_container);
        idleUntil(() -> texts(files).contains("720p"));

        assertEquals("Video 1", ((TextView) video.findViewById(R.id.text_title)).getText().toString());
        assertEquals(List.of("720p", "Play", "360p", "Play"), texts(files));
        idleUntil(() -> video.findViewById(R.id.banner_ad_view).getVisibility() == View.GONE);

        // Cleared so that get(0) below is the entry logged by the Play click rather than an
        // earlier Tracker entry.
        ShadowLog.clear();
        video.findViewById(R.id.button_play).performClick();
        Intent player = shadowOf(video).getNextStartedActivity();
        assertEquals(GiraffePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Video 1", player.getStringExtra(GiraffePlayerActivity.EXTRA_TITLE));
        assertEquals(mServer.url() + "/media/1/1.mp4", player.getStringExtra(GiraffePlayerActivity.EXTRA_URL));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("action=Watch"));
    }

    @Test
    public void pageThatCannotBeDownloadedShowsRetry() throws Exception {
        Activity video = openFirstVideo(true);
        View files = video.findViewById(R.id.layout_files_container);
        idleUntil(() -> texts(files).contains("Retry"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(item -> item.msg.contains("action=Load Files")));

        startServer(catalogue(20), "{}");
        files.findViewById(R.id.button_retry).performClick();
        idleUntil(() -> texts(files).contains("720p"));
    }

    private Activity openFirstVideo(boolean serverDown) throws Exception {
        TabbedBrowseActivity_ browser = launchBrowser();
        // The server is stopped only after the browser shows an image, so only requests made from
        // the video screen meet it stopped.
        idleUntil(() -> browser.findViewById(R.id.view_image) != null);
        if (serverDown) {
            mServer.stop();
        }
        browser.findViewById(R.id.view_image).performClick();
        Intent intent = shadowOf(browser).getNextStartedActivity();
        // Robolectric records the started intent instead of launching it; setup() then takes the
        // new activity through create, start and resume.
        return Robolectric.buildActivity(RootFragmentActivity.class, intent).setup().get();
    }
}
