/*
 * Feeds a list of categories into a RecyclerView as one row per category. Each row shows the
 * category title and, when tapped, opens a video feed screen for that category and the shared
 * service. The adapter copies the categories once when it is built. onCreateViewHolder inflates a
 * row into a CategoryViewHolder, onBindViewHolder hands that holder the category at the bound
 * position, and the holder attaches a new CategoryOnClickListener that carries the service and
 * that category.
 */
package com.fenvador.video.ui.fragment.screen.categories;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.roxiemobile.materialdesign.ui.activity.RootFragmentActivity;
import com.fenvador.domainservices.data.model.CategoryModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.video.R;
import com.fenvador.video.ui.fragment.screen.video_feed_from_category.PreloadVideoFeedFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // region Fields

    private final Context mContext;
    private final ServiceModel mService;
    /**
     * Row data: its size is the item count and its indexes are the bound positions.
     */
    private ArrayList<CategoryModel> mCategories;

    // endregion


    // region Constructor

    public CategoriesAdapter(Context context, ServiceModel service, List<CategoryModel> categories) {
        mContext = context;
        mService = service;
        // The list is copied so later changes to the caller's list do not change the rows; a null
        // list gives an adapter with zero rows.
        mCategories = new ArrayList<>();
        if (categories != null) {
            mCategories.addAll(categories);
        }
    }

    // endregion


    // region CategoriesAdapter

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.view__category_item, parent, false);
        // Every holder gets the same context and service; only the category changes from one bind
        // to the next.
        return new CategoryViewHolder(mContext, mService, layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder creates only CategoryViewHolder, so this check always passes for
        // holders made by this adapter.
        if (viewHolder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) viewHolder).updateView(mCategories.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    // endregion


    // region CategoryViewHolder

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final Context mContext;
        private final ServiceModel mService;

        private final ImageView mImageView;
        private final TextView mTitleView;

        public CategoryViewHolder(Context context, ServiceModel service, View itemView) {
            super(itemView);
            mContext = context;
            mService = service;
            mImageView = (ImageView) itemView.findViewById(R.id.category_item_image);
            mTitleView = (TextView) itemView.findViewById(R.id.category_item_title);
        }

        /**
         * Runs on every bind, including when a recycled holder takes a new position, so the click
         * listener is replaced each time; keeping the old one would open the category the row
         * showed before.
         */
        public void updateView(CategoryModel category) {
            mTitleView.setText(category.getTitle());
            itemView.setOnClickListener(new CategoryOnClickListener(mService, category));
        }
    }

    // endregion


    // region CategoryOnClickListener

    private static class CategoryOnClickListener implements View.OnClickListener {

        // region Fields

        private final ServiceModel mService;
        private final CategoryModel mCategory;

        // endregion


        // region Constructor

        public CategoryOnClickListener(ServiceModel service, CategoryModel category) {
            mService = service;
            mCategory = category;
        }

        // endregion


        // region View.OnClickListener

        @Override
        public void onClick(View view) {
            // The extras carry both the service and the category, and the screen is started from
            // the clicked view's context rather than the adapter's.
            Bundle extras = PreloadVideoFeedFragment.newExtras(mService, mCategory);
            RootFragmentActivity.actionStart(view.getContext(), PreloadVideoFeedFragment.class, extras);
        }

        // endregion

    }

    // endregion

}
