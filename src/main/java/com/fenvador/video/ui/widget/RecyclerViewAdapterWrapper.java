/*
 * The constructor registers an observer on the wrapped adapter that turns its full-change and
 * range-insert events into the same events on this adapter. Every other method hands its call to
 * the wrapped adapter unchanged, so positions and view types mean the same in both.
 */
package com.fenvador.video.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** An adapter that shows the wrapped adapter's rows and passes its change notifications on. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerViewAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter mWrappedAdapter;

    public RecyclerViewAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        mWrappedAdapter = wrappedAdapter;
        mWrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Positions pass through unchanged, which matches because this class adds no rows
                // of its own.
                notifyItemRangeInserted(positionStart, itemCount);
            }
        });
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return mWrappedAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mWrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mWrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // View types come from the wrapped adapter, so its onCreateViewHolder only receives types
        // it knows.
        return mWrappedAdapter.getItemViewType(position);
    }
}
