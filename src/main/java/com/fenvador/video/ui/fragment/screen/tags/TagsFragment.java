/*
 * Fragment screen that shows a service's tags in a RecyclerView and keeps its scroll position when
 * either its view or the whole fragment is recreated. newInstance stores the service and a copy of
 * the tags, both kept through @InstanceState, and onInitInterface builds a TagsAdapter from them
 * once. The layout manager's state moves between the live RecyclerView, the cached
 * mRecyclerViewState and the saved Bundle. onDestroyView caches it, onSaveInstanceState saves it,
 * onViewStateRestored reads it back, and onInitInterface applies any cached state after setting
 * the adapter.
 */
package com.fenvador.video.ui.fragment.screen.tags;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.TagModel;
import com.fenvador.video.R;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tags)
public class TagsFragment extends BaseNetworkFragment {

    // Properties

    @ViewById(R.id.tab_recycler_view)
    protected RecyclerView mRecyclerView;

    @InstanceState
    protected ServiceModel mService;

    @InstanceState
    protected ArrayList<TagModel> mTags;


    // Members

    private Parcelable mRecyclerViewState;

    private TagsAdapter mAdapter;


    // Methods

    public static Fragment newInstance(ServiceModel service, List<TagModel> tags) {
        // Build result
        TagsFragment fragment = new TagsFragment_();
        fragment.setService(service);
        fragment.setTags(tags);

        return fragment;
    }

    private void setService(ServiceModel service) {
        Require.requireNotNull(service, "service is null");
        mService = service;
    }

    private void setTags(List<TagModel> tags) {
        Require.requireNotNull(tags, "tags is null");
        // Copied into a new ArrayList, so later changes to the caller's list do not reach this
        // fragment.
        mTags = new ArrayList<TagModel>(tags);
    }


    // Lifecycle

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);
        BaseFragmentActivity activity = getBaseActivity();

        // Create an adapter
        if (mAdapter == null) {
            // Created once per fragment instance and reused when the view is rebuilt.
            mAdapter = new TagsAdapter(activity, mService, CollectionUtils.safeUnmodifiableList(mTags));
        }

        // Set up a RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter);

        // Restores the scroll position cached by onDestroyView, or by onViewStateRestored when the
        // view was not there yet.
        if (mRecyclerViewState != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mRecyclerViewState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Without a view there is no live state, so the copy cached by onDestroyView is saved
        // instead.
        Parcelable state = (mRecyclerView != null) ?
                mRecyclerView.getLayoutManager().onSaveInstanceState() : mRecyclerViewState;

        // This is the same key that onViewStateRestored reads.
        outState.putParcelable("BUNDLE_RECYCLER_LAYOUT", state);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("BUNDLE_RECYCLER_LAYOUT");
            // If the view does not exist yet, the state is kept for onInitInterface to apply.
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
        // Captured here because the RecyclerView goes away with the view while the fragment may
        // live on, for example on the back stack; onInitInterface restores it when a new view is
        // built.
        mRecyclerViewState = (mRecyclerView != null) ?
                mRecyclerView.getLayoutManager().onSaveInstanceState() : null;
    }

}
