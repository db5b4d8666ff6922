package com.fenvador.video.ui.widget;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvador.video.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Wraps another adapter and appends one footer row for loading or error while the state is not
 * STATE_DONE.
 */
public class EndlessRecyclerViewAdapter extends RecyclerViewAdapterWrapper {

    //region Types

    /**
     * Interface to inform observer about need to load more data
     */
    public interface RequestToLoadMoreListener {
        /**
         * Called when try to show loading progress view
         *
         * @param loadingView The instance of loading View
         * @param adapterPosition The position of loading view, may be used to handle {@link RecyclerView.ViewHolder#itemView} or any another data
         */
        void onLoadingState(View loadingView, int adapterPosition);

        /**
         * Called when try to show error view
         *
         * @param errorView The instance of error View
         * @param adapterPosition The position of error view, may be used to handle {@link RecyclerView.ViewHolder#itemView} or any another data
         */
        void onErrorState(View errorView, int adapterPosition);
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_DONE, STATE_ERROR, STATE_PENDING})
    public @interface State {
    }

    //endregion

    //region Constants

    public static final int TYPE_LOADING = 1;
    /**
     * These view types must not clash with the wrapped adapter's own types, or its rows would get
     * the footer layouts.
     */
    public static final int TYPE_ERROR = 2;

    public static final int STATE_DONE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_ERROR = 2;

    //endregion

    //region Fields

    private final Context mContext;

    private @State int mState = STATE_DONE;

    private @LayoutRes int mLoadingViewResId;
    private @LayoutRes int mErrorViewResId;

    private RequestToLoadMoreListener mRequestToLoadMoreListener;

    //endregion

    //region Constructor

    public EndlessRecyclerViewAdapter(@NonNull Context context,
            @NonNull RecyclerView.Adapter wrappedAdapter,
            @Nullable RequestToLoadMoreListener reqToLoadMoreListener) {
        this(context, wrappedAdapter, reqToLoadMoreListener, R.layout.item_loading, R.layout.item_error);
    }

    public EndlessRecyclerViewAdapter(@NonNull Context context,
            @NonNull RecyclerView.Adapter wrappedAdapter,
            @Nullable RequestToLoadMoreListener reqToLoadMoreListener,
            @LayoutRes int loadingViewResId, @LayoutRes int errorViewResId) {
        super(wrappedAdapter);
        mContext = context;
        mRequestToLoadMoreListener = reqToLoadMoreListener;
        mLoadingViewResId = loadingViewResId;
        mErrorViewResId = errorViewResId;
    }

    //endregion

    //region Properties

    public void setState(@State int state) {
        mState = state;
        // The wrapped adapter is notified, so the wrapper relies on forwarding that change to
        // refresh the footer row.
        getWrappedAdapter().notifyDataSetChanged();
    }

    public @State int getState() {
        return mState;
    }

    //endregion

    //region RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // Example: 20 wrapped items in STATE_PENDING give 21 rows, the footer at position 20.
        int itemCount = super.getItemCount(); // wrapped item count

        // Unless loading is done, add one item for the loading or error view.
        itemCount += getState() != STATE_DONE ? 1 : 0;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // the last position
        if (getWrappedAdapter().getItemCount() == position) {
            switch (mState) {
                case STATE_PENDING:
                    return TYPE_LOADING;
                case STATE_ERROR:
                    return TYPE_ERROR;
            }
        }

        // default view type
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // the view type
        switch (viewType) {
            case TYPE_LOADING: {
                View view = LayoutInflater.from(mContext).inflate(mLoadingViewResId, viewGroup, false);
                viewHolder = new SimpleViewHolder(view);
                break;
            }
            case TYPE_ERROR: {
                View view = LayoutInflater.from(mContext).inflate(mErrorViewResId, viewGroup, false);
                viewHolder = new SimpleViewHolder(view);
                break;
            }
            default: {
                // default view holder
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // the view type
        switch (getItemViewType(position)) {
            case TYPE_LOADING:
                onBindLoadingViewHolder(viewHolder, position);
                break;
            case TYPE_ERROR:
                onBindErrorViewHolder(viewHolder, position);
                break;
            default:
                // default view holder
                super.onBindViewHolder(viewHolder, position);
                break;
        }
    }

    //endregion

    //region Methods

    public void onBindLoadingViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Request to load more data
        if (mRequestToLoadMoreListener != null) {
            // Each bind of the loading footer asks for more data; the listener must tolerate
            // repeated calls as the row is rebound.
            mRequestToLoadMoreListener.onLoadingState(viewHolder.itemView, position);
        }
    }

    public void onBindErrorViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Request to handle error
        if (mRequestToLoadMoreListener != null) {
            mRequestToLoadMoreListener.onErrorState(viewHolder.itemView, position);
        }
    }

    //endregion

    //region Types

    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    //endregion
}
