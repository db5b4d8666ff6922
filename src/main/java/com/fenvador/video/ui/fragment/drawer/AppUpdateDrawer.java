/*
 * A drawer menu fragment on the drawer__app_update layout that listens for navigation item
 * selections. newInstance creates it, and the replaceDrawerMenu overloads pass this class to
 * BaseMenuFragment.replaceDrawerMenu. Once views are bound, onInitInterface connects the
 * NavigationView to the fragment. The selection handler acts on no item id and always reports the
 * item as handled, while closeDrawer runs a task only after the drawer has finished closing.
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

@EFragment(R.layout.drawer__app_update)
public class AppUpdateDrawer extends BaseMenuFragment implements NavigationView.OnNavigationItemSelectedListener {

    // ================================================================================================================
    // Class Methods
    // ================================================================================================================

    public static Fragment newInstance(Bundle arguments) {
        // Builds the underscored subclass, which the cast in onInitInterface relies on.
        Fragment fragment = new AppUpdateDrawer_();
        // A null argument is replaced by an empty Bundle, so getArguments on an instance made here
        // is not null.
        fragment.setArguments((null != arguments) ? arguments : new Bundle());
        return fragment;
    }

    public static void replaceDrawerMenu(Activity activity) {
        replaceDrawerMenu(activity, null);
    }

    public static void replaceDrawerMenu(Activity activity, Bundle arguments) {
        BaseMenuFragment.replaceDrawerMenu(activity, AppUpdateDrawer.class, arguments);
    }

    // ================================================================================================================
    // Constructors
    // ================================================================================================================

    public AppUpdateDrawer() {
        // Required empty public constructor
    }

    // ================================================================================================================
    // Methods
    // ================================================================================================================

    @AfterViews
    protected void onInitInterface() {
        // Find views
        NavigationView navigationView = (NavigationView) ((AppUpdateDrawer_) this).findViewById(R.id.view_nav_drawer);

        // Init interface
        if (null != navigationView) {
            // The subclass lookup gives null when no content view is held, hence the check.
            // Without a NavigationView, no listener is set.
            navigationView.setNavigationItemSelectedListener(this);
        }
    }

    // ================================================================================================================
    // Interface NavigationView.OnNavigationItemSelectedListener
    // ================================================================================================================

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final int menuItemId = item.getItemId();

        // There are no case labels, so any item id passes straight through.
        switch (menuItemId) {
        }

        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }

    // ================================================================================================================
    // Protected Methods
    // ================================================================================================================

    protected void closeDrawer(final Runnable task) {
        if (getActivity() instanceof BaseDrawerFragmentActivity) {
            final BaseDrawerFragmentActivity activity = (BaseDrawerFragmentActivity) getActivity();

            // The listener is one-shot: it removes itself when closing finishes and only then runs
            // the task, so the task sees a closed drawer.
            activity.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View view) {
                    activity.removeDrawerListener(this);
                    task.run();
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    // The listener also detaches on reaching the idle state, so it does not stay
                    // registered if the drawer settles without a close event. The task is not run
                    // in that case.
                    if (newState == DrawerLayout.STATE_IDLE) {
                        activity.removeDrawerListener(this);
                    }
                }
            });
            // The close is requested after registration, so the close callback cannot be missed.
            activity.closeDrawerMenu();

        } else {
            // Any host that is not a BaseDrawerFragmentActivity is rejected, including no host at
            // all when getActivity returns null.
            throw new IllegalStateException("ALARM! Unexpected activity.");
        }
    }
}
