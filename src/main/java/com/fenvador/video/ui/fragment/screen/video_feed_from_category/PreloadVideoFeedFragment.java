/*
 * Loads the videos of one category and then hands them to a video feed fragment. While the request
 * runs, the fragment's own views are swapped for a loading layout. An empty, unparseable, failed
 * or cancelled response swaps in an error layout whose retry button sends the request again. A
 * non-empty result replaces this fragment in the content container with a VideoFeedFragment built
 * from the service, category and list. mLoadingError and mVideos are instance state, and
 * onInitInterface uses them to choose between the error layout, the feed and a new request.
 */
package com.fenvador.video.ui.fragment.screen.video_feed_from_category;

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
import com.fenvador.domainservices.data.model.CategoryModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.VideosFromCategoryTask;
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
public class PreloadVideoFeedFragment extends BaseNetworkFragment implements BaseFragment.ActivityTitleProvider,
  BaseFragmentActivity.FragmentHomePressed {

 // Constants

 private static final String TAG = PreloadVideoFeedFragment.class.getSimpleName();


 // State

 @InstanceState
 protected ServiceModel mService;

 @InstanceState
 protected CategoryModel mCategory;

 @InstanceState
 protected ArrayList<VideoModel> mVideos;

 /**
  * Saved so that a recreated screen shows the error layout again instead of sending a new request.
  */
 @InstanceState
 protected boolean mLoadingError;


 // Static

 public static Bundle newExtras(final ServiceModel service, final CategoryModel category) {
  // Both values are required, and the keys "service" and "category" must match what onInit reads
  // back.
  final Bundle extras = new Bundle();

  // Add mandatory extras
  Require.requireNotNull(service, "service is null");
  extras.putSerializable("service", service);

  // Add mandatory extras
  Require.requireNotNull(category, "category is null");
  extras.putSerializable("category", category);

  return extras;
 }

 public static Fragment newInstance(final Bundle extras) {
  // PreloadVideoFeedFragment_ is the AndroidAnnotations subclass; a null bundle becomes an empty
  // one so the arguments are never null.
  Fragment fragment = new PreloadVideoFeedFragment_();
  fragment.setArguments(extras == null ? new Bundle() : extras);
  return fragment;
 }


 // Lifecycle Methods

 @Override
 protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
  super.onInit(intent, extras, savedInstanceState);

  // Only a fresh start reads the extras; on recreation the fields come back from instance state.
  if (savedInstanceState == null) {

   mLoadingError = false;

   if (extras != null) {

    // Get passed values
    mService = (ServiceModel)extras.getSerializable("service");

    mCategory = (CategoryModel)extras.getSerializable("category");
   }
  }
 }

 @Override
 protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
  super.onInitInterface(intent, extras, savedInstanceState);


  // Enable the Up button
  ActionBar actionBar = getBaseActivity().getSupportActionBar();
  // The Up button appears only when the activity has an action bar; onHomePressed then handles the
  // press.
  if (actionBar != null) {
   actionBar.setDisplayHomeAsUpEnabled(true);
  }

  // Order matters: a recorded error wins, then a list already loaded goes straight to the feed,
  // and only otherwise is a request sent.
  if (mLoadingError) {

   attachLoadingError();
  }
  else if (CollectionUtils.isNotEmpty(mVideos)) {

   attachVideoFeed(mVideos);
  }
  else {

   // Request latest videos
   requestLatestVideos();
  }
 }

 @Override
 public String getActivityTitle() {
  // mCategory must be set here, or reading its title fails.
  return "Category: " + mCategory.getTitle();
 }

 @Override
 public boolean onHomePressed() {
  // Up closes the whole hosting activity rather than going back within it.
  getActivity().finish();
  return true;
 }


 // Events

 @Click(R.id.button_retry)
 public void onClickRetry(final View view) {
  requestLatestVideos();
 }


 // Methods

 private void requestLatestVideos() {

  // The loading layout clears mLoadingError, so a recreation during the request issues a new
  // request.
  attachLoadingInProgress();

  // Cleared so that a failed or empty response leaves no older list behind to be shown.
  mVideos = null;


  // InnerCallback supplies the failure and cancel handling; only onSuccess is added here.
  final CallbackDecorator<VoidBody, JsonObject> callback = new InnerCallback() {

   @Override
   public void onSuccess(final Call<VoidBody> call, final ResponseEntity<JsonObject> responseEntity) {

    try {
     final JsonObject jsonVideos = GsonUtils.getJsonObject(responseEntity.body(), "videos", new JsonObject());
     if (jsonVideos != null) {
      final VideoModel[] videos = DataMapper.fromJson(jsonVideos.getAsJsonArray("items"), VideoModel[].class);
      // An empty items array leaves mVideos null, so it ends in the error layout just like a parse
      // failure.
      if (videos != null && videos.length > 0) {
       mVideos = CollectionUtils.toArrayList(videos);
      }
     }
    }
    catch (JsonSyntaxException | ExpectationException ex) {
     Logger.e(TAG, ex);
    }

    if (CollectionUtils.isNotEmpty(mVideos)) {
     attachVideoFeed(mVideos);
    }
    else {
     attachLoadingError();
    }
   }
  };


  // Enqueue VideosFromCategoryTask for the category

  final NetworkContext netContext = getNetworkContext();
  // The request goes to the service's link, with default headers from the network context's
  // authentication and its cookie store.
  final RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
    .uri(mService.getLink())
    .headers(DefaultHttpHeaders.newHeaders(netContext.getHttpAuthentication()))
    .cookieStore(netContext.getCookieStore())
    .build();

  // The category id decides which videos come back.
  TaskQueue.enqueue(new VideosFromCategoryTask.Builder()
    .tag(getUniqueTag())
    .categoryId(mCategory.getId())
    .requestEntity(requestEntity)
    .build(), callback, true);
 }

 /**
  * Failure and cancellation both show the error layout, which also sets mLoadingError.
  */
 private class InnerCallback extends CallbackDecorator<VoidBody, JsonObject> {

  @Override
  public void onFailure(final Call<VoidBody> call, final RestApiError error) {
   attachLoadingError();
  }

  @Override
  public void onCancel(final Call<VoidBody> call) {
   attachLoadingError();
  }
 }

 private void attachLoadingInProgress() {

  replaceLayout(getActivity(), R.layout.layout_loading_in_progress);
  mLoadingError = false;
 }

 private void attachLoadingError() {

  replaceLayout(getActivity(), R.layout.layout_loading_error);
  mLoadingError = true;

  // Setup retry button
  final Button retryButton = (Button)super.findViewById(R.id.button_retry);
  // The button is looked up only after the error layout has replaced the fragment's views; it can
  // be missing when replaceLayout found no view.
  if (retryButton != null) {
   retryButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     onClickRetry(v);
    }
   });
  }
 }

 private void attachVideoFeed(final List<VideoModel> videos) {
  final FragmentManager fragmentManager = getFragmentManager();
  // With no fragment manager, as when the fragment is detached, the loaded list is dropped.
  if (fragmentManager != null) {

   // The feed fragment takes over the content container in place of this one.
   Fragment fragment = VideoFeedFragment.newInstance(VideoFeedFragment.newExtras(mService, mCategory, videos));
   fragmentManager.beginTransaction()
     .replace(R.id.mdg__layout_content, fragment)
     .commit();
  }
 }

 private void replaceLayout(Context context, int layoutResID) {

  // Swaps all children of the fragment's root view for the given layout; does nothing before the
  // view exists.
  ViewGroup parent = (ViewGroup)getView();
  if (parent != null) {

   parent.removeAllViews();
   LayoutInflater.from(context).inflate(layoutResID, parent, true);
  }
 }

 private boolean isNewVersionAvailable(final ApplicationUpdateModel update) {
  boolean result = false;

  if (update != null) {
   final Integer versionCode = Application.getVersionCode();
   // A null version code counts as 0. Example: build 12 against a null version code compares 12 >
   // 0 and gives true; a null update gives false.
   result = ((update.getApplication().getBuild()) > ((versionCode != null)? versionCode: 0));
  }

  return result;
 }
}
