/*
 * Fragment base that gives each subclass a DialogFragmentManager plus short helpers for showing
 * alerts. The manager is created in onInit from the host activity, and every helper forwards to
 * it. Because of this, the helpers depend on onInit having already run.
 */
package com.fenvador.video.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.fenvador.video.R;
import com.fenvador.video.ui.dialog.DialogFragmentManager;

/**
 * Base fragment that adds a dialog manager and alert dialog helpers.
 */
public abstract class BaseApplicationFragment extends BaseFragment {

    // constants
    private static final String TAG = BaseApplicationFragment.class.getSimpleName();

    // fields
    private DialogFragmentManager mDialogManager;

    // public methods
    public DialogFragmentManager getDialogManager() {
        // Returns null until onInit has created the manager.
        return mDialogManager;
    }

    // protected methods
    @Override
    protected void onInit(Intent intent, Bundle fragmentArguments, Bundle savedInstanceState) {
        super.onInit(intent, fragmentArguments, savedInstanceState);

        // getActivity() supplies the host at init time; if onInit runs again, a new manager bound
        // to the current activity replaces the old one.
        mDialogManager = new DialogFragmentManager(getActivity());
    }

    // helper methods
    public void showAlertDialog(@StringRes int titleId, @StringRes int messageId) {
        mDialogManager.showAlertDialog(titleId, messageId);
    }

    public void showAlertDialog(CharSequence title, CharSequence message) {
        mDialogManager.showAlertDialog(title, message);
    }

    public void showErrorAlertDialog(@StringRes int messageId) {
        mDialogManager.showErrorAlertDialog(messageId);
    }

    public void showErrorAlertDialog(CharSequence message) {
        mDialogManager.showErrorAlertDialog(message);
    }

    /**
     * Shows an alert dialog about unimplemented functionality
     */
    public void showUnimplementedAlertDialog() {
        // Shows the work-in-progress title and message pair through the same manager as the other
        // helpers.
        mDialogManager.showAlertDialog(R.string.title_alert_work_in_progress, R.string.alert_work_in_progress);
    }
}
