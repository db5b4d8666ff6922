/*
 * Runs the paging requests for VideoFeedFragment, reading and writing its fields directly. When
 * the endless adapter binds its loading row, onLoadingState sends a category request at offset
 * mPage × ITEMS_PER_PAGE. The request's callback appends the returned videos to both the
 * fragment's list and the adapter, then advances mPage. When the adapter binds its error row,
 * onErrorState wires the retry button back to the pending state, so failures, cancellations and
 * unreadable responses all end in a retryable error row.
 */
package com.fenvador.video.ui.fragment.screen.video_feed_from_category;

import android.view.View;
import android.widget.Button;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.VideosFromCategoryTask;
import com.fenvador.domainservices.network.rest.v1.request.base.PaginatedListTask;
import com.fenvador.video.R;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.widget.EndlessRecyclerViewAdapter;

import java.util.List;

/**
 * Fetches the next page of category videos when the endless adapter shows its loading row, and
 * moves the adapter state to pending (more), done (end) or error.
 */
class VideoFeedLoader implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    /**
     * The loader holds no state of its own; the page number, the video list and both adapters all
     * live on this fragment.
     */
    final VideoFeedFragment fragment;

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // Creating.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------

    VideoFeedLoader(VideoFeedFragment fragment) {
        this.fragment = fragment;
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------
    // RequestToLoadMoreListener.
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onLoadingState(View view, int position) {

        // The callback picks the next adapter state: error when parsing fails or yields no array,
        // done on an empty page, and pending on a non-empty one.
        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
                List<VideoModel> videos = null;

                try {
                    // Reads the "videos" object from the body, using an empty object as the
                    // fallback when that member is absent, and then maps its "items" array.
                    JsonObject entityObj = GsonUtils.getJsonObject(response.body(), "videos", new JsonObject());
                    if (null != entityObj) {
                        VideoModel[] array = DataMapper.fromJson(entityObj.getAsJsonArray("items"), VideoModel[].class);
                        if (null != array) {
                            videos = CollectionUtils.toArrayList(array);

                            // Update UI
                            if (array.length > 0) {
                                // mVideos is the list saved with the fragment's state, while
                                // appendVideos updates what the adapter shows, so both must be
                                // updated.
                                fragment.mVideos.addAll(videos);
                                fragment.mAdapter.appendVideos(videos);
                            }
                        }
                    }
                } catch (JsonSyntaxException | ExpectationException e) {
                    // A parse error leaves videos null, which the check below turns into the error
                    // state.
                    Logger.e(VideoFeedFragment.TAG, e);
                }

                if (null == videos) {
                    // Error state
                    fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
                } else {
                    if (videos.size() > 0) {
                        // Keep loading
                        fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING);
                        // mPage advances only after a non-empty page, so with mPage at 1 the next
                        // request starts at offset 2 × ITEMS_PER_PAGE. Empty and failed responses
                        // leave it unchanged, so a retry repeats the same offset.
                        fragment.mPage++;
                    } else {
                        // End of list
                        fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_DONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                // A failed request shows the error row, whose retry button moves back to the
                // pending state.
                fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                // A cancelled request also shows the retryable error row rather than leaving the
                // loading row in place.
                fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
            }
        };


        // The request goes to the service's link with the authentication headers and cookie store
        // from the fragment's network context. The task then adds the category id and the page
        // offset.
        NetworkContext nc = fragment.getNetworkContext();

        // Build request entity
        RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
                .uri(fragment.mService.getLink())
                .headers(DefaultHttpHeaders.newHeaders(nc.getHttpAuthentication()))
                .cookieStore(nc.getCookieStore())
                .build();

        // Build request task
        VideosFromCategoryTask task = new VideosFromCategoryTask.Builder()
                .tag(fragment.getUniqueTag())
                .categoryId(fragment.mCategory.getId())
                .offset(fragment.mPage * PaginatedListTask.ITEMS_PER_PAGE)
                .requestEntity(requestEntity)
                .build();

        // Enqueue task
        TaskQueue.enqueue(task, callback, true);
    }

    @Override
    public void onErrorState(View view, int position) {

        // Runs each time the error row is bound. If that row has no retry button, there is no way
        // back to loading.
        Button retryBtn = (Button) view.findViewById(R.id.button_retry);
        if (null != retryBtn) {

            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back to the pending state shows the loading row again, which starts a
                    // new request at the same offset.
                    fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING);
                }
            });
        }
    }
}
