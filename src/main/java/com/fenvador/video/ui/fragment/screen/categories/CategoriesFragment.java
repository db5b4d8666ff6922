/*
 * Shows a service's categories as a vertical list and keeps the list's scroll position across view
 * recreation and saved state. newInstance fills the service and category fields, which
 * @InstanceState keeps in the saved state. onInitInterface builds the adapter once per fragment
 * instance and attaches it with a LinearLayoutManager. Layout manager state passes through
 * mRecyclerViewState: onDestroyView captures it there, onViewStateRestored parks it there when no
 * RecyclerView is bound, and onInitInterface applies it after the adapter is attached.
 */
package com.fenvador.video.ui.fragment.screen.categories;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.fenvador.domainservices.data.model.CategoryModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.video.R;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_categories)
public class CategoriesFragment extends BaseNetworkFragment {

    // region Fields

    @InstanceState
    protected ServiceModel mService;

    @InstanceState
    protected ArrayList<CategoryModel> mCategories;

    @ViewById(R.id.tab_recycler_view)
    protected RecyclerView mRecyclerView;

    private CategoriesAdapter mAdapter;
    private Parcelable mRecyclerViewState;

    // endregion


    // region Factory methods

    public static Fragment newInstance(ServiceModel service, List<CategoryModel> categories) {
        // AndroidAnnotations generates CategoriesFragment_ to wire the @InstanceState and
        // @ViewById fields; creating the plain class would leave them unwired.
        CategoriesFragment fragment = new CategoriesFragment_();

        // Both arguments are checked before they are stored, so a null shows up here rather than
        // later when the adapter copies the list.
        Require.requireNotNull(service, "service is null");
        fragment.setService(service);

        Require.requireNotNull(categories, "categories is null");
        fragment.setCategories(categories);

        return fragment;
    }

    // endregion


    // region Setters

    private void setService(ServiceModel service) {
        mService = service;
    }

    private void setCategories(List<CategoryModel> categories) {
        // Copying into an ArrayList gives a type that @InstanceState can save and detaches the
        // field from the caller's list.
        mCategories = new ArrayList<>(categories);
    }

    // endregion


    // region BaseFragment

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedState) {
        super.onInitInterface(intent, extras, savedState);
        final BaseFragmentActivity context = getBaseActivity();

        // When the view is recreated in the same fragment instance, the existing adapter is reused
        // instead of rebuilt.
        if (mAdapter == null) {
            // The adapter receives a read-only view of mCategories and makes its own copy of it.
            mAdapter = new CategoriesAdapter(context, mService, CollectionUtils.safeUnmodifiableList(mCategories));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        // The state was set by onDestroyView, or by onViewStateRestored before the view existed,
        // and it is applied to the new layout manager set just above.
        if (mRecyclerViewState != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mRecyclerViewState);
        }
    }

    // endregion


    // region Transient data serialize/restore methods

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When there is no view, the state last captured in onDestroyView or parked by
        // onViewStateRestored is saved instead, so the position is kept.
        outState.putParcelable("BUNDLE_RECYCLER_LAYOUT", mRecyclerView != null ? mRecyclerView.getLayoutManager().onSaveInstanceState() : mRecyclerViewState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("BUNDLE_RECYCLER_LAYOUT");

            // If the list is already bound, the state is applied at once; otherwise it is kept for
            // onInitInterface.
            if (mRecyclerView != null) {
                mRecyclerView.getLayoutManager().onRestoreInstanceState(state);
            } else {
                mRecyclerViewState = state;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The position is captured before the view goes away, so a recreated view in this fragment
        // instance scrolls back to the same place.
        mRecyclerViewState = mRecyclerView != null ? mRecyclerView.getLayoutManager().onSaveInstanceState() : null;
    }

    // endregion

}
