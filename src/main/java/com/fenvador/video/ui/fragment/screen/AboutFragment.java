/*
 * Shows an About screen with the full application name and a version line, and gives the host
 * activity its title. newInstance creates the AboutFragment_ class with the given arguments, or an
 * empty Bundle when none are passed. onInitInterface enables the Up arrow and fills two labels
 * from string resources and the Application version values. Pressing Up closes the whole host
 * activity instead of going back within it.
 */
package com.fenvador.video.ui.fragment.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;

import java.util.Locale;

import org.androidannotations.annotations.EFragment;

/**
 * The layout comes from the annotation, and newInstance builds AboutFragment_ rather than this
 * class. Creating AboutFragment directly would skip that class, and with it whatever it adds to
 * this one.
 */
@EFragment(R.layout.screen__about)
public class AboutFragment extends BaseFragment
        implements BaseFragment.ActivityTitleProvider, BaseFragmentActivity.FragmentHomePressed {

    // -----------------------------------------------------------------------------------
    // Static Methods
    // -----------------------------------------------------------------------------------

    public static Fragment newInstance(Bundle parameters) {
        // Instantiate a new Fragment
        Fragment fragment = new AboutFragment_();

        // Apply parameters
        fragment.setArguments((parameters != null) ? parameters : new Bundle());

        // Return the Fragment
        return fragment;
    }

    // -----------------------------------------------------------------------------------
    // Fragment Lifecycle
    // -----------------------------------------------------------------------------------

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        // The base initialisation runs before the ActionBar and views below are used.
        super.onInitInterface(intent, arguments, savedInstanceState);

        // Get ActionBar
        ActionBar actionBar = getBaseActivity().getSupportActionBar();

        // Init ActionBar
        if (actionBar != null) {
            // The Up arrow enabled here is answered by onHomePressed further down.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Get app name
        String appName = getString(R.string.application_name_full);

        // Show app name
        TextView nameTextView = (TextView) findViewById(R.id.label__app_name);
        // The cast result is used without a null check, so screen__about must contain a TextView
        // with id label__app_name.
        nameTextView.setText(appName);

        // Get app version
        String appVersion = String.format(Locale.ENGLISH, getString(R.string.label__app_version),
                                Application.getVersionName(),
                                Application.getVersionCode());

        // Show app version
        TextView versionTextView = (TextView) findViewById(R.id.label__app_version);
        // The version text was formatted with Locale.ENGLISH, so numbers do not follow the device
        // locale. The label__app_version format string receives the version name first and the
        // version code second.
        versionTextView.setText(appVersion);
    }

    // -----------------------------------------------------------------------------------
    // Implemented Interfaces
    // -----------------------------------------------------------------------------------
    // ActivityTitleProvider
    // -----------------------------------------------------------------------------------

    @Override
    public String getActivityTitle() {
        // The host activity reads this title through ActivityTitleProvider.
        return getString(R.string.screen_title__about);
    }

    // -----------------------------------------------------------------------------------
    // Implemented Interfaces
    // -----------------------------------------------------------------------------------
    // FragmentHomePressed
    // -----------------------------------------------------------------------------------

    @Override
    public boolean onHomePressed() {
        // Finish this Activity
        getActivity().finish();
        // Returning true reports the Up press as handled, so nothing else acts on it after the
        // activity finishes.
        return true;
    }
}
