package com.fenvador.video.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * RecyclerView {@link RecyclerView.OnScrollListener} for integrate with {@link Picasso}.
 * Used to pause image loads when scroll.
 *
 */
public class PicassoScrollListener extends RecyclerView.OnScrollListener {

    //region Fields

    private final Context mContext;
    /**
     * Picasso.with returns the shared singleton, and pause or resume apply to requests tagged with
     * this context.
     */
    private final Picasso mPicasso;

    //endregion

    //region Constructors

    public PicassoScrollListener(Context context) {
        super();

        mContext = context;
        mPicasso = Picasso.with(mContext);
    }

    //endregion

    //region RecyclerView.OnScrollListener

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // do nothing
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
            // Loads resume while settling as well as idle, so images start during a fling's
            // slowdown; only active dragging pauses them.
            case RecyclerView.SCROLL_STATE_SETTLING: {
                mPicasso.resumeTag(mContext);
                break;
            }
            default: {
                mPicasso.pauseTag(mContext);
                break;
            }
        }
    }

    //endregion
}
