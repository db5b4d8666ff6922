/*
 * Shows one video's preview, title and banner ad, then finds its playable files in two network
 * steps: requestHtmlPage downloads the page at mVideo's link, and on a non-empty body requestFiles
 * sends that page gzip-compressed to a files endpoint and maps the returned "files" JSON array
 * into FileModel objects. attachLoadingInProgress, attachLoadingError and attachPresentations each
 * swap the contents of mFilesLayout through replaceLayout and set mLoadingError, so that flag and
 * mFiles together record which state to rebuild. onResume reads them to restore the error view,
 * redraw saved files, or restart the download. Tapping a file's play button sends an analytics
 * event and opens the file in GiraffePlayerActivity.
 */
package com.fenvador.video.ui.fragment.screen.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.Constants;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.androidcommons.util.ArrayUtils;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.androidcommons.util.StringUtils;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.roxiemobile.networkingapi.network.http.HttpHeaders;
import com.roxiemobile.networkingapi.network.http.MediaType;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.ByteArrayBody;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.fenvador.domainservices.data.model.FileModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.DownloadTask;
import com.fenvador.domainservices.network.rest.v1.request.PresentationsTask;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import tcking.github.com.giraffeplayer.GiraffePlayerActivity;

@EFragment(R.layout.screen_video)
public class VideoFragment extends BaseNetworkFragment
    implements BaseFragment.ActivityTitleProvider, BaseFragmentActivity.FragmentHomePressed {

  // Logger

  private static final String TAG = VideoFragment.class.getSimpleName();

  // Views

  @ViewById(R.id.banner_ad_view)
  protected AdView mAdView;

  /**
   * Holds exactly one state view at a time (loading, error or file list), replaced wholesale by
   * replaceLayout; it is null once the view is destroyed, which every helper checks.
   */
  @ViewById(R.id.layout_files_container)
  protected ViewGroup mFilesLayout;

  // Data

  @InstanceState
  protected ServiceModel                  mService;
  @InstanceState
  protected VideoModel                    mVideo;

  /**
   * Non-empty whenever requestFiles sets it, because an empty result is never stored; both request
   * methods reset it to null, so it is null while a lookup is running or after a failure.
   */
  @InstanceState
  protected ArrayList<FileModel>          mFiles;
  /**
   * True only while the error layout is shown; onResume uses it to bring the error view back after
   * recreation instead of requesting again.
   */
  @InstanceState
  protected boolean                       mLoadingError;

  // Promotion

  private AdListener mAdListener = new AdListener() {

    // The banner is hidden before each load in onInitInterface, so it only takes space once an ad
    // has actually arrived here.
    @Override
    public void onAdLoaded() {
      Logger.d(TAG, "onAdLoaded");

      // onDestroyView in the subclass sets mAdView to null, so a callback arriving after the view
      // is gone must not touch it.
      if (mAdView != null) {
        mAdView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      Logger.d(TAG, "onAdFailedToLoad: " + errorCode);

      if (mAdView != null) {
        // GONE rather than INVISIBLE, so a failed ad leaves no empty gap in the layout.
        mAdView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onAdOpened() {
      Logger.d(TAG, "onAdOpened");
    }

    @Override
    public void onAdClosed() {
      Logger.d(TAG, "onAdClosed");
    }

    @Override
    public void onAdLeftApplication() {
      Logger.d(TAG, "onAdLeftApplication");
    }
  };

  // Constructors

  public static Bundle newExtras(@NonNull ServiceModel service, @NonNull VideoModel video) {
    // The keys "service" and "video" must match the ones onInit reads back.
    Bundle extras = new Bundle();

    // service
    Require.requireNotNull(service, "service is null");
    extras.putSerializable("service", service);

    // video
    Require.requireNotNull(video, "video is null");
    extras.putSerializable("video", video);

    return extras;
  }

  public static Fragment newInstance(Bundle extras) {
    Fragment fragment = new VideoFragment_();
    // A null bundle becomes an empty one; onInit then finds neither key and leaves mService and
    // mVideo unset.
    fragment.setArguments(extras != null ? extras : new Bundle());

    return fragment;
  }

  // Lifecycle

  @Override
  protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInit(intent, extras, savedInstanceState);

    // Initialize state on first creation
    if (savedInstanceState == null) {
      // Runs only on first creation: after recreation the saved fields are already restored, and
      // the visit event is not sent a second time on rotation.
      mLoadingError = false;

      // Get data from arguments
      if (extras != null) {
        mService = (ServiceModel) extras.getSerializable("service");
        mVideo = (VideoModel) extras.getSerializable("video");
      }

      // GoogleAnalytics
      sendVisitEvent(mService, mVideo);
    }
  }

  @Override
  protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInitInterface(intent, extras, savedInstanceState);

    // Show the Up button in the action bar.
    ActionBar actionBar = getBaseActivity().getSupportActionBar();
    // The host activity may have no action bar, in which case no Up button is shown.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Get current screen
    final Context context = getActivity();

    // Show a preview of the video
    ImageView imageView = (ImageView) findViewById(R.id.view_image);
    // fit() scales the image to the view's bounds, image_not_found is shown when loading fails,
    // and tagging with the context groups this request under the activity.
    Picasso.with(context)
        .load(mVideo.getImageLink().toString())
        .noFade()
        .placeholder(null)
        .error(R.drawable.image_not_found)
        .fit()
        .tag(context)
        .into(imageView);

    // Show the title of the video
    TextView textView = (TextView) findViewById(R.id.text_title);
    textView.setText(mVideo.getTitle());

    // Show promotion
    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

    // The listener is set and the banner hidden before loadAd, so the banner only becomes visible
    // through onAdLoaded.
    mAdView.setAdListener(mAdListener);
    mAdView.setVisibility(View.GONE);
    mAdView.loadAd(adRequestBuilder.build());
  }

  @Override
  public void onResume() {
    super.onResume();

    // Restore error state
    if (mLoadingError) {
      attachLoadingError();
    }

    // Choose path
    else if (CollectionUtils.isNotEmpty(mFiles)) {
      attachPresentations(mFiles);
    } else {
      requestHtmlPage();
    }
  }

  @Override
  public String getActivityTitle() {
    return getString(R.string.screen_title__video);
  }

  @Override
  public boolean onHomePressed() {
    // Home button was pressed
    getActivity().finish();
    // Finishes the hosting activity and returns true to report the Up press as handled.
    return true;
  }

  // Events

  @Click(R.id.button_retry)
  public void onClickRetry(View view) {
    // Retry restarts from the page download, because the fetched HTML is not kept between
    // attempts.
    requestHtmlPage();
  }

  @Click(R.id.button_play)
  public void onClickPlay(View view) {
    // attachPresentations stored the row's FileModel as the button tag.
    FileModel file = (FileModel) view.getTag();

    // GoogleAnalytics
    sendWatchEvent(mService, mVideo, file);

    GiraffePlayerActivity.Config config = GiraffePlayerActivity.configPlayer(getActivity());
    config.setTitle(mVideo.getTitle());
    // Playback opens full screen only, using the file link as a string.
    config.setFullScreenOnly(true);
    config.play(file.getLink().toString());
  }

  // GoogleAnalytics

  private void sendVisitEvent(ServiceModel service, VideoModel video) {
    // GoogleAnalytics
    Tracker tracker = Application.getDefaultTracker();
    tracker.setScreenName(getString(R.string.ga_screen_title__watch_video));

    // Build event
    HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
    event.setCategory("Screen");
    event.setAction("Visit");
    // ga_label__video is formatted with the dasherized service title, the video id and the video
    // title; Locale.ENGLISH keeps any locale-dependent formatting fixed across devices.
    String label = String.format(Locale.ENGLISH, getString(R.string.ga_label__video),
        dasherize(service.getTitle()), video.getId(), video.getTitle());
    event.setLabel(label);

    // Send the event
    tracker.send(event.build());
  }

  private void sendWatchEvent(ServiceModel service, VideoModel video, FileModel file) {
    // GoogleAnalytics
    Tracker tracker = Application.getDefaultTracker();
    tracker.setScreenName(getString(R.string.ga_screen_title__watch_video));

    // Build event
    HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
    event.setCategory("Action");
    event.setAction("Watch");
    String label = String.format(Locale.ENGLISH, getString(R.string.ga_label__file),
        dasherize(service.getTitle()), video.getId(), (file.isHD()) ? "true" : "false", file.getTitle());
    event.setLabel(label);

    // Send the event
    tracker.send(event.build());
  }

  private void sendErrorEvent(ServiceModel service, VideoModel video) {
    // Get application context
    Resources resources = Application.getContext().getResources();

    // GoogleAnalytics
    Tracker tracker = Application.getDefaultTracker();
    tracker.setScreenName(resources.getString(R.string.ga_screen_title__watch_video));

    // Build event
    HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
    event.setCategory("Error");
    event.setAction("Load Files");
    String label = String.format(Locale.ENGLISH, resources.getString(R.string.ga_label__video),
        dasherize(service.getTitle()), video.getId(), video.getTitle());
    event.setLabel(label);

    // Send the event
    tracker.send(event.build());
  }

  // Services

  private void requestHtmlPage() {
    // Show loading ui
    attachLoadingInProgress();
    // Cleared so that a resume during the download repeats the lookup instead of showing stale
    // files.
    mFiles = null;

    // 1. Define callback
    CallbackDecorator<VoidBody, byte[]> callback = new CallbackDecorator<VoidBody, byte[]>() {

      @Override
      public void onSuccess(Call<VoidBody> call, ResponseEntity<byte[]> response) {
        String htmlPage = null;

        try {
          byte[] responseBody = response.body();
          if (ArrayUtils.isNotEmpty(responseBody)) {
            // The body is decoded with the charset from the response media type, with UTF-8 as the
            // default; an empty body or an unsupported charset leaves htmlPage null, which counts
            // as a failed load.
            Charset charset = response.mediaType().getCharset(Constants.Charsets.UTF_8);
            htmlPage = new String(responseBody, charset.name());
          }
        } catch (UnsupportedEncodingException e) {
          Logger.e(TAG, e);
        }

        if (StringUtils.isEmpty(htmlPage)) {
          attachLoadingError();
          sendErrorEvent(mService, mVideo);
        } else {
          // The page's own URI goes along so requestFiles can send it as Content-Location.
          requestFiles(mVideo.getLink(), htmlPage);
        }
      }

      @Override
      public void onFailure(Call<VoidBody> call, RestApiError error) {
        attachLoadingError();
        sendErrorEvent(mService, mVideo);
      }

      @Override
      public void onCancel(Call<VoidBody> call) {
        // Cancellation shows the retry view but, unlike failure, records no analytics error.
        attachLoadingError();
      }
    };

    // 2. Create request
    NetworkContext networkContext = getNetworkContext();
    // Fetched with external headers and no cookie store, whereas requestFiles sends authenticated
    // headers and the network context's cookies.
    RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
        .uri(mVideo.getLink())
        .headers(DefaultHttpHeaders.newExternalHeaders())
        .cookieStore(null)
        .build();

    // 3. Enqueue task
    TaskQueue.enqueue(new DownloadTask.Builder()
        .tag(getUniqueTag())
        .requestEntity(requestEntity)
        .build(), callback, true);
  }

  private void requestFiles(final URI link, final String htmlPage) {
    // Show loading ui
    attachLoadingInProgress();
    mFiles = null;

    // 1. Define callback
    CallbackDecorator<ByteArrayBody, JsonObject> callback = new CallbackDecorator<ByteArrayBody, JsonObject>() {

      @Override
      public void onSuccess(Call<ByteArrayBody> call, ResponseEntity<JsonObject> response) {
        // Try to grab data
        try {
          // A missing "files" key yields the empty default array, which maps to no files and so
          // ends on the error path.
          JsonArray jArray = GsonUtils.getJsonArray(response.body(), "files", new JsonArray());
          if (jArray != null) {
            FileModel[] fileModels = DataMapper.fromJson(jArray, FileModel[].class);
            if (fileModels != null && fileModels.length > 0) {
              // Set only for a non-empty result; otherwise mFiles stays at the null set above, and
              // the check below chooses the error view.
              mFiles = CollectionUtils.toArrayList(fileModels);
            }
          }
        } catch (JsonSyntaxException | ExpectationException e) {
          // Parse or expectation errors are only logged; mFiles stays null, so they end in the
          // error view like an empty reply.
          Logger.e(TAG, e);
        }

        // Show loaded data
        if (CollectionUtils.isNotEmpty(mFiles)) {
          attachPresentations(mFiles);
        } else {
          attachLoadingError();
          sendErrorEvent(mService, mVideo);
        }
      }

      @Override
      public void onFailure(Call<ByteArrayBody> call, RestApiError error) {
        attachLoadingError();
        sendErrorEvent(mService, mVideo);
      }

      @Override
      public void onCancel(Call<ByteArrayBody> call) {
        attachLoadingError();
      }
    };

    // 2. Create request
    ByteArrayBody requestBody = null;
    try {
      // The HTML is gzip-compressed and sent as a text/html body; the Content-Encoding header
      // added below declares that compression.
      requestBody = new ByteArrayBody(GZIPCompression.compress(htmlPage), MediaType.TEXT_HTML);
    } catch (IOException e) {
      Logger.e(TAG, e);
    }

    NetworkContext context = getNetworkContext();
    // Default authenticated headers are merged with gzip encoding and the page's source URI in
    // Content-Location.
    HttpHeaders httpHeaders = HttpHeaders.mergeHttpHeaders(
        DefaultHttpHeaders.newHeaders(context.getHttpAuthentication()),
        new HttpHeaders() {{
          add("Content-Encoding", "gzip");
          add("Content-Location", link.toString());
        }}
    );

    // The request goes to a fixed files endpoint and carries the network context's cookie store.
    RequestEntity<ByteArrayBody> requestEntity = new BasicRequestEntity.Builder<ByteArrayBody>()
        .uri(URI.create("https://api.videofiles.example/v1/files"))
        .headers(httpHeaders)
        .cookieStore(context.getCookieStore())
        .body(requestBody)
        .build();

    // 3. Enqueue task
    TaskQueue.enqueue(new PresentationsTask.Builder()
        .tag(getUniqueTag())
        .requestEntity(requestEntity)
        .build(), callback, true);
  }

  // Helpers

  private void attachLoadingInProgress() {
    // Replace views
    replaceLayout(getActivity(), R.layout.item_loading);
    // Resetting the flag means a resume during loading restarts the request rather than restoring
    // an error.
    mLoadingError = false;
  }

  private void attachLoadingError() {
    // Replace views
    replaceLayout(getActivity(), R.layout.item_error);
    mLoadingError = true;

    // Wire events
    Button retryButton = (Button) super.findViewById(R.id.button_retry);
    if (retryButton != null) {
      retryButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          onClickRetry(v);
        }
      });
    }
  }

  private void attachPresentations(List<FileModel> presentations) {
    // Replace views
    replaceLayout(getActivity(), R.layout.layout_media_files);
    // The flag is reset before the container check, so a missing view still stops the error state
    // from coming back in onResume.
    mLoadingError = false;

    // Check params
    if (mFilesLayout == null) {
      return;
    }

    // The list container sits inside the layout_media_files view just inflated into mFilesLayout.
    ViewGroup mediaLayout = (ViewGroup) mFilesLayout.findViewById(R.id.layout_media_files);
    if (mediaLayout == null) {
      return;
    }

    // Fill media files
    mediaLayout.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // Each file gets one item_media_file row, inflated unattached so it is added only after its
    // title and button are filled; an empty list leaves the container empty.
    for (FileModel file : presentations) {
      // Create item view
      ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_media_file, mediaLayout, false);

      // Create and fill view
      TextView textView = (TextView) layout.findViewById(R.id.view_title);
      if (textView != null) {
        textView.setText(file.getTitle());
      }

      // Create and wire click event
      Button button = (Button) layout.findViewById(R.id.button_play);
      if (button != null) {
        button.setVisibility(View.VISIBLE);
        // The FileModel travels as the tag so onClickPlay knows which file to play.
        button.setTag(file);
        button.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            onClickPlay(v);
          }
        });
      }

      mediaLayout.addView(layout);
    }
  }

  private void replaceLayout(Context context, int layout) {
    // When the view is gone nothing happens; otherwise the current state view is dropped and the
    // new layout is inflated straight into the container.
    if (mFilesLayout != null) {
      mFilesLayout.removeAllViews();
      LayoutInflater.from(context).inflate(layout, mFilesLayout, true);
    }
  }

  @Deprecated
  private static String dasherize(String source) {
    // Replace underscores and spaces with dashes, then go to lowercase
    return source != null ? source.replace('_', '-').replace(' ', '-').toLowerCase(Locale.ENGLISH) : "";
  }
}
