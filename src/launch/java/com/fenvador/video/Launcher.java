/*
 * Runs the app end to end against a local stub server. It starts the server on the sample data
 * directory and points the networking and storage system properties at it, all before any activity
 * is built. It then builds the launcher activity, and builds whatever activity that one started,
 * with the same intent. Finally it pumps the main looper until the list shows text or 15 seconds
 * pass, prints the action bar title, tab texts and list rows, and renders the window to a 480 by
 * 800 PNG.
 */
package com.fenvador.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.fenvador.video.ui.activity.InitialActivity_;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubserver.ApiServer;

/**
 * Starts the app (README: "Start"): stubs/server with its sample data, then the launcher activity
 * in Robolectric and the activity it opens; prints what the screen shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
        File data = new File("stubs/server/sample").getAbsoluteFile();
        // The server's address is read back from url() rather than built from a fixed port.
        ApiServer server = ApiServer.start(data, 0);
        System.setProperty("networkingapi.server", server.url());
        System.setProperty("firebase.storage.dir", data.getPath());

        Activity initial = Robolectric.buildActivity(InitialActivity_.class).setup().get();
        // The intent the launcher activity started names the next screen, and passing that same
        // intent to buildActivity hands its extras over. If nothing was started, next is null and
        // the following line throws.
        Intent next = shadowOf(initial).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(nextClass, next).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Polls every 20 ms for up to 15 s. Each pass runs the pending main-looper work, and the
        // loop stops early once the RecyclerView that AppTestCase.find returns holds any text,
        // since rows arrive asynchronously.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!AppTestCase.texts(AppTestCase.find(screen, RecyclerView.class)).isEmpty()) {
                break;
            }
        }

        System.out.println("Title: " + activity.getActionBar().getTitle());
        System.out.println("Tabs:  " + AppTestCase.texts(AppTestCase.find(screen, TabLayout.class)));
        for (String row : AppTestCase.texts(AppTestCase.find(screen, RecyclerView.class))) {
            System.out.println("Row:   " + row);
        }
        // The decor view is measured and laid out at exactly the bitmap's size before drawing, so
        // the whole window lands in the image.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
