// Stand-in for the Android support library (no registry here serves it), written from its callers;
// it hands on to the framework where the framework does the work.
package android.support.v4.view;

import android.view.ViewGroup;

/** Supplies the pages of a ViewPager and their titles. */
public abstract class PagerAdapter {
    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Puts the page at the position into the container and returns what stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Takes the page out of the container again. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
