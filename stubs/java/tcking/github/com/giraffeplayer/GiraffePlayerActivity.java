// Plain stand-in, not a rebuild: the GiraffePlayer video player. Its screen shows the title and
// the link of the video it was asked to play; both are in its intent.
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GiraffePlayerActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    public static Config configPlayer(Activity activity) {
        return new Config(activity);
    }

    /**
     * The fullScreenOnly extra that Config.play puts in the intent is never read here, unlike
     * GiraffePlayer, whose activity reads it and then keeps its player full screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String extra : new String[] {EXTRA_TITLE, EXTRA_URL}) {
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra(extra));
            layout.addView(text);
        }
        setContentView(layout);
    }

    public static class Config {
        private final Activity mActivity;
        private String mTitle;
        private boolean mFullScreenOnly;

        Config(Activity activity) {
            mActivity = activity;
        }

        public Config setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Config setFullScreenOnly(boolean fullScreenOnly) {
            mFullScreenOnly = fullScreenOnly;
            return this;
        }

        public void play(String url) {
            Intent intent = new Intent(mActivity, GiraffePlayerActivity.class)
                    .putExtra(EXTRA_TITLE, mTitle)
                    .putExtra(EXTRA_URL, url)
                    .putExtra("fullScreenOnly", mFullScreenOnly);
            mActivity.startActivity(intent);
        }
    }
}
