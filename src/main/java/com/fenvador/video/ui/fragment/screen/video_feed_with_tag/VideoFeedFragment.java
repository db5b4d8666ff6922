/*
 * The service, tag, loaded videos and page counter are kept as saved instance state and filled
 * from the arguments only on a fresh start. The screen builds a VideoFeedAdapter wrapped in an
 * EndlessRecyclerViewAdapter, whose loader is a VideoFeedLoader bound to this fragment. That
 * loader reads and changes the package-visible fields mVideos, mPage, mAdapter and
 * mRecyclerViewAdapter directly, so the two classes share them. newExtras builds the bundle that
 * newInstance attaches as arguments.
 */
package com.fenvador.video.ui.fragment.screen.video_feed_with_tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.util.BundleUtils;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.TagModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.video.R;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;
import com.fenvador.video.ui.widget.EndlessRecyclerViewAdapter;
import com.fenvador.video.ui.widget.PicassoScrollListener;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * Paged video list for one tag of one service, the twin of video_feed_from_category's feed;
 * further pages are fetched by VideoFeedLoader as the list's loading row comes into view.
 */
@EFragment(R.layout.screen_video_feed)
public class VideoFeedFragment extends BaseNetworkFragment implements BaseFragment.ActivityTitleProvider,
        BaseFragmentActivity.FragmentHomePressed {

    /**
     * Log tag, also used by VideoFeedLoader when a page fails to parse.
     */
    static final String TAG = VideoFeedFragment.class.getSimpleName();

    @InstanceState protected ServiceModel      mService;
    @InstanceState protected TagModel          mTag;
    @InstanceState protected ArrayList<VideoModel> mVideos;
    /**
     * Count of pages already loaded. The next request's offset is mPage times the page size, and
     * the count rises by one after each non-empty page.
     */
    @InstanceState protected int               mPage   = 0;

    @ViewById(R.id.recycler_view) protected RecyclerView mRecyclerView;

    /**
     * Created in onInitInterface; VideoFeedLoader appends each new page to it.
     */
    VideoFeedAdapter           mAdapter;
    EndlessRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * Built with this fragment, so the single loader reads the fragment's current fields on every
     * load.
     */
    private final EndlessRecyclerViewAdapter.RequestToLoadMoreListener mVideoLoader = new VideoFeedLoader(this);

    /**
     * Require.requireNotNull is called on each of the three values before it is stored. The keys
     * used here are the ones onInit reads back.
     */
    public static Bundle newExtras(ServiceModel service, TagModel tag, List<VideoModel> videos) {
        Bundle extras = new Bundle();
        Require.requireNotNull(service, "service is null");
        extras.putSerializable("service", service);
        Require.requireNotNull(tag, "tag is null");
        extras.putSerializable("tag", tag);
        Require.requireNotNull(videos, "videos is null");
        BundleUtils.putSerializableArrayList(extras, "videos", videos);
        return extras;
    }

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new VideoFeedFragment_();
        // A null bundle is replaced by an empty one, so the fragment always has arguments.
        fragment.setArguments((null != extras) ? (extras) : (new Bundle()));
        return fragment;
    }

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstance) {
        super.onInit(intent, extras, savedInstance);
        // Only a fresh start reads the arguments. After recreation, the @InstanceState fields
        // already hold the restored list and page, and reading the arguments again would drop the
        // videos loaded since.
        if (null == savedInstance) {
            // Set before the extras check so the list is non-null even when no extras are given.
            mVideos = new ArrayList<>();
            if (null != extras) {
                mService = (ServiceModel) extras.getSerializable("service");
                mTag = (TagModel) extras.getSerializable("tag");
                List<VideoModel> videos = BundleUtils.getSerializableArrayList(extras, "videos");
                mVideos = CollectionUtils.toArrayList(videos);
                // Preloaded videos are page one, so the first request asks for offset 15; with no
                // preloaded videos it asks for offset 0.
                mPage = CollectionUtils.isNotEmpty(mVideos) ? 1 : 0;
            }
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstance) {
        super.onInitInterface(intent, extras, savedInstance);
        BaseFragmentActivity context = getBaseActivity();

        ActionBar actionBar = context.getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The adapter gets mVideos through CollectionUtils.safeUnmodifiableList. The loader both
        // adds to mVideos and calls appendVideos, which keeps the list and the adapter in step.
        mAdapter = new VideoFeedAdapter(context, mService, CollectionUtils.safeUnmodifiableList(mVideos));
        mRecyclerViewAdapter = new EndlessRecyclerViewAdapter(context, mAdapter, mVideoLoader);
        // Starting in the pending state lets the endless adapter ask the loader for a page as soon
        // as its loading row is shown.
        mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.addOnScrollListener(new PicassoScrollListener(context));
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public String getActivityTitle() {
        // Example: a tag titled Music gives the title Tag: Music.
        return "Tag: " + mTag.getTitle();
    }

    @Override
    public boolean onHomePressed() {
        // Up finishes the host activity, and returning true marks the press as handled.
        getActivity().finish();
        return true;
    }
}
