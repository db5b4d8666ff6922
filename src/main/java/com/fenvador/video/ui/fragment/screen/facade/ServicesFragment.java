/*
 * Fragment screen that lists the services handed to it in its arguments and reports a visit to
 * Google Analytics. newExtras packs the list into a Bundle, and newInstance attaches that Bundle
 * as the fragment's arguments. On first creation onInit reads the list back into mServices, and
 * onInitInterface wraps it in a ServicesAdapter shown in a vertical RecyclerView. mServices is
 * kept across recreation through @InstanceState, so the arguments are read and the visit is sent
 * only when there is no saved state.
 */
package com.fenvador.video.ui.fragment.screen.facade;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.util.BundleUtils;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.screen__services)
public class ServicesFragment extends BaseNetworkFragment {

    // Constants

    private static final String TAG = ServicesFragment.class.getSimpleName();


    // Extra keys

    private static final String EXTRA_PREFIX = "urn:roxiemobile:shared:extra.";

    /**
     * Key under which newExtras stores the service list and onInit reads it back.
     */
    private static final String EXTRA_SERVICE_ARR = EXTRA_PREFIX + "SERVICE_ARR";


    // Properties

    @ViewById(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * Saved and restored with the instance state, so after recreation this list is reused and the
     * arguments are not read again.
     */
    @InstanceState
    protected ArrayList<ServiceModel> mServices;


    // Members

    private ServicesAdapter mAdapter;


    // Methods

    public static Bundle newExtras(@NonNull List<ServiceModel> services) {
        Require.requireNotNull(services, "services is null");

        // Make extras
        Bundle extras = new Bundle();
        BundleUtils.putSerializableArrayList(extras, EXTRA_SERVICE_ARR, services);

        return extras;
    }

    public static Fragment newInstance(Bundle extras) {
        // ServicesFragment_ is the AndroidAnnotations subclass that binds the annotated view and
        // state fields. A null extras Bundle becomes an empty one, so the fragment always gets an
        // arguments Bundle.
        Fragment fragment = new ServicesFragment_();
        fragment.setArguments((extras == null) ? new Bundle() : extras);

        return fragment;
    }


    // Lifecycle

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInit(intent, extras, savedInstanceState);

        // Saved state means the fragment is being recreated: mServices is already restored and the
        // visit was already reported, so both steps are skipped.
        if (savedInstanceState == null) {
            // Get extras
            if (extras != null) {
                List<ServiceModel> services = BundleUtils.getSerializableArrayList(extras, EXTRA_SERVICE_ARR);
                mServices = CollectionUtils.toArrayList(services);
            }

            sendVisitEvent();
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);
        FragmentActivity context = getActivity();

        // Create an adapter
        if (mAdapter == null) {
            // Created once per fragment instance and reused each time the view is rebuilt, so rows
            // keep their data without rereading the arguments.
            mAdapter = new ServicesAdapter(context, CollectionUtils.safeUnmodifiableList(mServices));
        }

        // Set up a RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A rebuilt view brings a new RecyclerView, so it gets a fresh layout manager above and
        // the retained adapter here.
        mRecyclerView.setAdapter(mAdapter);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relaying out its parent.
        mRecyclerView.setHasFixedSize(true);
    }


    // Private methods

    private void sendVisitEvent() {
        Resources res = Application.getContext().getResources();

        Tracker tracker = Application.getDefaultTracker();
        // The screen name stays set on the shared default tracker, so this hit and later hits from
        // it carry that name.
        tracker.setScreenName(res.getString(R.string.ga_screen_title__list_of_services));

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Sends a Screen/Visit event; it is called only from onInit, on first creation.
        builder.setCategory("Screen").setAction("Visit");
        tracker.send(builder.build());
    }

}
