/*
 * Holds an alert's title and message either as string resource ids or as ready text, and resolve
 * turns them into ErrorAlertParams once a Context is available. Each part resolves on its own, so
 * ids and text can be mixed. The third constructor does exactly that, taking an id for the title
 * and text for the message.
 */
package com.fenvador.video.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.roxiemobile.androidcommons.diagnostics.Require;

public class ErrorAlertParamsHolder {

    // fields
    @StringRes
    private int mTitleResId;

    @StringRes
    private int mMessageResId;

    /**
     * When a text field is null, resolve reads the matching resource id in its place.
     */
    private CharSequence mMessage;
    private CharSequence mTitle;

    // constructors
    ErrorAlertParamsHolder(@StringRes int titleId, @StringRes int messageId) {
            mTitleResId = titleId;
        mMessageResId = messageId;
    }

    ErrorAlertParamsHolder(@NonNull CharSequence title, @NonNull CharSequence message) {
        Require.requireNotNull(title, "title is null");
        Require.requireNotNull(message, "message is null");
        mTitle = title;
        mMessage = message;
    }

    ErrorAlertParamsHolder(@StringRes int titleId, @NonNull CharSequence message) {
        Require.requireNotNull(message, "message is null");
        mTitleResId  = titleId;
        mMessage = message;
    }

    // public methods
    public ErrorAlertParams resolve(Context context) {
        // Non-null text takes precedence over the id. For example, a holder built from
        // (R.string.title_alert_error, "Timeout") reads the title from resources and keeps
        // "Timeout" as the message. Each call reads resources again and returns a new
        // ErrorAlertParams.
        CharSequence title = mTitle;
        CharSequence message = mMessage;

        if (title == null) {
            title = context.getText(mTitleResId);
        }

        if (message == null) {
            message = context.getText(mMessageResId);
        }

        return new ErrorAlertParams(title, message);
    }
}
