// Stand-in for the Android support library (no registry here serves it), written from its callers;
// it hands on to the framework where the framework does the work.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/** Pages that are fragments, added into the pager through the fragment manager. */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        mFragmentManager.beginTransaction().add(container.getId(), fragment).commit();
        mFragmentManager.executePendingTransactions();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The library detaches and reuses the page; this destroys it.
        mFragmentManager.beginTransaction().remove((Fragment) object).commit();
        mFragmentManager.executePendingTransactions();
    }
}
