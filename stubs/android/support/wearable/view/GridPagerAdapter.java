// Stand-in for android.support.wearable.view.GridPagerAdapter of the Wearable Support Library
// (com.google.android.support:wearable), which is not served here.
package android.support.wearable.view;

import android.view.ViewGroup;

/** Supplies the pages of a GridViewPager: rows, each with its own count of columns. */
public abstract class GridPagerAdapter {

    /** The pager showing this adapter's pages, told of changes by notifyDataSetChanged. */
    GridViewPager mPager;

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Adds the page at (row, column) to the container and returns it. */
    public abstract Object instantiateItem(ViewGroup container, int row, int column);

    /** Removes a page that instantiateItem returned. */
    public abstract void destroyItem(ViewGroup container, int row, int column, Object object);

    /**
     * Here only the pager's current page is rebuilt; the library notifies registered data set
     * observers.
     */
    public void notifyDataSetChanged() {
        if (mPager != null) {
            mPager.showPage();
        }
    }
}
