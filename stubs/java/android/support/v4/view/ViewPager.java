// Stand-in for the Android support library (no registry here serves it), written from its callers;
// it hands on to the framework where the framework does the work.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/** Shows one page of its adapter at a time. */
public class ViewPager extends FrameLayout {

    /** Told when another page is shown. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private PagerAdapter mAdapter;
    private int mCurrentItem;
    private Object mCurrentPage;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the adapter's first page; null clears the pager. */
    public void setAdapter(PagerAdapter adapter) {
        removeCurrentPage();
        mAdapter = adapter;
        mCurrentItem = 0;
        if (adapter != null && adapter.getCount() > 0) {
            mCurrentPage = adapter.instantiateItem(this, 0);
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || item == mCurrentItem) {
            return;
        }
        // Only one page exists at a time; the library also keeps one neighbour each side by
        // default.
        removeCurrentPage();
        mCurrentItem = item;
        mCurrentPage = mAdapter.instantiateItem(this, item);
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void removeCurrentPage() {
        if (mAdapter != null && mCurrentPage != null) {
            mAdapter.destroyItem(this, mCurrentItem, mCurrentPage);
        }
        mCurrentPage = null;
    }
}
