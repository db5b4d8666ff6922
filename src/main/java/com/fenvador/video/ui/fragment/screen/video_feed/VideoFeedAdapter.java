/*
 * Adapts a private copy of the video list to a RecyclerView, inflating one card per item. Each
 * card loads its image through Picasso, shows the title, and on tap opens VideoFragment inside a
 * RootFragmentActivity with the service and that video. appendVideos and clear change the copy and
 * then notify the RecyclerView, with a range insert or a full refresh.
 */
package com.fenvador.video.ui.fragment.screen.video_feed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roxiemobile.materialdesign.ui.activity.RootFragmentActivity;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.video.R;
import com.fenvador.video.ui.fragment.screen.video.VideoFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Video feed adapter
 */
public class VideoFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  // Constants

  private static final String   TAG = VideoFeedAdapter.class.getSimpleName();

  // Dependencies

  private final Context         mContext;
  private final ServiceModel    mService;

  // Properties

  private ArrayList<VideoModel> mVideos;

  // Lifecycle

  public VideoFeedAdapter(final Context context, final ServiceModel service, final List<VideoModel> videos) {
    mContext = context;
    mService = service;

    // Copy array
    mVideos = new ArrayList<>();
    // A null list yields an empty adapter instead of failing, and the copy keeps later changes to
    // the caller's list from altering the items shown.
    if (videos != null) {
      mVideos.addAll(videos);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(mContext);
    View cardView = inflater.inflate(R.layout.view_video_card, parent, false);

    return new CardViewHolder(mContext, mService, cardView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {

    // Only card holders are bound; any other holder type is left untouched.
    if (viewHolder instanceof CardViewHolder) {
      ((CardViewHolder) viewHolder).updateView(mVideos.get(index));
    }
  }

  @Override
  public int getItemCount() {
    return mVideos.size();
  }

  // Public interface

  public void appendVideos(final List<VideoModel> videos) {
    // Empty lists are skipped so that no zero-length insert is reported. With 10 items, appending
    // 5 gives positionStart 10 and inserts positions 10 through 14.
    if (videos != null && videos.size() >= 1) {
      int positionStart = getItemCount();
      mVideos.addAll(videos);
      notifyItemRangeInserted(positionStart, videos.size());
    }
  }

  public void clear() {
    mVideos.clear();
    // The whole range is refreshed because every item was removed.
    notifyDataSetChanged();
  }

  // Classes

  private static class CardViewHolder extends RecyclerView.ViewHolder {

    // Fields

    private final Context      mContext;
    private final Picasso      mPicasso;

    // Dependencies

    private final ServiceModel mService;

    // UI

    private final ImageView    mImageView;
    private final TextView     mTitleView;

    public CardViewHolder(final Context context, final ServiceModel service, View cardView) {
      super(cardView);

      // Fields

      mContext = context;
      // Obtained once per holder and reused on every bind.
      mPicasso = Picasso.with(mContext);

      // Dependencies

      mService = service;

      // Init UI

      mImageView = cardView.findViewById(R.id.view_image);
      mTitleView = cardView.findViewById(R.id.text_title);
    }

    public void updateView(VideoModel item) {
      // fit() scales the image to the view's bounds, and a failed load shows the not-found
      // drawable.
      mPicasso.load(item.getImageLink().toString())
              .placeholder(null) // Clear old image and use the background instead.
              .error(R.drawable.image_not_found)
              .fit()
              .tag(mContext)
              .into(mImageView);

      // A new listener is attached on each bind because recycled holders must open the item they
      // currently show.
      mImageView.setOnClickListener(new CardOnClickListener(mService, item));

      mTitleView.setText(item.getTitle());
    }
  }

  private static class CardOnClickListener implements View.OnClickListener {

    // Fields

    private final ServiceModel mService;
    private final VideoModel   mVideo;

    public CardOnClickListener(final ServiceModel service, final VideoModel video) {
      mService = service;
      mVideo = video;
    }

    @Override
    public void onClick(View view) {
      // Extras are built at tap time from the service and video the listener captured.
      Bundle extras = VideoFragment.newExtras(mService, mVideo);
      RootFragmentActivity.actionStart(view.getContext(), VideoFragment.class, extras);
    }
  }
}
