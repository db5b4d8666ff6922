/*
 * Each time the loading row is shown, a request is built from the fragment's service link, current
 * credentials and cookie store. It is queued as a VideosWithTagTask for the tag, at offset mPage
 * times the page size. The callback parses the videos.items array, appends any videos to both the
 * fragment's list and its adapter, and then sets the adapter's state from the result. Setting the
 * state back to pending after an error, which the retry button does, is what starts another load.
 */
package com.fenvador.video.ui.fragment.screen.video_feed_with_tag;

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
import com.fenvador.domainservices.network.rest.v1.request.VideosWithTagTask;
import com.fenvador.domainservices.network.rest.v1.request.base.PaginatedListTask;
import com.fenvador.video.R;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.widget.EndlessRecyclerViewAdapter;

import java.util.List;

/**
 * Fetches the next page of a tag's videos when the endless adapter shows its loading row, and
 * moves the adapter state to pending (more), done (end) or error.
 */
class VideoFeedLoader implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener {

    /**
     * The fragment whose fields this loader reads and changes.
     */
    final VideoFeedFragment fragment;

    VideoFeedLoader(VideoFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingState(View view, int position) {

        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
                // Stays null unless an items array was parsed. Below, null means error and an
                // empty list means the last page was reached.
                List<VideoModel> videos = null;

                try {
                    // An empty object is passed as the default for a missing videos member.
                    JsonObject entityObj = GsonUtils.getJsonObject(response.body(), "videos", new JsonObject());
                    if (null != entityObj) {
                        VideoModel[] array = DataMapper.fromJson(entityObj.getAsJsonArray("items"), VideoModel[].class);
                        if (null != array) {
                            videos = CollectionUtils.toArrayList(array);

                            // The same videos go to the fragment's saved list and to the adapter,
                            // so the restored state matches what is shown.
                            if (array.length > 0) {
                                fragment.mVideos.addAll(videos);
                                fragment.mAdapter.appendVideos(videos);
                            }
                        }
                    }
                } catch (JsonSyntaxException | ExpectationException e) {
                    Logger.e(VideoFeedFragment.TAG, e);
                }

                if (null == videos) {
                    fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
                } else {
                    // Example: with mPage 1 and 15 items per page, this request used offset 15. A
                    // non-empty answer sets mPage to 2, so the next request asks for offset 30,
                    // while an empty answer marks the list done.
                    if (videos.size() > 0) {
                        fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING);
                        fragment.mPage++;
                    } else {
                        fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_DONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                // A failed or cancelled request also shows the error row, from which the user can
                // retry.
                fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
            }
        };

        NetworkContext nc = fragment.getNetworkContext();

        // Headers are rebuilt for every page from getHttpAuthentication, so a token gained or
        // dropped between pages applies to the next one.
        RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
                .uri(fragment.mService.getLink())
                .headers(DefaultHttpHeaders.newHeaders(nc.getHttpAuthentication()))
                .cookieStore(nc.getCookieStore())
                .build();

        VideosWithTagTask task = new VideosWithTagTask.Builder()
                .tag(fragment.getUniqueTag())
                .tagId(fragment.mTag.getId())
                .offset(fragment.mPage * PaginatedListTask.ITEMS_PER_PAGE)
                .requestEntity(requestEntity)
                .build();

        TaskQueue.enqueue(task, callback, true);
    }

    @Override
    public void onErrorState(View view, int position) {

        // If the error row has no retry button, nothing is wired.
        Button retryBtn = (Button) view.findViewById(R.id.button_retry);
        if (null != retryBtn) {

            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back to pending makes the adapter show its loading row again, which
                    // calls onLoadingState for a new attempt.
                    fragment.mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING);
                }
            });
        }
    }
}
