// Stand-in for android.support.wearable.view.DotsPageIndicator of the Wearable Support Library
// (com.google.android.support:wearable), which is not served here. It draws no dots: it listens to
// its pager and hands each page selection on to its own listener.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DotsPageIndicator extends View implements GridViewPager.OnPageChangeListener {

    private GridViewPager.OnPageChangeListener mOnPageChangeListener;

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPager(GridViewPager pager) {
        pager.setOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(GridViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Scroll offsets and scroll-state changes are not passed on here, unlike the library's
     * indicator, which hands them on to its listener too.
     */
    @Override
    public void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                               int rowOffsetPixels, int columnOffsetPixels) {
    }

    @Override
    public void onPageSelected(int row, int column) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(row, column);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
