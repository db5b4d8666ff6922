/*
 * Shows a user account screen whose code sets only the ActionBar Up arrow and the activity title.
 * newInstance creates UserAccountFragment_ and attaches the given arguments, or an empty Bundle
 * when none are passed. Pressing Up finishes the host activity.
 */
package com.fenvador.video.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.fenvador.video.R;

import org.androidannotations.annotations.EFragment;

/**
 * The layout comes from the annotation, and newInstance builds UserAccountFragment_ rather than
 * this class. Any content screen__user_account shows comes from the layout, since no view is set
 * up in this code.
 */
@EFragment(R.layout.screen__user_account)
public class UserAccountFragment extends BaseFragment
        implements BaseFragment.ActivityTitleProvider, BaseFragmentActivity.FragmentHomePressed {

    // -----------------------------------------------------------------------------------
    // Static Methods
    // -----------------------------------------------------------------------------------

    public static Fragment newInstance(Bundle parameters) {
        // Instantiate a new Fragment
        Fragment fragment = new UserAccountFragment_();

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
        // The base initialisation runs before the ActionBar is read.
        super.onInitInterface(intent, arguments, savedInstanceState);

        // Get ActionBar
        ActionBar actionBar = getBaseActivity().getSupportActionBar();

        // Init ActionBar
        if (actionBar != null) {
            // The Up arrow enabled here is answered by onHomePressed, which closes the whole
            // activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // -----------------------------------------------------------------------------------
    // Implemented Interfaces
    // -----------------------------------------------------------------------------------
    // ActivityTitleProvider
    // -----------------------------------------------------------------------------------

    @Override
    public String getActivityTitle() {
        // The host activity reads this title through ActivityTitleProvider.
        return getString(R.string.screen_title__user_account);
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
        // Returning true tells the host activity the Up press is handled, so it does no further
        // navigation of its own.
        return true;
    }
}
