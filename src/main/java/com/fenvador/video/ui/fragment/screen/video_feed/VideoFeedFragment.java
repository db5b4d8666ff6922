/*
 * Shows an endlessly scrolling list of videos for one service, starting from a first page passed
 * in through the arguments. The endless adapter calls mVideoLoader when it reaches its loading
 * row. The loader enqueues a VideosTask at offset mPage times ITEMS_PER_PAGE, appends any returned
 * page to both mVideos and the inner adapter, and sets the adapter state to pending, done or
 * error. mService, mVideos and mPage survive recreation as instance state, while the RecyclerView
 * layout state is kept in mRecyclerViewState across view destruction and saved under one bundle
 * key. A fresh start also sends an analytics visit event.
 */
package com.fenvador.video.ui.fragment.screen.video_feed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.androidcommons.util.BundleUtils;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.VideosTask;
import com.fenvador.domainservices.network.rest.v1.request.base.PaginatedListTask;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;
import com.fenvador.video.ui.widget.EndlessRecyclerViewAdapter;
import com.fenvador.video.ui.widget.PicassoScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.screen_video_feed)
public class VideoFeedFragment extends BaseNetworkFragment {

 // Constants

 static final String TAG = VideoFeedFragment.class.getSimpleName();

 // Variables

 private final EndlessRecyclerViewAdapter.RequestToLoadMoreListener mVideoLoader = new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
  // Called by the endless adapter when its loading row is shown. It builds a callback that appends
  // the next page and moves the adapter to error, pending or done, then enqueues the request for
  // the page at mPage.
  @Override
  public void onLoadingState(View view, int position) {

   final CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {

    @Override
    public void onSuccess(final Call<VoidBody> call, final ResponseEntity<JsonObject> responseEntity) {

     // Stays null unless the items array was mapped, so null later means a parse failure or
     // unmapped items, while an empty list means no more videos came back.
     List<VideoModel> listOfVideos = null;
     try {
      final JsonObject jsonVideos = GsonUtils.getJsonObject(responseEntity.body(), "videos", new JsonObject());
      if (jsonVideos != null) {
       final VideoModel[] videos = DataMapper.fromJson(jsonVideos.getAsJsonArray("items"), VideoModel[].class);
       if (videos != null) {
        listOfVideos = CollectionUtils.toArrayList(videos);
        // Both the fragment's list and the adapter get the page; mVideos is the copy that
        // @InstanceState keeps across recreation.
        if (videos.length > 0) {
         mVideos.addAll(listOfVideos);
         mAdapter.appendVideos(listOfVideos);
        }
       }
      }
     }
     catch (JsonSyntaxException | ExpectationException ex) {
      Logger.e(TAG, ex);
     }

     // Example: a page of 5 items sets pending and moves mPage from 1 to 2; an empty array sets
     // done and leaves mPage alone; an exception or unmapped array sets error.
     if (listOfVideos == null) {
      mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
     }
     else if (listOfVideos.size() > 0) {
      mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING);
      mPage++;
     }
     else {
      mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_DONE);
     }
    }

    // Failures and cancellations both end in the error state, whose row offers a retry button.
    @Override
    public void onFailure(final Call<VoidBody> call, final RestApiError error) {
     mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
    }

    @Override
    public void onCancel(final Call<VoidBody> call) {
     mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_ERROR);
    }
   };


   // Enqueue VideosTask for the next page

   final NetworkContext netContext = getNetworkContext();
   // The request goes to the service's own link, with default headers built from the network
   // context's authentication and with its cookie store.
   final RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
     .uri(mService.getLink())
     .headers(DefaultHttpHeaders.newHeaders(netContext.getHttpAuthentication()))
     .cookieStore(netContext.getCookieStore())
     .build();

   // Example: with mPage 1 the offset is ITEMS_PER_PAGE, so the first page, already passed in
   // through the extras, is not fetched again.
   TaskQueue.enqueue(new VideosTask.Builder()
     .tag(getUniqueTag())
     .offset(mPage * PaginatedListTask.ITEMS_PER_PAGE)
     .requestEntity(requestEntity)
     .build(), callback, true);
  }

  // The retry button in the error row only puts the adapter back into STATE_PENDING; it enqueues
  // no request by itself.
  @Override
  public void onErrorState(View view, int position) {
   final Button retryButton = (Button)view.findViewById(R.id.button_retry);
   if (retryButton != null) {
    retryButton.setOnClickListener((v) -> mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING));
   }
  }
 };


 // Views

 @ViewById(R.id.recycler_view)
 protected RecyclerView mRecyclerView;


 // State

 @InstanceState
 protected ServiceModel mService;

 /**
  * Holds every video loaded so far, including the first page passed in.
  */
 @InstanceState
 protected ArrayList<VideoModel> mVideos;

 /**
  * Index of the next page to request: 0 when no extras were given, 1 once onInit reads the first
  * page from extras, and raised only after a non-empty page.
  */
 @InstanceState
 protected int mPage = 0;


 // Child components

 VideoFeedAdapter mAdapter;
 EndlessRecyclerViewAdapter mRecyclerViewAdapter;


 // Saved layout state

 private Parcelable mRecyclerViewState;


 // Static

 public static Bundle newExtras(final ServiceModel service, final List<VideoModel> videos) {

  // Both values are required, and the keys "service" and "videos" must match what onInit reads
  // back.
  final Bundle extras = new Bundle();

  // Add mandatory extras
  Require.requireNotNull(service, "service is null");
  extras.putSerializable("service", service);

  Require.requireNotNull(videos, "videos is null");
  BundleUtils.putSerializableArrayList(extras, "videos", videos);

  return extras;
 }

 public static Fragment newInstance(final Bundle extras) {
  // VideoFeedFragment_ is the AndroidAnnotations subclass that binds the layout, views and
  // instance state; a null bundle becomes an empty one so the arguments are never null.
  Fragment fragment = new VideoFeedFragment_();
  fragment.setArguments(extras == null ? new Bundle() : extras);
  return fragment;
 }


 // Lifecycle Methods

 @Override
 protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
  super.onInit(intent, extras, savedInstanceState);

  // Only a fresh start reads the extras and sends the visit event; on recreation mService, mVideos
  // and mPage come back through @InstanceState.
  if (savedInstanceState == null) {

   mVideos = new ArrayList<VideoModel>();

   if (extras != null) {

    // Get passed values
    mService = (ServiceModel)extras.getSerializable("service");

    // The passed videos count as page 0, so loading continues from page 1.
    mPage = 1;

    final List<VideoModel> videos = BundleUtils.getSerializableArrayList(extras, "videos");
    mVideos = CollectionUtils.toArrayList(videos);
   }

   // Send analytics event 'Visit'
   sendVisitEvent(mService);
  }
 }

 @Override
 protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
  super.onInitInterface(intent, extras, savedInstanceState);


  BaseFragmentActivity context = getBaseActivity();

  // New pages reach this adapter later through appendVideos in the load callback.
  mAdapter = new VideoFeedAdapter(context, mService, CollectionUtils.safeUnmodifiableList(mVideos));
  mRecyclerViewAdapter = new EndlessRecyclerViewAdapter(context, mAdapter, mVideoLoader);
  // The adapter starts pending, the same state it returns to after each non-empty page.
  mRecyclerViewAdapter.setState(EndlessRecyclerViewAdapter.STATE_PENDING);

  LinearLayoutManager layoutManager = new LinearLayoutManager(context);
  mRecyclerView.setLayoutManager(layoutManager);
  mRecyclerView.setAdapter(mRecyclerViewAdapter);
  mRecyclerView.addOnScrollListener(new PicassoScrollListener(context));
  mRecyclerView.setHasFixedSize(true);

  // Set by onDestroyView, or by onViewStateRestored when no view existed, so a recreated view
  // returns to its former scroll position.
  if (mRecyclerViewState != null) {
   mRecyclerView.getLayoutManager().onRestoreInstanceState(mRecyclerViewState);
  }
 }

 @Override
 public void onSaveInstanceState(Bundle outState) {
  super.onSaveInstanceState(outState);

  // Save RecyclerView state
  Parcelable listState = mRecyclerView != null? mRecyclerView.getLayoutManager().onSaveInstanceState() : mRecyclerViewState;
  // When the view is gone, as after onDestroyView, the layout state kept then is saved in place of
  // reading a RecyclerView that no longer exists.
  outState.putParcelable("BUNDLE_RECYCLER_LAYOUT", listState);
 }

 @Override
 public void onViewStateRestored(Bundle savedInstanceState) {
  super.onViewStateRestored(savedInstanceState);

  if (savedInstanceState != null) {
   Parcelable listState = savedInstanceState.getParcelable("BUNDLE_RECYCLER_LAYOUT");

   // With a live view the layout state is applied now; otherwise it is kept for onInitInterface to
   // apply.
   if (mRecyclerView != null) {
    mRecyclerView.getLayoutManager().onRestoreInstanceState(listState);
   }
   else {
    mRecyclerViewState = listState;
   }
  }
 }

 @Override
 public void onDestroyView() {
  super.onDestroyView();

  // Save RecyclerView state
  mRecyclerViewState = mRecyclerView != null? mRecyclerView.getLayoutManager().onSaveInstanceState() : null;
 }


 // Methods

 private void sendVisitEvent(final ServiceModel service) {
  // Sets the screen name on the application's default tracker, then sends a Screen/Visit event
  // labelled with the dasherized service title formatted into a string resource.
  final Tracker tracker = Application.getDefaultTracker();

  // Send screen name
  tracker.setScreenName(getString(R.string.ga_screen_title__list_of_videos));

  // Send screen 'Visit' event
  final HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
  eventBuilder.setCategory("Screen").setAction("Visit");
  // service must not be null here, since its title is read directly.
  final String label = String.format(Locale.ENGLISH, getString(R.string.ga_label__service), dasherize(service.getTitle()));
  tracker.send(eventBuilder.setLabel(label).build());
 }

 @Deprecated
 private static String dasherize(final String string) {
  // Example: "Top News_Daily" becomes "top-news-daily"; a null title gives an empty string.
  return (string != null) ? string.replace('_', '-').replace(' ', '-').toLowerCase(Locale.ENGLISH) : "";
 }
}
