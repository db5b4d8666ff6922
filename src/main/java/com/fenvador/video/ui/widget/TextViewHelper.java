/*
 * Reads trimmed text from an EditText and, when a required field is blank, shows an error alert
 * through a DialogFragmentManager created once for the helper's activity.
 */
package com.fenvador.video.ui.widget;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenvador.video.R;
import com.fenvador.video.ui.dialog.DialogFragmentManager;

public class TextViewHelper {

    private FragmentActivity mActivity;
    private DialogFragmentManager mDialogManager;

    /**
     * Returns null instead of a helper for a null activity, so callers must check the result.
     */
    public static TextViewHelper build(FragmentActivity activity) {
        return (activity == null) ? null : new TextViewHelper(activity);
    }

    protected TextViewHelper(FragmentActivity activity) {
        mActivity = activity;
        mDialogManager = new DialogFragmentManager(mActivity);
    }

    protected FragmentActivity getActivity() {
        return mActivity;
    }

    protected DialogFragmentManager getDialogManager() {
        return mDialogManager;
    }

    protected String getString(int resid) {
        return getActivity().getString(resid);
    }

    /**
     * A null view counts as empty. Example: "  abc " returns true and leaves "abc" in
     * outTrimmedText. A blank required field shows the alert with the field title, returns false
     * and leaves outTrimmedText empty. A blank optional field returns true with an empty builder.
     */
    public boolean getText(EditText view, int titleResId, StringBuilder outTrimmedText, boolean isOptional) {
        String text = (view == null) ? "" : view.getText().toString().trim();

        if (TextUtils.isEmpty(text) && !isOptional) {
            String fmt = getString(R.string.alert_text_field_is_empty);
            String alert = String.format(fmt, getString(titleResId));

            getDialogManager().showErrorAlertDialog(alert);
            text = null;
        }

        // The builder is reset before any text is appended, so earlier content never survives a
        // failed read.
        if (outTrimmedText != null) {
            outTrimmedText.setLength(0);
            if (text != null) {
                outTrimmedText.append(text);
            }
        }
        return (text != null);
    }

    /**
     * Treats the field as required.
     */
    public boolean getText(EditText view, int titleResId, StringBuilder outTrimmedText) {
        return getText(view, titleResId, outTrimmedText, false);
    }
}
