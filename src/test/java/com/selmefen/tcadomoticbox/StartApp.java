/*
 * Prints the start-up as text instead of asserting. At each 100 ms tick it lists the visible
 * direct children of the pager's parent by entry name, adding their text when there is any. It
 * prints that list only when it differs from the last one, then prints any frames the box logged
 * since the last tick as hex, and finally idles the main looper for 100 ms. The tick time printed
 * is the time before that idle, so a change shows at the first tick after it happens.
 */
package com.selmefen.tcadomoticbox;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The start: Robolectric hosts MainActivity as the watch would, with the Bluetooth adapter on and
 * one DomoticBox advertising, and the clock runs for six seconds in 100 ms steps. Each time the
 * screen changes it prints which controls show, with their text, and each frame that the box
 * received. Its name keeps it out of the plain test run: see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Animation frames come as the clock runs, as on a watch, and do not move it on.
        ShadowChoreographer.setPaused(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DomoticBox box = new DomoticBox("00:80:E1:26:0A:01", "DOMO_TCA_01");
        box.advertise();
        System.out.println("The box DOMO_TCA_01 (00:80:E1:26:0A:01) is advertising; no seat is saved.");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only direct children of the pager's parent are listed, not the views inside pages.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.pager).getParent();
        // The first list that has any visible view differs from "" and is always printed.
        String screen = "";
        int frames = 0;
        for (int ms = 0; ms <= 6000; ms += 100) {
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < root.getChildCount(); i++) {
                View view = root.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE) {
                    shown.append(' ').append(activity.getResources().getResourceEntryName(view.getId()));
                    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                        shown.append(" \"").append(((TextView) view).getText()).append('"');
                    }
                }
            }
            if (!shown.toString().equals(screen)) {
                screen = shown.toString();
                System.out.println(ms + " ms, showing:" + screen);
            }
            // frames is the index of the first frame not yet printed, so each frame is printed
            // once.
            for (; frames < box.frames.size(); frames++) {
                StringBuilder hex = new StringBuilder();
                for (byte b : box.frames.get(frames)) {
                    // A negative byte prints as its two-digit unsigned hex value, not with a sign.
                    hex.append(String.format(" %02X", b));
                }
                System.out.println(ms + " ms, the box received:" + hex);
            }
            // One 100 ms idle runs every task due in that span, frames included, in time order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
