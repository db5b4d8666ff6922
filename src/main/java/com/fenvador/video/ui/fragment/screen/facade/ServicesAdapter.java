/*
 * Shows a list of services in a RecyclerView as one header row followed by one row per service,
 * and opens TabbedBrowseActivity for the service whose row is tapped. getItemViewType marks
 * position 0 as the header, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it, shifting the position down by one to index the service list. Each bound row gets a
 * fresh ItemClickListener holding its service.
 */
package com.fenvador.video.ui.fragment.screen.facade;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.video.R;
import com.fenvador.video.ui.activity.TabbedBrowseActivity;
import com.fenvador.video.ui.layout.CategoryRow;

import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Constants

    private static class Constants {

        // Types

        public static final int VIEW_TYPE_HEADER = 0;
        /**
         * Returned by getItemViewType and switched on in onCreateViewHolder and onBindViewHolder;
         * only these two values occur.
         */
        public static final int VIEW_TYPE_ITEM = 1;
    }


    // Members

    private final Context mContext;

    /**
     * Held by reference: the item count and each row's service are read from it on every call, so
     * its contents at bind time decide what is shown.
     */
    private final List<ServiceModel> mServices;

    /**
     * Resolved once here and applied to every service title in onBindViewHolder.
     */
    private final ColorStateList mTextColor;


    // Constructors

    public ServicesAdapter(Context context, List<ServiceModel> services) {
        Require.requireNotNull(services, "services is null");

        mContext = context;
        mServices = services;

        mTextColor = context.getResources().getColorStateList(R.color.play_apps_secondary_text);
    }


    // Methods

    @Override
    public int getItemCount() {
        // One header row plus the services, no header when the list is empty
        return mServices.size() + ((mServices.size() > 0) ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        switch (viewType) {
            case Constants.VIEW_TYPE_HEADER:
                // Passing false leaves attaching the view to the RecyclerView, which adds it
                // itself.
                itemView = inflater.inflate(R.layout.view__category_subheader, parent, false);
                break;
            case Constants.VIEW_TYPE_ITEM:
                itemView = inflater.inflate(R.layout.view__category_item, parent, false);
                break;
        }
        return new ViewHolder(itemView);
    }

    @Override
    public final int getItemViewType(int position) {
        // With three services the count is four: position 0 is the header, and positions 1 to 3
        // map to services 0 to 2.
        return ((position == 0) ? Constants.VIEW_TYPE_HEADER : Constants.VIEW_TYPE_ITEM);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        int type = holder.getItemViewType();

        switch (type) {
            // The header layout's root view is cast straight to TextView, so that layout's root
            // must be one.
            case Constants.VIEW_TYPE_HEADER:
                ((TextView)itemView).setText("Supported Services");
                break;
            case Constants.VIEW_TYPE_ITEM:
                // Get the service, skipping the header row
                final ServiceModel service = mServices.get((position - 1));
                // The item layout's root must be a CategoryRow whose mCategoryTitle carries the
                // title.
                CategoryRow categoryRow = (CategoryRow) itemView;
                categoryRow.mCategoryTitle.setText(service.getTitle());
                categoryRow.mCategoryTitle.setTextColor(mTextColor);
                // The title also serves as the content description read by accessibility services.
                categoryRow.mCategoryTitle.setContentDescription(service.getTitle());

                // A new listener is set on each bind, so a recycled row opens the service it now
                // shows, not the one it showed before.
                categoryRow.setOnClickListener(new ItemClickListener(service));
                break;
        }
    }


    // Inner Classes

    public static class ViewHolder extends RecyclerView.ViewHolder {

        // Constructors

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the service bound to a row and, on tap, starts TabbedBrowseActivity for it from the
     * clicked view's context.
     */
    private static class ItemClickListener implements View.OnClickListener {

        // Members

        private final ServiceModel mService;


        // Constructors

        public ItemClickListener(ServiceModel service) {
            mService = service;
        }


        // Methods

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            TabbedBrowseActivity.actionStart(context, mService);
        }
    }

}
