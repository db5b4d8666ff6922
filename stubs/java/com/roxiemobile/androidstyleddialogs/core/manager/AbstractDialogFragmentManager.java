// Stand-in for RoxieMobile's androidstyleddialogs (no registry here serves it), written from its
// callers: alerts hand on to android.app.AlertDialog.
package com.roxiemobile.androidstyleddialogs.core.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import com.roxiemobile.androidstyleddialogs.R;

public abstract class AbstractDialogFragmentManager {
    private final FragmentActivity mActivity;

    protected AbstractDialogFragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void showAlertDialog(int titleId, int messageId) {
        showAlertDialog(mActivity.getText(titleId), mActivity.getText(messageId));
    }

    public void showAlertDialog(CharSequence title, CharSequence message) {
        showAlertDialog(title, message, true, null);
    }

    public void showAlertDialog(CharSequence title, CharSequence message, boolean cancelable,
                                DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    public void showErrorAlertDialog(int messageId) {
        showErrorAlertDialog(mActivity.getText(messageId));
    }

    public void showErrorAlertDialog(CharSequence message) {
        showAlertDialog(mActivity.getText(R.string.asd__title_error), message);
    }
}
