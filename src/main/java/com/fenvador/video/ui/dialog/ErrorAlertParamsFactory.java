/*
 * Maps a RestApiError to alert text in two stages. First, makeParamsHolder chooses string resource
 * ids for the error; then the holder resolves them against a Context into ErrorAlertParams. The
 * deprecated makeParams runs both stages in a single call. Every error type falls into the default
 * branch and is handled as unexpected.
 */
package com.fenvador.video.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.fenvador.video.R;

/**
 * A factory for creating {@link ErrorAlertParamsHolder} instances.
 */
public class ErrorAlertParamsFactory {

    // public static methods
    @Deprecated
    public static ErrorAlertParams makeParams(
            @NonNull RestApiError error,
            @NonNull Context context
    ) {
        ErrorAlertParamsHolder paramsHolder = makeParamsHolder(error);
        return paramsHolder.resolve(context);
    }

    public static ErrorAlertParamsHolder makeParamsHolder(
            @NonNull RestApiError error
    ) {
        ErrorAlertParamsHolder result = null;
        // The switch has only a default branch, so the error's type never changes the result.
        switch (error.getType()) {
            default: {
                result = onUnexpectedError(error);
                break;
            }
        }

        return result;
    }

    // private methods

    @NonNull
    private static ErrorAlertParamsHolder onUnexpectedError(
            @NonNull RestApiError error
    ) {
        Require.requireNotNull(error, "error is null");

        // Pairs the generic error title with the unexpected HTTP error message, both kept as
        // unresolved resource ids.
        ErrorAlertParamsHolder alertParamsHolder = new ErrorAlertParamsHolder(
                R.string.title_alert_error,
                R.string.alert_unexpected_http_error
        );

        // In debug mode an unexpected error throws an exception.
        if (Logger.isLoggable(Logger.LogLevel.Debug)) {
            // Attaches the error's cause to the thrown exception, so the original failure appears
            // in the stack trace.
            throw new RuntimeException("An unexpected error passed to handler", error.getCause());
        }

        return alertParamsHolder;
    }
}
