/*
 * Holds the resolved title and message text for one error alert. Instances are built only inside
 * this package, either by reading two string resources from a Context or from text supplied
 * directly. Callers then read the values back through the two getters.
 */
package com.fenvador.video.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.roxiemobile.androidcommons.diagnostics.Require;

public class ErrorAlertParams {

    // fields
    @NonNull
    private CharSequence mTitle;

    @NonNull
    private CharSequence mMessage;

    // constructors
    ErrorAlertParams(@NonNull Context context, @StringRes int titleId, @StringRes int messageId) {
        Require.requireNotNull(context, "context is null");
        // getText returns the resource text as a CharSequence, styling included; an id with no
        // matching resource makes it throw Resources.NotFoundException.
        mTitle = context.getText(titleId);
        mMessage = context.getText(messageId);
    }

    ErrorAlertParams(@NonNull CharSequence title, @NonNull CharSequence message) {
        Require.requireNotNull(title, "title is null");
        Require.requireNotNull(message, "message is null");
        mTitle = title;
        mMessage = message;
    }

    // public methods
    @NonNull
    public CharSequence getTitle() {
        return mTitle;
    }

    @NonNull
    public CharSequence getMessage() {
        return mMessage;
    }
}
