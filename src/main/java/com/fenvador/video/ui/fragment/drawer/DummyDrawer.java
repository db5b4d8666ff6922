/*
 * Drives a drawer menu: it wires the NavigationView in drawer__dummy to this fragment and turns
 * each tapped item into an action that waits until the drawer has closed. Feedback sends an email
 * through a chooser, and about and login open their screens through RootFragmentActivity. Create
 * account opens a signup web page, and logout hands off to UIRouter. The shared closeDrawer helper
 * registers a one-shot drawer listener, asks the activity to close the menu and runs the action
 * from the close callback.
 */
package com.fenvador.video.ui.fragment.drawer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import com.roxiemobile.materialdesign.ui.activity.RootFragmentActivity;
import com.roxiemobile.materialdesign.ui.activity.base.BaseDrawerFragmentActivity;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.app.manager.AuthenticationManager;
import com.fenvador.video.ui.fragment.drawer.base.BaseMenuFragment;
import com.fenvador.video.ui.fragment.screen.AboutFragment;
import com.fenvador.video.ui.fragment.screen.authentication.LoginFragment;
import com.fenvador.video.ui.routing.UIRouter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.drawer__dummy)
public class DummyDrawer extends BaseMenuFragment implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Injected view reference that the actions use to uncheck items after they run.
     * onInitInterface looks up the same id separately.
     */
    @ViewById(R.id.view_nav_drawer)
    protected NavigationView mNavigationView;

    /**
     * Injected helper; the router performs sign-out.
     */
    @Bean
    protected UIRouter mUiRouter;

    @Bean
    protected AuthenticationManager mAuthenticationManager;

    // ================================================================================================================
    // Class Methods
    // ================================================================================================================

    public static Fragment newInstance(Bundle arguments) {
        Fragment fragment = new DummyDrawer_();
        // Null arguments become an empty Bundle.
        fragment.setArguments((null != arguments) ? arguments : new Bundle());
        return fragment;
    }

    public static void replaceDrawerMenu(Activity activity) {
        replaceDrawerMenu(activity, null);
    }

    public static void replaceDrawerMenu(Activity activity, Bundle arguments) {
        BaseMenuFragment.replaceDrawerMenu(activity, DummyDrawer.class, arguments);
    }

    // ================================================================================================================
    // Constructors
    // ================================================================================================================

    public DummyDrawer() {
        // Required empty public constructor
    }

    // ================================================================================================================
    // Methods
    // ================================================================================================================

    @AfterViews
    protected void onInitInterface() {
        // Find views
        NavigationView navigationView = (NavigationView) ((DummyDrawer_) this).findViewById(R.id.view_nav_drawer);

        // Init interface
        if (null != navigationView) {
            // Set only when the lookup found the view; the subclass lookup returns null while no
            // content view is held.
            navigationView.setNavigationItemSelectedListener(this);
        }
    }

    // ================================================================================================================
    // Interface NavigationView.OnNavigationItemSelectedListener
    // ================================================================================================================

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Held in a final local so the deferred lambdas can still refer to the tapped item after
        // the drawer closes.
        final int menuItemId = item.getItemId();

        switch (menuItemId) {
            case R.id.menu_item_submit_feedback: {
                // Everything runs inside closeDrawer, so the email chooser appears only once the
                // drawer has finished closing.
                closeDrawer(() -> {
                    // Builds a mailto URI from the address resource. ACTION_SENDTO with that
                    // scheme limits handlers to email apps, and the subject comes from another
                    // resource.
                    final Intent sendIntent =
                            new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.submit_feedback_email), null))
                                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.submit_feedback_subject));

                    String title = getString(R.string.submit_feedback_title);
                    // The chooser makes the user pick the mail app each time, with the title
                    // resource as its heading.
                    startActivity(Intent.createChooser(sendIntent, title));

                    // Uncheck the menu item
                    mNavigationView.getMenu().findItem(menuItemId).setChecked(false);
                });
                break;
            }
            case R.id.menu_item_about: {
                closeDrawer(() -> {
                    RootFragmentActivity.actionStart(getContext(), AboutFragment.class);

                    // Uncheck the menu item
                    mNavigationView.getMenu().findItem(menuItemId).setChecked(false);
                });
                break;
            }
            case R.id.menu_item__login: {
                closeDrawer(() -> {
                    RootFragmentActivity.actionStart(getContext(), LoginFragment.class);

                    // Uncheck the menu item
                    mNavigationView.getMenu().findItem(menuItemId).setChecked(false);
                });
                break;
            }
            case R.id.menu_item__create_account: {
                closeDrawer(() -> {
                    final Intent activityIntent =
                            new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.videohub.example/signup"));
                    // getActivity is read inside the task, so it is the host at the moment the
                    // drawer closes, not at the moment of the tap.
                    getActivity().startActivity(activityIntent);
                });
                break;
            }
            case R.id.menu_item__logout: {
                closeDrawer(() -> {
                    // Sign-out receives the application context rather than the fragment's.
                    mUiRouter.signOut(Application.getContext());
                });
                break;
            }
        }

        // Returning true marks the tapped item as selected. The first three actions uncheck it
        // again after they start, while create account and logout leave it checked.
        return true;
    }

    // ================================================================================================================
    // Protected Methods
    // ================================================================================================================

    protected void closeDrawer(final Runnable task) {
        // A null getActivity also fails the instanceof test, so a detached fragment ends in the
        // exception below.
        if (getActivity() instanceof BaseDrawerFragmentActivity) {
            final BaseDrawerFragmentActivity activity = (BaseDrawerFragmentActivity) getActivity();

            // The listener removes itself on close before running the task, so each call runs its
            // task at most once.
            activity.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerClosed(View view) {
                    activity.removeDrawerListener(this);
                    task.run();
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    // Settling to idle also detaches the listener, so a close that ends without a
                    // close event leaves no listener behind. The task is skipped then.
                    if (newState == DrawerLayout.STATE_IDLE) {
                        activity.removeDrawerListener(this);
                    }
                }
            });
            // Requested only after the listener is in place, so the close callback cannot be
            // missed.
            activity.closeDrawerMenu();

        } else {
            throw new IllegalStateException("ALARM! Unexpected activity.");
        }
    }
}
