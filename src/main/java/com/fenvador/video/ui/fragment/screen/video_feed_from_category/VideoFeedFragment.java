/*
 * Shows a scrolling list of the videos in one category of one service, starting with any videos
 * passed in the arguments and fetching further pages through VideoFeedLoader as the end of the
 * list is reached. newExtras packs the service, category and preloaded videos, and newInstance
 * attaches them to the fragment. On first creation only, onInit copies them into the saved-state
 * fields. onInitInterface then builds the adapters over mVideos, which the loader grows along with
 * mPage. The layout manager's scroll position is carried across view destruction and recreation
 * through mRecyclerViewState and the saved bundle.
 */
package com.fenvador.video.ui.fragment.screen.video_feed_from_category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.util.BundleUtils;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.fenvador.domainservices.data.model.CategoryModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;
import com.fenvador.video.ui.widget.EndlessRecyclerViewAdapter;
import com.fenvador.video.ui.widget.PicassoScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.screen_video_feed)
public class VideoFeedFragment extends BaseNetworkFragment implements BaseFragment.ActivityTitleProvider,
        BaseFragmentActivity.FragmentHomePressed {

    /**
     * Package-visible so VideoFeedLoader logs its parse errors under the same tag.
     */
    static final String TAG = VideoFeedFragment.class.getSimpleName();

    @InstanceState protected ServiceModel      mService;
    @InstanceState protected CategoryModel     mCategory;
    @InstanceState protected ArrayList<VideoModel> mVideos;
    /**
     * Number of pages already held. The loader requests offset mPage × ITEMS_PER_PAGE and
     * increments this after each non-empty page.
     */
    @InstanceState protected int               mPage   = 0;

    @ViewById(R.id.recycler_view) protected RecyclerView mRecyclerView;

    VideoFeedAdapter           mAdapter;
    EndlessRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Scroll state of the layout manager, held while no view exists: it is set by onDestroyView or
     * onViewStateRestored and applied by the next onInitInterface.
     */
    private Parcelable mRecyclerViewState;

    /**
     * Created once with the fragment and reused by every adapter that onInitInterface builds.
     */
    private final EndlessRecyclerViewAdapter.RequestToLoadMoreListener mVideoLoader = new VideoFeedLoader(this);

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // Creating.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------

    public static Bundle newExtras(ServiceModel service, CategoryModel category, List<VideoModel> videos) {

        Bundle extras = new Bundle();

        // Each argument is checked before it is stored, so a null service, category or video list
        // fails when the extras are built rather than later, when the screen opens.
        Require.requireNotNull(service, "service is null");
        extras.putSerializable("service", service);

        Require.requireNotNull(category, "category is null");
        extras.putSerializable("category", category);

        Require.requireNotNull(videos, "videos is null");
        BundleUtils.putSerializableArrayList(extras, "videos", videos);

        return extras;
    }

    public static Bundle newExtras(ServiceModel service, CategoryModel category) {
        // Passes an empty list rather than null so that the null check in the other overload
        // passes.
        return newExtras(service, category, Collections.<VideoModel>emptyList());
    }

    public static Fragment newInstance(Bundle extras) {

        Fragment fragment = new VideoFeedFragment_();
        // Null extras become an empty bundle, so the fragment never has null arguments.
        fragment.setArguments((null != extras) ? (extras) : (new Bundle()));

        return fragment;
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // Lifecycle Events.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstance) {
        super.onInit(intent, extras, savedInstance);

        // Runs only on first creation. On recreation the @InstanceState fields already hold the
        // service, category, loaded videos and page, and the visit event is not sent again.
        if (null == savedInstance) {
            // Starts empty so the adapter still has a list when no extras arrive.
            mVideos = new ArrayList<>();

            if (null != extras) {
                mService = (ServiceModel) extras.getSerializable("service");
                mCategory = (CategoryModel) extras.getSerializable("category");

                List<VideoModel> videos = BundleUtils.getSerializableArrayList(extras, "videos");
                mVideos = CollectionUtils.toArrayList(videos);
                // Counts preloaded videos as page one, so the first request asks for offset 15;
                // with no preloaded videos it asks for offset 0.
                mPage = CollectionUtils.isNotEmpty(mVideos) ? 1 : 0;
            }

            // Send an event to Google Analytics
            sendVisitEvent(mService, mCategory);
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstance) {
        super.onInitInterface(intent, extras, savedInstance);

        BaseFragmentActivity context = getBaseActivity();

        // Setup ActionBar
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Setup List
        mAdapter = new VideoFeedAdapter(context, mService, CollectionUtils.safeUnmodifiableList(mVideos));
        // The endless adapter wraps VideoFeedAdapter and adds a status row whose loading and error
        // states call into mVideoLoader. Starting in the pending state lets that row trigger the
        // first page request.
        mRecyclerViewAdapter = new EndlessRecyclerViewAdapter(context, mAdapter, mVideoLoader);
        // Loading state
        mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addOnScrollListener(new PicassoScrollListener(context));
        // Declares that the RecyclerView's own size does not depend on its contents, so appending
        // videos does not force it to be measured again.
        mRecyclerView.setHasFixedSize(true);


        // Reapplies the scroll position cached by onDestroyView or onViewStateRestored when the
        // view is rebuilt.
        if( mRecyclerViewState != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mRecyclerViewState);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // ActivityTitleProvider.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public String getActivityTitle() {
        // The title depends on mCategory having been set from the arguments or from restored
        // state.
        return "Category: " + mCategory.getTitle();
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // FragmentHomePressed.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onHomePressed() {
        // Up finishes the whole hosting activity instead of popping a fragment, and returning true
        // marks the press as handled.
        getActivity().finish();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle state)
    {
        super.onSaveInstanceState(state);

        // When the view has already been destroyed, as happens for a fragment on the back stack,
        // the position cached in onDestroyView is saved instead, so it is not lost.
        if (mRecyclerView != null)
            state.putParcelable("BUNDLE_RECYCLER_LAYOUT", mRecyclerView.getLayoutManager().onSaveInstanceState());
        else
            state.putParcelable("BUNDLE_RECYCLER_LAYOUT", mRecyclerViewState);
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Restore now if the view exists, otherwise keep the state for onInitInterface
            Parcelable state = savedInstanceState.getParcelable("BUNDLE_RECYCLER_LAYOUT");
            if (mRecyclerView != null)
                mRecyclerView.getLayoutManager().onRestoreInstanceState(state);
            else
                mRecyclerViewState = state;
        }
    }


    @Override
    public void onDestroyView (){
        super.onDestroyView();

        // Caches the position while the layout manager still exists, for use by
        // onSaveInstanceState and the next onInitInterface.
        mRecyclerViewState = (mRecyclerView != null) ? mRecyclerView.getLayoutManager().onSaveInstanceState() : null;
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // Google Analytics Tracking.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------

    private void sendVisitEvent(ServiceModel service, CategoryModel category) {

        // Obtain the shared Tracker instance
        Tracker tracker = Application.getDefaultTracker();

        // Set screen name.
        tracker.setScreenName(getString(R.string.ga_screen_title__list_of_videos));

        // Send a visit event.
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

        eventBuilder.setCategory("Screen").setAction("Visit");

        // The label format receives the dasherized service title, the category id and the category
        // title, in that order.
        String label = String.format(Locale.ENGLISH, getString(R.string.ga_label__category), dasherize(service.getTitle()),
                category.getId(), category.getTitle());

        eventBuilder.setLabel(label);

        tracker.send(eventBuilder.build());
    }

    @Deprecated
    private static String dasherize(String text) {
        // Replaces underscores and spaces with dashes and lowercases in a fixed locale, so
        // "My_Service Name" becomes "my-service-name". A null title gives an empty string.
        return (null != text) ? text.replace('_', '-').replace(' ', '-').toLowerCase(Locale.ENGLISH) : "";
    }
}
