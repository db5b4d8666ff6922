/*
 * Lists the tags of one service in a RecyclerView and opens a video feed for the tapped tag. The
 * adapter copies the tags into its own list and creates one TagViewHolder per row that knows the
 * service. On each bind it hands the row's tag to updateView, which sets the title and a
 * TagOnClickListener pairing service and tag.
 */
package com.fenvador.video.ui.fragment.screen.tags;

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
import com.fenvador.domainservices.data.model.TagModel;
import com.fenvador.video.R;
import com.fenvador.video.ui.fragment.screen.video_feed_with_tag.PreloadVideoFeedFragment;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Members

    private final Context mContext;

    private final ServiceModel mService;

    /**
     * A private copy, so later changes to the caller's list do not change the rows; a null list
     * gives zero rows.
     */
    private ArrayList<TagModel> mTags;


    // Constructors

    public TagsAdapter(Context context, ServiceModel service, List<TagModel> items) {
        mContext = context;
        mService = service;

        // Fill up
        mTags = new ArrayList<TagModel>();
        if (items != null) {
            mTags.addAll(items);
        }
    }


    // Methods

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view__category_item, parent, false);
        return new TagViewHolder(mContext, mService, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only TagViewHolder is ever created here; the check guards the cast.
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder)holder).updateView(mTags.get(position));
        }
    }


    // Inner Classes

    private static class TagViewHolder extends RecyclerView.ViewHolder {

        // Members

        private final Context mContext;

        private final ServiceModel mService;

        private final ImageView mImageView;

        private final TextView mTitleView;


        // Constructors

        public TagViewHolder(Context context, ServiceModel service, View view) {
            super(view);
            mContext = context;
            mService = service;

            // Child views are looked up once per holder and reused for every tag bound to it.
            mImageView = (ImageView) view.findViewById(R.id.category_item_image);
            mTitleView = (TextView) view.findViewById(R.id.category_item_title);
        }


        // Methods

        public void updateView(TagModel tag) {
            mTitleView.setText(tag.getTitle());
            // Replacing the listener on each bind keeps a recycled row pointing at its current
            // tag.
            itemView.setOnClickListener(new TagOnClickListener(mService, tag));
        }
    }

    /**
     * Starts RootFragmentActivity hosting PreloadVideoFeedFragment, passing the service and tag as
     * that fragment's extras.
     */
    private static class TagOnClickListener implements View.OnClickListener {

        // Members

        private final ServiceModel mService;

        private final TagModel mTag;


        // Constructors

        public TagOnClickListener(ServiceModel service, TagModel tag) {
            mService = service;
            mTag = tag;
        }


        // Methods

        @Override
        public void onClick(View v) {
            Bundle extras = PreloadVideoFeedFragment.newExtras(mService, mTag);
            Context context = v.getContext();
            RootFragmentActivity.actionStart(context, PreloadVideoFeedFragment.class, extras);
        }
    }

}
