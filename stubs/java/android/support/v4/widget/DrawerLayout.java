// Stand-in for the Android support library (no registry here serves it), written from its callers;
// it hands on to the framework where the framework does the work.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/** Holds the content (first child) and one drawer (second child) that opens over it. */
public class DrawerLayout extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }

    private final List<DrawerListener> mListeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = getDrawer();
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    public void addDrawerListener(DrawerListener listener) {
        mListeners.add(listener);
    }

    public void removeDrawerListener(DrawerListener listener) {
        mListeners.remove(listener);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = getDrawer();
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * The gravity argument is ignored and the second child is always the drawer, with no
     * animation; the support library looks the drawer up by gravity and throws when none matches.
     */
    public void openDrawer(int gravity) {
        setDrawerOpen(true);
    }

    public void closeDrawer(int gravity) {
        setDrawerOpen(false);
    }

    private void setDrawerOpen(boolean open) {
        View drawer = getDrawer();
        if (drawer == null || isDrawerOpen(0) == open) {
            return;
        }
        dispatchStateChanged(STATE_SETTLING);
        drawer.setVisibility(open ? VISIBLE : GONE);
        for (DrawerListener listener : new ArrayList<>(mListeners)) {
            if (open) {
                listener.onDrawerOpened(drawer);
            }
            else {
                listener.onDrawerClosed(drawer);
            }
        }
        dispatchStateChanged(STATE_IDLE);
    }

    private void dispatchStateChanged(int state) {
        for (DrawerListener listener : new ArrayList<>(mListeners)) {
            listener.onDrawerStateChanged(state);
        }
    }

    private View getDrawer() {
        return (getChildCount() > 1) ? getChildAt(1) : null;
    }
}
