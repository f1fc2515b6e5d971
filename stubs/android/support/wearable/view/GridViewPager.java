// Stand-in for android.support.wearable.view.GridViewPager of the Wearable Support Library
// (com.google.android.support:wearable), which is not served here. It shows one page of its
// adapter at a time and moves by one page when a drag passes the paging slop.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class GridViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                            int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private final int mPagingSlop;
    private GridPagerAdapter mAdapter;
    private OnPageChangeListener mOnPageChangeListener;
    private int mRow;
    private int mColumn;
    private Object mPage;
    private int mPageRow;
    private int mPageColumn;
    private float mDownX;
    private float mDownY;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPagingSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setAdapter(GridPagerAdapter adapter) {
        mAdapter = adapter;
        adapter.mPager = this;
        mRow = 0;
        mColumn = 0;
        showPage();
    }

    public GridPagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** Shows the page at (row, column) and reports it, unless it is already the current one. */
    public void setCurrentItem(int row, int column) {
        if (row == mRow && column == mColumn) {
            return;
        }
        mRow = row;
        mColumn = column;
        showPage();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(row, column);
        }
    }

    /** Replaces the page on screen with the adapter's page for the current position. */
    void showPage() {
        // Only the current page is ever instantiated here, while the library also keeps the pages
        // next to it in place.
        if (mPage != null) {
            mAdapter.destroyItem(this, mPageRow, mPageColumn, mPage);
        }
        mPageRow = mRow;
        mPageColumn = mColumn;
        mPage = mAdapter.instantiateItem(this, mRow, mColumn);
    }

    /** The pager takes every gesture from its ACTION_DOWN on. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always true here, so children never receive a touch, not even a tap; the library
        // intercepts only once a drag passes the slop.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Here one page step happens on ACTION_UP only, without drag scrolling or animation, and
        // onPageScrolled and onPageScrollStateChanged are never called, unlike the library.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dy) > mPagingSlop && Math.abs(dy) >= Math.abs(dx)) {
                    int row = mRow + (dy < 0 ? 1 : -1);
                    if (row >= 0 && row < mAdapter.getRowCount()) {
                        setCurrentItem(row, mColumn);
                    }
                } else if (Math.abs(dx) > mPagingSlop) {
                    int column = mColumn + (dx < 0 ? 1 : -1);
                    if (column >= 0 && column < mAdapter.getColumnCount(mRow)) {
                        setCurrentItem(mRow, column);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, right - left, bottom - top);
        }
    }
}
