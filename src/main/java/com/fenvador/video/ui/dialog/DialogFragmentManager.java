/*
 * Dialog manager bound to one FragmentActivity that turns a RestApiError into a shown alert. The
 * error goes through ErrorAlertParamsFactory, which picks string resources and resolves them
 * against the activity. The resulting title and message are then passed to the inherited
 * showAlertDialog.
 */
package com.fenvador.video.ui.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidstyleddialogs.core.manager.AbstractDialogFragmentManager;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;

public final class DialogFragmentManager extends AbstractDialogFragmentManager {

    public DialogFragmentManager(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * Shows a cancelable error alert dialog using {@link ErrorAlertParams} resolved from the given error.
     *
     * @param error The error to show.
     */
    public void showErrorAlertDialog(@NonNull RestApiError error) {
        showErrorAlertDialog(error, true);
    }

    public void showErrorAlertDialog(@NonNull RestApiError error, boolean cancelable) {
        // Rejects a null error before the factory reads the error's type.
        Require.requireNotNull(error, "error is null");

        // The activity serves as the Context that resolves the resource ids; when debug logging is
        // on, the factory throws instead of returning, and no dialog is shown.
        ErrorAlertParams alertParams = ErrorAlertParamsFactory.makeParams(error, getActivity());
        showAlertDialog(alertParams.getTitle(), alertParams.getMessage(), cancelable, null);
    }
}
