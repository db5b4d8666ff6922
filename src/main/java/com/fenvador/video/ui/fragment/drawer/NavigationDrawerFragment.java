/*
 * A navigation drawer fragment on layout_nav_drawer whose NavigationView reports selections back
 * to it. newInstance creates it with a non-null arguments bundle, and the replaceDrawerMenu
 * overloads pass this class to BaseMenuFragment. Once views are bound, onInitInterface attaches
 * the selection listener. The selection handler accepts every item without acting on its id, and
 * closeDrawer defers a task until the drawer reports it has closed, using a listener that removes
 * itself.
 */
package com.fenvador.video.ui.fragment.drawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import com.roxiemobile.materialdesign.ui.activity.base.BaseDrawerFragmentActivity;
import com.fenvador.video.R;
import com.fenvador.video.ui.fragment.drawer.base.BaseMenuFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.layout_nav_drawer)
public class NavigationDrawerFragment extends BaseMenuFragment implements NavigationView.OnNavigationItemSelectedListener {

    // ================================================================================================================
    // Class Methods
    // ================================================================================================================

    public static Fragment newInstance(Bundle arguments) {
        // The underscored subclass is what the cast in onInitInterface expects.
        Fragment fragment = new NavigationDrawerFragment_();
        // Substitutes an empty Bundle for null, so the fragment always carries arguments.
        fragment.setArguments((null != arguments) ? arguments : new Bundle());
        return fragment;
    }

    public static void replaceDrawerMenu(Activity activity) {
        replaceDrawerMenu(activity, null);
    }

    public static void replaceDrawerMenu(Activity activity, Bundle arguments) {
        BaseMenuFragment.replaceDrawerMenu(activity, NavigationDrawerFragment.class, arguments);
    }

    // ================================================================================================================
    // Constructors
    // ================================================================================================================

    public NavigationDrawerFragment() {
        // Required empty public constructor
    }

    // ================================================================================================================
    // Methods
    // ================================================================================================================

    @AfterViews
    protected void onInitInterface() {
        // Find views
        NavigationView navigationView = (NavigationView) ((NavigationDrawerFragment_) this).findViewById(R.id.view_nav_drawer);

        // Init interface
        if (null != navigationView) {
            // Set only when the lookup found the view; the subclass lookup is null while no
            // content view is held.
            navigationView.setNavigationItemSelectedListener(this);
        }
    }


    // ================================================================================================================
    // Interface NavigationView.OnNavigationItemSelectedListener
    // ================================================================================================================

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final int menuItemId = item.getItemId();

        // There is only a default branch, so every id ends at the same return.
        switch (menuItemId) {
            default:
                break;
        }

        // True keeps the tapped item highlighted as the selected entry.
        return true;
    }

    // ================================================================================================================
    // Protected Methods
    // ================================================================================================================

    protected void closeDrawer(final Runnable task) {
        // The host must be a BaseDrawerFragmentActivity; any other host, or none, leads to the
        // exception.
        if (getActivity() instanceof BaseDrawerFragmentActivity) {
            final BaseDrawerFragmentActivity activity = (BaseDrawerFragmentActivity) getActivity();

            // One-shot listener: it is detached on close before the task runs, so repeated closes
            // do not rerun the task.
            activity.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View view) {
                    activity.removeDrawerListener(this);
                    task.run();
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    // An idle state also detaches the listener, covering a drawer that settles
                    // without a close event; the task does not run then.
                    if (newState == DrawerLayout.STATE_IDLE) {
                        activity.removeDrawerListener(this);
                    }
                }
            });
            // Issued after registration, so the close event reaches the listener.
            activity.closeDrawerMenu();

        } else {
            throw new IllegalStateException("ALARM! Unexpected activity.");
        }
    }
}
