/*
 * Tells the user that a newer application build is available and opens its download link outside
 * the app. A caller builds the extras with newExtras and passes them to newInstance. On a fresh
 * start onInit reads the update model from the arguments; on recreation @InstanceState restores it
 * instead. onInitInterface fills the message with the application name and new version, and the
 * download button hands the link to any activity that handles ACTION_VIEW.
 */
package com.fenvador.video.ui.fragment.screen.facade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.fenvador.domainservices.data.model.ApplicationUpdateModel;
import com.fenvador.video.R;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

@EFragment(R.layout.screen__app_update)
public class AppUpdateFragment extends BaseNetworkFragment {

    // region Constants

    private static final String TAG = AppUpdateFragment.class.getSimpleName();

    /**
     * Key for the update model inside the fragment arguments; newExtras writes it and onInit reads
     * it back.
     */
    private static final String EXTRA_APPLICATION_UPDATE = "urn:roxiemobile:shared:extra.APPLICATION_UPDATE";

    // endregion


    // region Fields

    @InstanceState
    protected ApplicationUpdateModel mApplicationUpdate;

    // endregion


    // region Factory methods

    public static Bundle newExtras(ApplicationUpdateModel applicationUpdate) {
        Bundle extras = new Bundle();

        // A null model is rejected here because onInitInterface and the download handler use it
        // without checking.
        Require.requireNotNull(applicationUpdate, "applicationUpdate is null");
        extras.putSerializable(EXTRA_APPLICATION_UPDATE, applicationUpdate);

        return extras;
    }

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new AppUpdateFragment_();
        // A null argument becomes an empty Bundle, so onInit still gets extras but finds no update
        // model in them.
        fragment.setArguments((extras == null) ? new Bundle() : extras);
        return fragment;
    }

    // endregion


    // region BaseFragment

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedState) {
        super.onInit(intent, extras, savedState);

        // With a saved state, mApplicationUpdate has already come back through @InstanceState, so
        // the arguments are read only on first creation.
        if (savedState == null && extras != null) {
            mApplicationUpdate = (ApplicationUpdateModel) extras.getSerializable(EXTRA_APPLICATION_UPDATE);
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedState) {
        super.onInitInterface(intent, extras, savedState);

        // The label is looked up as optional: if the layout lacks it, no message is set.
        TextView labelNewVersionAvailable = (TextView) super.findViewById(R.id.label_new_version_available);
        if (labelNewVersionAvailable != null) {
            String message = getString(R.string.new_version_available, getString(R.string.application_name), mApplicationUpdate.getApplication().getVersion());
            labelNewVersionAvailable.setText(message);
        }
    }

    // endregion


    // region Events handler

    @Click(R.id.button_download_and_install)
    public void onClickDownloadAndInstall(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mApplicationUpdate.getApplication().getLink().toString()));
        // The link opens in its own task, apart from this app's activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // endregion

}
