/*
 * Shows a loading screen for a service's tag, fetches that tag's videos, then either hands them to
 * a VideoFeedFragment or shows an error layout with a Retry button. requestLatestVideos shows the
 * loading layout and enqueues the request, and InnerCallback picks the next screen from the parsed
 * result. mLoadingError and mVideos are kept in saved instance state, so onInitInterface can
 * rebuild the same screen after recreation without fetching again. The two layout helpers swap the
 * fragment's own view contents, while attachVideoFeed replaces the whole content container with
 * another fragment.
 */
package com.fenvador.video.ui.fragment.screen.video_feed_with_tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.fenvador.domainservices.data.model.ApplicationUpdateModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.TagModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.VideosWithTagTask;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

@EFragment(R.layout.screen_preload_video_feed)
public class PreloadVideoFeedFragment extends BaseNetworkFragment implements
        BaseFragment.ActivityTitleProvider,
        BaseFragmentActivity.FragmentHomePressed {

    // Constants

    private static final String TAG = PreloadVideoFeedFragment.class.getSimpleName();

    // Fields

    @InstanceState
    protected ServiceModel mService;

    /**
     * Kept across recreation so onInitInterface can rebuild the screen for the same tag, and so
     * getActivityTitle can read it.
     */
    @InstanceState
    protected TagModel mTag;

    /**
     * True only while the error layout is showing; attachLoadingInProgress resets it and
     * attachLoadingError sets it.
     */
    @InstanceState
    protected boolean mLoadingError;

    /**
     * Stays null until a request returns at least one video, so a non-empty value means the feed
     * can be shown without fetching again.
     */
    @InstanceState
    protected ArrayList<VideoModel> mVideos;

    // Public methods

    public static Bundle newExtras(ServiceModel service, TagModel tag) {
        Bundle extras = new Bundle();
        // Both models must be non-null; they are stored under the "service" and "tag" keys that
        // onInit reads back.
        Require.requireNotNull(service, "service is null");
        extras.putSerializable("service", service);
        Require.requireNotNull(tag, "tag is null");
        extras.putSerializable("tag", tag);
        return extras;
    }

    public static Fragment newInstance(Bundle extras) {
        // The underscore subclass carries the @EFragment layout and the @Click binding. A null
        // extras becomes an empty Bundle, so the arguments are never null.
        Fragment fragment = new PreloadVideoFeedFragment_();
        fragment.setArguments((extras != null) ? extras : new Bundle());
        return fragment;
    }

    // Life-Cycle Methods

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
        // Call base class
        super.onInit(intent, extras, savedInstanceState);

        // Init fields
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the @InstanceState fields are restored
            // instead, so the extras must not overwrite them.
            mLoadingError = false;
            if (extras != null) {
                mService = (ServiceModel) extras.getSerializable("service");
                mTag = (TagModel) extras.getSerializable("tag");
            }
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        // Call base class
        super.onInitInterface(intent, extras, savedInstanceState);

        // Set up the action bar
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Picks one of three states. For example, rotating during a request leaves mLoadingError
        // false and mVideos null, so the request is sent again, while rotating on the error screen
        // shows the error again without a request.
        if (mLoadingError) {
            attachLoadingError();
        } else if (CollectionUtils.isNotEmpty(mVideos)) {
            attachVideoFeed(mVideos);
        } else {
            requestLatestVideos();
        }
    }

    // Public methods

    @Override
    public String getActivityTitle() {
        return "Tag: " + mTag.getTitle();
    }

    @Override
    public boolean onHomePressed() {
        // Up navigation closes the whole activity; returning true marks the press as handled.
        getActivity().finish();
        return true;
    }

    // Callback Methods

    /**
     * A click listener for the Retry button.
     *
     * @param rootView The clicked view.
     */

    @Click(R.id.button_retry)
    public void onClickRetry(View rootView) {
        requestLatestVideos();
    }

    // Inner Classes

    private class InnerCallback extends CallbackDecorator<VoidBody, JsonObject> {

        // Public methods

        @Override
        public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> responseEntity) {
            try {
                JsonObject body = responseEntity.body();
                // Expects a body shaped like {"videos": {"items": [...]}}; the mapped array only
                // replaces mVideos when it has at least one element.
                JsonObject videosJson = GsonUtils.getJsonObject(body, "videos", new JsonObject());
                if (videosJson != null) {
                    JsonArray itemsArray = videosJson.getAsJsonArray("items");
                    VideoModel[] items = DataMapper.fromJson(itemsArray, VideoModel[].class);

                    if (items != null && (items.length > 0)) {
                        mVideos = CollectionUtils.toArrayList(items);
                    }
                }

            } catch (JsonSyntaxException | ExpectationException ex) {
                // Parse errors are only logged. mVideos was cleared before the request, so a
                // failed parse falls through to the error layout below.
                Logger.e(TAG, ex);
            }

            // An empty or missing item list is treated the same as a failed request.
            if (CollectionUtils.isNotEmpty(mVideos)) {
                attachVideoFeed(mVideos);
            } else {
                attachLoadingError();
            }
        }

        @Override
        public void onFailure(Call<VoidBody> call, RestApiError error) {
            attachLoadingError();
        }

        @Override
        public void onCancel(Call<VoidBody> call) {
            attachLoadingError();
        }
    }

    private void requestLatestVideos() {
        // The loading layout replaces any error layout and clears the error flag before the
        // request starts.
        attachLoadingInProgress();

        // Clearing the list first means a response that yields no videos can't show stale results
        // from an earlier load.
        mVideos = null;

        CallbackDecorator<VoidBody, JsonObject> callback = new InnerCallback();
        NetworkContext netContext = getNetworkContext();

        // The request goes to the service's link and carries the network context's authentication
        // headers and cookie store.
        RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
                .uri(mService.getLink())
                .headers(DefaultHttpHeaders.newHeaders(netContext.getHttpAuthentication()))
                .cookieStore(netContext.getCookieStore())
                .build();

        // The task is tagged with this fragment's unique tag and targets the current tag's id;
        // InnerCallback receives the success, failure or cancel result.
        VideosWithTagTask task = new VideosWithTagTask.Builder()
                .tag(getUniqueTag())
                .tagId(mTag.getId())
                .requestEntity(requestEntity)
                .build();

        TaskQueue.enqueue(task, callback, true);
    }

    private void attachLoadingInProgress() {
        replaceLayout(getActivity(), R.layout.layout_loading_in_progress);
        mLoadingError = false;
    }

    private void attachLoadingError() {
        // Inflating creates a new Retry button each time, so its listener has to be attached again
        // after every replacement.
        replaceLayout(getActivity(), R.layout.layout_loading_error);
        mLoadingError = true;

        // Set up the view listeners
        Button retryButton = (Button) findViewById(R.id.button_retry);
        if (retryButton != null) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickRetry(view);
                }
            });
        }
    }

    private void attachVideoFeed(List<VideoModel> videos) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Hands the service, tag and fetched videos to VideoFeedFragment, which replaces the
            // content container; nothing happens if the fragment has no manager.
            Fragment f = VideoFeedFragment.newInstance(VideoFeedFragment.newExtras(mService, mTag, videos));
            fragmentManager.beginTransaction()
                .replace(R.id.mdg__layout_content, f)
                .commit();
        }
    }

    private void replaceLayout(Context context, int layoutResID) {
        // Works inside this fragment's root view: removes all its children, then inflates the
        // layout straight into it.
        ViewGroup viewGroup = (ViewGroup) getView();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            LayoutInflater.from(context).inflate(layoutResID, viewGroup, true);
        }
    }

    private boolean isNewVersionAvailable(ApplicationUpdateModel appUpdate) {
        if (appUpdate != null) {
            Integer versionCode = Application.getVersionCode();
            int currentBuild = (versionCode == null) ? 0 : versionCode;
            if (appUpdate.getApplication().getBuild() > currentBuild) {
                return true;
            }
        }
        return false;
    }
}
