/*
 * Binds a list of videos to RecyclerView cards, each with an image loaded by Picasso and a title.
 * Tapping a card's image opens VideoFragment for that video and the service given to the adapter.
 * The adapter keeps its own list, which appendVideos extends with a ranged insert notification and
 * clear empties.
 */
package com.fenvador.video.ui.fragment.screen.video_feed_from_category;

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

public class VideoFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

 // Constants

 private static final String TAG = VideoFeedAdapter.class.getSimpleName();


 // Fields

 private final Context mContext;
 private final ServiceModel mService;
 /**
  * The adapter's own list; the constructor copies the given elements into it, so later changes to
  * the caller's list are not seen here.
  */
 private ArrayList<VideoModel> mVideos;


 // Inner Classes

 private static class CardViewHolder extends RecyclerView.ViewHolder {
  private final Context mContext;
  private final Picasso mPicasso;
  private final ServiceModel mService;

  private final ImageView mImageView;
  private final TextView mTitleView;

  public CardViewHolder(Context context, final ServiceModel service, View cardView) {
   super(cardView);

   mContext = context;
   mPicasso = Picasso.with(mContext);
   mService = service;

   mImageView = (ImageView)cardView.findViewById(R.id.view_image);
   mTitleView = (TextView)cardView.findViewById(R.id.text_title);
  }

  public void updateView(final VideoModel video) {
   // Requests are tagged with the context so they can be handled as a group. fit() scales to the
   // image view, and a failed load shows image_not_found.
   mPicasso.load(video.getImageLink().toString())
     .placeholder(null)
     .error(R.drawable.image_not_found)
     .fit()
     .tag(mContext)
     .into(mImageView);
   // A new listener on each bind keeps the click tied to the video now shown in this recycled
   // holder.
   mImageView.setOnClickListener(new CardOnClickListener(mService, video));
   mTitleView.setText(video.getTitle());
  }
 }

 private static class CardOnClickListener implements View.OnClickListener {
  private final ServiceModel mService;
  private final VideoModel mVideo;

  public CardOnClickListener(final ServiceModel service, final VideoModel video) {
   mService = service;
   mVideo = video;
  }

  @Override
  public void onClick(View view) {
   final Bundle extras = VideoFragment.newExtras(mService, mVideo);
   // The service and video travel as extras, and the activity is started from the clicked view's
   // context.
   RootFragmentActivity.actionStart(view.getContext(), VideoFragment.class, extras);
  }
 }


 // Constructors

 public VideoFeedAdapter(final Context context, final ServiceModel service, final List<VideoModel> videos) {
  mContext = context;
  mService = service;
  mVideos = new ArrayList<VideoModel>();
  // A null list leaves the adapter empty.
  if (videos != null) {
   mVideos.addAll(videos);
  }
 }


 // Class RecyclerView.Adapter<RecyclerView.ViewHolder>

 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
  View cardView = LayoutInflater.from(mContext).inflate(R.layout.view_video_card, parent, false);
  return new CardViewHolder(mContext, mService, cardView);
 }

 @Override
 public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

  // Only CardViewHolder is ever created by this adapter, so every bound holder is a card.
  if (holder instanceof CardViewHolder) {

   final CardViewHolder cardViewHolder = (CardViewHolder)holder;
   cardViewHolder.updateView(mVideos.get(position));
  }
 }

 @Override
 public int getItemCount() {
  return mVideos.size();
 }


 // Methods

 public void appendVideos(final List<VideoModel> videos) {
  // Example: with 10 items and 5 new ones, notifyItemRangeInserted(10, 5) is sent; a null or empty
  // list changes nothing.
  if ((videos != null) && (videos.size() >= 1)) {
   final int position = getItemCount();
   mVideos.addAll(videos);
   notifyItemRangeInserted(position, videos.size());
  }
 }

 public void clear() {
  mVideos.clear();
  // Every row is removed at once, so the whole data set is reported as changed.
  notifyDataSetChanged();
 }
}
