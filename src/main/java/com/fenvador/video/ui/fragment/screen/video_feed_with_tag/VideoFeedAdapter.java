/*
 * Backs a RecyclerView of video cards, where each card shows a thumbnail loaded through Picasso
 * and the video's title. The adapter keeps its own list, so appendVideos and clear change only
 * that list and then send matching change notifications. Each CardViewHolder is rebound per
 * position, and tapping its image starts a VideoFragment for the bound video and the shared
 * service.
 */
package com.fenvador.video.ui.fragment.screen.video_feed_with_tag;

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
     * The adapter's own list; getItemCount and onBindViewHolder both read it, so changing it
     * without a notify call would leave the RecyclerView out of step.
     */
    private ArrayList<VideoModel> mVideos;

    // Constructor

    public VideoFeedAdapter(Context context, ServiceModel service, List<VideoModel> videos) {
        mContext = context;
        mService = service;

        // Copies the given items into a new list, so a null argument gives an empty feed and later
        // appends never touch the caller's list.
        mVideos = new ArrayList<>();
        if (videos != null) {
            mVideos.addAll(videos);
        }
    }

    // Public methods

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View cardView = LayoutInflater.from(mContext).inflate(R.layout.view_video_card, viewGroup, false);
        return new CardViewHolder(mContext, mService, cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // CardViewHolder is the only holder type created, so this check only guards the cast.
        if (viewHolder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
            VideoModel video = mVideos.get(position);
            cardViewHolder.updateView(video);
        }
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    public void appendVideos(List<VideoModel> videos) {
        // Null or empty input returns early, so no empty range is ever reported.
        if (videos == null || videos.size() < 1) {
            return;
        }
        // The new items start at the old size. For example, 10 existing plus 5 new gives
        // notifyItemRangeInserted(10, 5).
        int positionStart = getItemCount();
        mVideos.addAll(videos);
        notifyItemRangeInserted(positionStart, videos.size());
    }

    public void clear() {
        mVideos.clear();
        // Every row is removed, so a full refresh is signalled instead of a range removal.
        notifyDataSetChanged();
    }

    // Inner Classes

    private static class CardOnClickListener implements View.OnClickListener {

        // Fields

        private final ServiceModel mService;

        private final VideoModel mVideo;

        // Constructor

        public CardOnClickListener(ServiceModel service, VideoModel video) {
            mService = service;
            mVideo = video;
        }

        // Public methods

        @Override
        public void onClick(View cardView) {
            Bundle extras = VideoFragment.newExtras(mService, mVideo);
            // Uses the tapped view's context to start a RootFragmentActivity that hosts a
            // VideoFragment, passing the service and the video in the extras.
            RootFragmentActivity.actionStart(cardView.getContext(), VideoFragment.class, extras);
        }
    }

    private static class CardViewHolder extends RecyclerView.ViewHolder {

        // Fields

        private final Context mContext;

        private final Picasso mPicasso;

        private final ServiceModel mService;

        private final ImageView mImageView;

        private final TextView mTitleView;

        // Constructor

        public CardViewHolder(Context context, ServiceModel service, View cardView) {
            super(cardView);

            mContext = context;
            // One Picasso instance per holder, taken from the adapter's context.
            mPicasso = Picasso.with(mContext);
            mService = service;

            mImageView = (ImageView) cardView.findViewById(R.id.view_image);
            mTitleView = (TextView) cardView.findViewById(R.id.text_title);
        }

        // Public methods

        public void updateView(VideoModel video) {
            // No placeholder is shown while loading, and a failed load shows the not-found
            // drawable. fit scales the image to the ImageView's bounds, and the context tag groups
            // these requests so they can be paused or cancelled together.
            mPicasso.load(video.getImageLink().toString())
                    .placeholder(null)
                    .error(R.drawable.image_not_found)
                    .fit()
                    .tag(mContext)
                    .into(mImageView);

            // A new listener is set on each bind because recycled holders move between positions
            // and must open the video now bound to them.
            mImageView.setOnClickListener(new CardOnClickListener(mService, video));

            mTitleView.setText(video.getTitle());
        }
    }
}
