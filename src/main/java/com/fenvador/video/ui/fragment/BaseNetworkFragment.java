/*
 * Fragment base for network use that exposes the application-wide NetworkContext and cancels its
 * own queued requests whenever instance state is saved.
 */
package com.fenvador.video.ui.fragment;

import android.os.Bundle;

import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.fenvador.video.app.Application;
import com.fenvador.video.network.context.NetworkContext;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseNetworkFragment extends BaseApplicationFragment {

    // public methods
    public NetworkContext getNetworkContext() {
        return Application.getNetworkContext();
    }

    // life cycle
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cancels every TaskQueue task registered under this fragment's unique tag before the
        // parent saves state.
        this.cancelNetworkRequests();
        super.onSaveInstanceState(outState);
    }

    // helper methods
    protected void cancelNetworkRequests() {
        TaskQueue.cancel(getUniqueTag());
    }
}
