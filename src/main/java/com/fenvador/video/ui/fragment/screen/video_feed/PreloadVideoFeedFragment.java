/*
 * Gates entry to the video feed: it first sends a preflight request for "app_update" and compares
 * the advertised build with the installed version code. If a newer build exists it shows a
 * download screen; otherwise it fetches the service's videos and replaces itself with
 * VideoFeedFragment. The loading, error and new-version screens are swapped by inflating a layout
 * into the fragment's root view. The instance-state fields let onInitInterface resume at the right
 * step after recreation, and both requests share InnerCallback so failures and cancellations land
 * on the retry screen.
 */
package com.fenvador.video.ui.fragment.screen.video_feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.fenvador.domainservices.data.model.ApplicationUpdateModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.PreflightTask;
import com.fenvador.domainservices.network.rest.v1.request.VideosTask;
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

/**
 * Preload video feed fragment screen implementation
 */
@EFragment(R.layout.screen_preload_video_feed)
public class PreloadVideoFeedFragment extends BaseNetworkFragment {

  // Constants

  private static final String                      TAG = PreloadVideoFeedFragment.class.getSimpleName();

  // Instance state

  @InstanceState
  protected boolean                                mLoadingError;

  /**
   * Read from the "service" argument on first creation; its link is the URI of the videos request
   * and it is passed on to the feed.
   */
  @InstanceState
  protected ServiceModel                           mService;

  /**
   * Stays null until a preflight response parses, so retry uses it to decide whether to repeat the
   * preflight or only the videos request.
   */
  @InstanceState
  protected ApplicationUpdateModel                 mApplicationUpdate;

  /**
   * Kept so that a recreated fragment can show the feed again without another videos request.
   */
  @InstanceState
  protected ArrayList<VideoModel>                  mVideos;

  // Creating fragment

  public static Fragment newInstance(final Bundle extras) {

    // The generated subclass is instantiated because it binds the annotated layout, click handlers
    // and instance state.
    Fragment fragment = new PreloadVideoFeedFragment_();

    // An empty bundle is substituted so onInit can call getSerializable on args without a null
    // check.
    if (extras == null) {
      fragment.setArguments(new Bundle());
    } else {
      fragment.setArguments(extras);
    }

    return fragment;
  }

  // System

  @Override
  protected void onInit(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onInit(intent, args, savedInstanceState);

    // On recreation these fields are restored from saved state, so only first creation resets
    // them.
    if (savedInstanceState == null) {
      mLoadingError = false;
      mService = (ServiceModel) args.getSerializable("service");
    }
  }

  @Override
  protected void onInitInterface(Intent intent, Bundle args, Bundle savedInstanceState) {
    super.onInitInterface(intent, args, savedInstanceState);

    // An error screen takes priority; a known update decides between the download screen, cached
    // videos and a fresh fetch; with no update yet the flow starts from the preflight.
    if (mLoadingError) {
      attachLoadingError();
    } else if (mApplicationUpdate != null) {
      if (isNewVersionAvailable(mApplicationUpdate)) {
        attachNewVersionAvailable();
      } else if (CollectionUtils.isNotEmpty(mVideos)) {
        attachVideoFeed(mVideos);
      } else {
        requestLatestVideos();
      }
    } else {
      requestAppUpdate();
    }
  }

  // Actions

  @Click(R.id.button_retry)
  public void onClickRetry(View view) {
    // A null update means the preflight failed, so the whole sequence restarts there.
    if (mApplicationUpdate == null) {
      requestAppUpdate();
    } else {
      requestLatestVideos();
    }
  }

  @Click(R.id.button_download_and_install)
  public void onClickDownloadAndInstall(View view) {
    // Only reachable from the new-version screen, which is shown only after mApplicationUpdate was
    // parsed.
    Intent intent = new Intent(
                               Intent.ACTION_VIEW,
                               Uri.parse(mApplicationUpdate.getApplication().getLink().toString()));

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    startActivity(intent);
  }

  // Helpers

  private void requestAppUpdate() {
    attachLoadingInProgress();

    // Cleared first so that a failed or keyless response leaves it null, which routes to the error
    // screen.
    mApplicationUpdate = null;

    CallbackDecorator<VoidBody, JsonObject> callback = new InnerCallback() {

      @Override
      public void onSuccess(Call<VoidBody> call, final ResponseEntity<JsonObject> responseEntity) {
        try {
          // A response without "app_update" leaves the field null and ends on the error screen.
          JsonObject jsonObj = GsonUtils.getJsonObject(responseEntity.body(), "app_update");
          if (jsonObj != null) {
            mApplicationUpdate = DataMapper.fromJson(jsonObj, ApplicationUpdateModel.class);
          }
        } catch (JsonSyntaxException | ExpectationException e) {
          Logger.e(TAG, e);
        }

        // An up-to-date build chains straight into the videos request, so the two calls always run
        // in that order.
        if (mApplicationUpdate != null) {
          if (isNewVersionAvailable(mApplicationUpdate)) {
            attachNewVersionAvailable();
          } else {
            requestLatestVideos();
          }
        } else {
          attachLoadingError();
        }
      }
    };

    NetworkContext netContext = getNetworkContext();
    // Preflight goes to the base URI with the default auth headers and the shared cookie store.
    RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
            .uri(netContext.getBaseUri())
            .headers(DefaultHttpHeaders.newHeaders(netContext.getHttpAuthentication()))
            .cookieStore(netContext.getCookieStore())
            .build();

    // Ask server for updates
    PreflightTask task = new PreflightTask.Builder()
            .tag(getUniqueTag())
            .requestEntity(requestEntity)
            .build();
    TaskQueue.enqueue(task, callback, true);
  }

  private void requestLatestVideos() {
    attachLoadingInProgress();

    // Reset so that stale videos from an earlier attempt cannot mask a failed or empty response.
    mVideos = null;

    CallbackDecorator<VoidBody, JsonObject> callback = new InnerCallback() {

      @Override
      public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> responseEntity) {
        try {
          // A failed parse logs the error and falls through, ending on the error screen.
          JsonObject jsonObj = GsonUtils.getJsonObject(responseEntity.body(), "videos", new JsonObject());
          if (jsonObj != null) {
            VideoModel[] array = DataMapper.fromJson(jsonObj.getAsJsonArray("items"), VideoModel[].class);
            // For example, "items": [] gives length 0, mVideos stays null and isNotEmpty then
            // chooses the error screen.
            if (array != null && array.length > 0) {
              mVideos = CollectionUtils.toArrayList(array);
            }
          }
        } catch (JsonSyntaxException | ExpectationException e) {
          Logger.e(TAG, e);
        }

        if (CollectionUtils.isNotEmpty(mVideos)) {
          attachVideoFeed(mVideos);
        } else {
          attachLoadingError();
        }
      }
    };

    NetworkContext netContext = getNetworkContext();
    // Unlike the preflight, this request targets the service's own link.
    RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
            .uri(mService.getLink())
            .headers(DefaultHttpHeaders.newHeaders(netContext.getHttpAuthentication()))
            .cookieStore(netContext.getCookieStore())
            .build();

    VideosTask task = new VideosTask.Builder()
            .tag(getUniqueTag())
            .requestEntity(requestEntity)
            .build();
    TaskQueue.enqueue(task, callback, true);
  }

  /**
   * Clears the error flag so that a recreated fragment does not reopen the error screen.
   */
  private void attachLoadingInProgress() {
    replaceLayout(getActivity(), R.layout.layout_loading_in_progress);

    mLoadingError = false;
  }

  private void attachNewVersionAvailable() {
    replaceLayout(getActivity(), R.layout.layout_new_version_available);

    mLoadingError = false;

    // The message is formatted from the application name and the advertised version.
    TextView messageView = findViewById(R.id.error_message_text);
    if (messageView != null) {
      String format = getString(R.string.new_version_available,
                                getString(R.string.application_name),
                                mApplicationUpdate.getApplication().getVersion());
      messageView.setText(format);
    }

    // The listener is set by hand because this layout is inflated anew each time the screen is
    // shown.
    Button acceptButton = findViewById(R.id.button_download_and_install);
    if (acceptButton != null) {

      acceptButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onClickDownloadAndInstall(view);
        }
      });
    }
  }

  /**
   * Setting the flag makes onInitInterface restore the error screen after recreation.
   */
  private void attachLoadingError() {
    replaceLayout(getActivity(), R.layout.layout_loading_error);

    mLoadingError = true;

    // The retry button is rewired on each inflation because the previous views were removed.
    Button retryButton = findViewById(R.id.button_retry);
    if (retryButton != null) {

      retryButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onClickRetry(view);
        }
      });
    }
  }

  /**
   * When no fragment manager is available, nothing happens and the current layout stays on screen.
   */
  private void attachVideoFeed(List<VideoModel> videos) {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager != null) {
      Fragment fragment = VideoFeedFragment.newInstance(VideoFeedFragment.newExtras(mService, videos));

      fragmentManager
              .beginTransaction()
              .replace(R.id.mdg__layout_content, fragment)
              .commit();
    }
  }

  private void replaceLayout(final Context context, final int resource) {
    // When the view is not yet created or already destroyed, the layout swap is skipped.
    ViewGroup layout = (ViewGroup) getView();
    if (layout != null) {
      layout.removeAllViews();
      // Old children are removed first, so only one state layout sits in the root view at a time.
      LayoutInflater.from(context).inflate(resource, layout, true);
    }
  }

  /**
   * Checks if a new version is available
   * @return {@code True} if a newer build is available
   */
  private boolean isNewVersionAvailable(ApplicationUpdateModel appUpdateModel) {
    if (appUpdateModel != null) {
      // A missing version code counts as build 0, so any positive server build is treated as
      // newer; for example, server 42 against installed 41 returns true.
      Integer versionCode = Application.getVersionCode();
      int currentBuild = (versionCode != null) ? versionCode : 0;

      return (appUpdateModel.getApplication().getBuild() > currentBuild);
    }
    return false;
  }

  // Classes

  /**
   * Inner callback implementation
   */
  private class InnerCallback extends CallbackDecorator<VoidBody, JsonObject> {

    /**
     * Shared by both requests, so a failure or cancellation of either shows the retry screen.
     */
    @Override
    public void onFailure(Call<VoidBody> call, RestApiError error) {
      attachLoadingError();
    }

    @Override
    public void onCancel(Call<VoidBody> call) {
      attachLoadingError();
    }
  }
}
