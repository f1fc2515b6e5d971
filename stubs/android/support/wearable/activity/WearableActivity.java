// Stand-in for android.support.wearable.activity.WearableActivity of the Wearable Support Library
// (com.google.android.support:wearable), which is not served here. Ambient mode is the watch's:
// this stand-in keeps the state that the ambient callbacks report.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {

    private boolean mAmbient;

    /** On a watch this lets the system put the activity into ambient mode; there is no watch here. */
    public final void setAmbientEnabled() {
    }

    public final boolean isAmbient() {
        return mAmbient;
    }

    public void onEnterAmbient(Bundle ambientDetails) {
        mAmbient = true;
    }

    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
        mAmbient = false;
    }
}
