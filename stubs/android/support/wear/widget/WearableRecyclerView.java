// Stand-in for android.support.wear.widget.WearableRecyclerView of the Wear Support Library
// (com.android.support:wear), which is not served here: the real RecyclerView of recyclerview-v7.
// Edge centering and the circular scroll gesture belong to the round watch screen, which is not
// hosted here, so their settings are taken and not applied.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WearableRecyclerView extends RecyclerView {

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgeItemsCenteringEnabled(boolean isEnabled) {
    }

    public void setCircularScrollingGestureEnabled(boolean isGestureEnabled) {
    }

    public void setBezelFraction(float fraction) {
    }

    public void setScrollDegreesPerScreen(float degreesPerScreen) {
    }
}
