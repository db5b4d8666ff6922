// Stand-in for the Android support library (no registry here serves it), written from its callers;
// it hands on to the framework where the framework does the work.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Shows the items of the menu resource given in its layout (attribute app:menu) as a column of
 * rows; a tapped row is reported to the listener.
 */
public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu mMenu;
    private OnNavigationItemSelectedListener mListener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMenu = new PopupMenu(context, this).getMenu();
        int menuAttr = getResources().getIdentifier("menu", "attr", context.getPackageName());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[] {menuAttr});
        int menuRes = values.getResourceId(0, 0);
        values.recycle();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, mMenu);
        }
        // Rows are made once here; unlike the library's view, later changes to getMenu() never
        // show.
        for (int i = 0; i < mMenu.size(); i++) {
            MenuItem item = mMenu.getItem(i);
            if (item.isVisible()) {
                TextView row = new TextView(context);
                row.setText(item.getTitle());
                row.setPadding(32, 32, 32, 32);
                row.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onNavigationItemSelected(item);
                    }
                });
                addView(row);
            }
        }
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }
}
