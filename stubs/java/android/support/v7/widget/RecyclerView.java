// Stand-in for the Android support library (no registry here serves it), written from its callers;
// it hands on to the framework where the framework does the work.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.List;

/**
 * A list handed on to ListView, which binds only the rows that show: an adapter's row is created
 * and bound when it comes into view.
 */
public class RecyclerView extends ListView {
    public static final int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    public static final int SCROLL_STATE_DRAGGING = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    public static final int SCROLL_STATE_SETTLING = AbsListView.OnScrollListener.SCROLL_STATE_FLING;

    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private LayoutManager mLayoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                    listener.onScrollStateChanged(RecyclerView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // dy counts rows (the change in the first visible position), and dx is always 0;
                // the library's RecyclerView reports both in pixels.
                int dy = firstVisibleItem - mFirstVisibleItem;
                mFirstVisibleItem = firstVisibleItem;
                for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                    listener.onScrolled(RecyclerView.this, 0, dy);
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        super.setAdapter((adapter != null) ? new ListAdapter(adapter) : null);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        // A null layout manager throws here, while the library's RecyclerView accepts null; this
        // manager only saves and restores state and lays nothing out.
        layoutManager.mRecyclerView = this;
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /** All rows keep their size: nothing to do for a ListView. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Keeps and restores the scroll position. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public android.os.Parcelable onSaveInstanceState() {
            return (mRecyclerView != null) ? mRecyclerView.onSaveInstanceState() : null;
        }

        public void onRestoreInstanceState(android.os.Parcelable state) {
            if (mRecyclerView != null && state != null) {
                mRecyclerView.onRestoreInstanceState(state);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    /** Told of the adapter's changes. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        /**
         * This stub forwards to onChanged; the library's default onItemRangeInserted does nothing.
         */
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }
    }

    /** A RecyclerView adapter as a ListView adapter; rows are made anew, not recycled. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class ListAdapter extends BaseAdapter {
        private final Adapter mAdapter;

        ListAdapter(Adapter adapter) {
            mAdapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = mAdapter.getItemViewType(position);
            ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            mAdapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
