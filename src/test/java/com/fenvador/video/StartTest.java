package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.fenvador.video.ui.activity.InitialActivity_;
import com.fenvador.video.ui.activity.TabbedBrowseActivity_;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheBrowser() {
        InitialActivity_ activity = Robolectric.buildActivity(InitialActivity_.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabbedBrowseActivity_.class.getName(), next.getComponent().getClassName());
    }
}
