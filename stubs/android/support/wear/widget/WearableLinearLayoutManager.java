// Stand-in for android.support.wear.widget.WearableLinearLayoutManager of the Wear Support Library
// (com.android.support:wear), which is not served here: a vertical LinearLayoutManager that hands
// every child to its LayoutCallback after each layout and each scroll.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WearableLinearLayoutManager extends LinearLayoutManager {

    public abstract static class LayoutCallback {
        public abstract void onLayoutFinished(View child, RecyclerView parent);
    }

    private final LayoutCallback mLayoutCallback;

    public WearableLinearLayoutManager(Context context, LayoutCallback layoutCallback) {
        super(context, VERTICAL, false);
        mLayoutCallback = layoutCallback;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        updateLayout();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        updateLayout();
        return scrolled;
    }

    /**
     * A null callback makes this throw in this stub, while the library's manager checks for null
     * and skips the pass.
     */
    private void updateLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            mLayoutCallback.onLayoutFinished(child, (RecyclerView) child.getParent());
        }
    }
}
