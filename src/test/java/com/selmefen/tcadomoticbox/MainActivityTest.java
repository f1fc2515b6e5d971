/*
 * Drives MainActivity end to end. Each test picks which seats are saved in the MyPref preferences
 * and which DomoticBox advertises, then launches. It then moves the paused main looper to fixed
 * times since launch with at, and checks views, preferences, scanner state and the frames each box
 * logged. Gestures go to the pager at x 160 through touch and press, and taps go to one view.
 * Every helper needs launch to have set activity and launchedAt first, and watchHost must have
 * enabled the adapter before any box advertises.
 */
package com.selmefen.tcadomoticbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.GridViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What MainActivity does, one test a task, then the rules those rest on. Robolectric hosts the
 * activity and DomoticBox plays the boxes. No test destroys the activity or runs the clock 2 s past
 * "Si" in the delete dialog: both end the process.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PRIMO = "primodeviceaddress";
    private static final String SECONDO = "secondodeviceaddress";
    /**
     * The four frames differ only in their third byte, so a mismatch in assertFrames shows which
     * command went out.
     */
    private static final byte[] ACK = {0x00, 0x01, 0x01, 0x00, 0x00, 0x00};
    private static final byte[] AVANTI = {0x00, 0x01, 0x02, 0x00, 0x00, 0x00};
    private static final byte[] INDIETRO = {0x00, 0x01, 0x03, 0x00, 0x00, 0x00};
    private static final byte[] RILASCIO = {0x00, 0x01, 0x06, 0x00, 0x00, 0x00};

    private DomoticBox boxA;
    private DomoticBox boxB;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private long launchedAt;

    @Before
    public void watchHost() {
        // Animation frames come as the clock runs, as on a watch, and do not move it on.
        ShadowChoreographer.setPaused(true);
        // The adapter must be on before a box advertises, because advertise asks it for the LE
        // scanner. The boxes are built here but stay silent until a test calls advertise.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        boxA = new DomoticBox("00:80:E1:26:0A:01", "DOMO_TCA_01");
        boxB = new DomoticBox("00:80:E1:26:0A:02", "DOMO_TCA_02");
    }

    // ---- what the app does ----
    // Times are since launch. A view change is drawn at the watch's next frame, 15 ms on, and
    // posted callbacks wait for that frame, so each check leaves the app a few frames.

    @Test
    public void startWithNoSeatSavedPairs() {
        launch();
        assertShown(R.id.logo, R.id.sfondonero);
        // The logo goes between 1450 and 1550 ms. Each check sits 50 ms to either side of that
        // step, so frame timing cannot flip it.
        at(1450);
        assertShown(R.id.logo);
        at(1550);
        assertGone(R.id.logo);
        assertShown(R.id.sfondonero, R.id.sfondoinizio);
        assertFalse(scanning());
        // With no seat saved, the scan starts between 1.55 s and 2.55 s, and configBool marks the
        // pairing mode.
        at(2550);
        assertTrue(scanning());
        assertTrue(activity.configBool);
    }

    @Test
    public void pairingConnectsAndAcknowledges() {
        boxA.advertise();
        launch();
        at(2600);
        assertEquals(1, boxA.connections());
        TextView message = activity.findViewById(R.id.textrecognize);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("I will send acknowledgment message", message.getText().toString());
        // The acknowledgment is due about 4 s after launch, between these two checks. The save
        // buttons follow between 4.15 s and 5.05 s.
        at(3950);
        assertEquals(0, boxA.frames.size());
        at(4150);
        assertFrames(boxA, ACK);
        assertGone(R.id.ok, R.id.x);
        at(5050);
        assertShown(R.id.ok, R.id.x);
    }

    @Test
    public void okSavesTheBoxAsSeat1() {
        pair(boxA);
        tap(R.id.ok);
        // The default "null" makes a missing key read the same as an empty seat.
        assertEquals(boxA.device.getAddress(), prefs().getString(PRIMO, "null"));
        assertEquals("null", prefs().getString(SECONDO, "null"));
        assertGone(R.id.ok, R.id.x, R.id.sfondoinizio, R.id.sfondonero);
        assertFalse(activity.configBool);
        // The arrows come between 5.5 s and 5.7 s, about 0.6 s after ok is tapped at 5 s.
        at(5500);
        assertGone(R.id.avanti);
        at(5700);
        assertShown(R.id.avanti, R.id.indietro);
    }

    @Test
    public void linkLostBeforeSavingLeavesBothSeatsEmpty() {
        pair(boxA);
        boxA.dropLink();
        // Only the lost link is handled; the box is not found again before the taps.
        shadowOf(Looper.getMainLooper()).runOneTask();
        tap(R.id.ok);
        tap(R.id.x);
        assertEquals("null", prefs().getString(PRIMO, "null"));
        assertEquals("null", prefs().getString(SECONDO, "null"));
    }

    @Test
    public void xSavesTheBoxAsSeat2AndShowsItsPage() {
        pair(boxA);
        tap(R.id.x);
        assertEquals(boxA.device.getAddress(), prefs().getString(SECONDO, "null"));
        assertEquals("null", prefs().getString(PRIMO, "null"));
        // Seat 2 lives on pager row 1. Its arrows show by 5.4 s, sooner than after ok.
        assertEquals(2, activity.numeroSeduta);
        assertEquals(1, activity.riga);
        at(5400);
        assertShown(R.id.avanti, R.id.indietro);
    }

    @Test
    public void reconnectsOnlyToTheSavedBox() {
        save(PRIMO, boxA);
        boxA.advertise();
        boxB.advertise();
        launch();
        // With seat 1 saved, the splash and both pairing backgrounds are gone by 1.55 s.
        at(1550);
        assertGone(R.id.logo, R.id.sfondonero, R.id.sfondoinizio);
        at(2600);
        assertEquals(1, boxA.connections());
        // boxB advertises as well but gets no connection, so only the saved address is connected.
        assertEquals(0, boxB.connections());
        assertTrue(activity.connesso);
        at(3600);
        assertGone(R.id.avanti);
        at(3800);
        assertShown(R.id.avanti, R.id.indietro);
    }

    @Test
    public void touchBandsDriveTheBox() {
        connectSeat1();
        // The band is chosen by y. At 50 the app sends the avanti frame and dims that arrow to
        // 0.5, at 350 it sends indietro, and at 200 it sends nothing (see
        // pressBetweenTheBandsSendsNothing).
        press(50);
        assertFrames(boxA, AVANTI);
        assertEquals(0.5f, view(R.id.avanti).getAlpha(), 0f);
        // ACTION_UP and ACTION_CANCEL both end a press the same way: one release frame, and the
        // arrow back to alpha 1.
        touch(MotionEvent.ACTION_UP, 50);
        assertFrames(boxA, AVANTI, RILASCIO);
        assertEquals(1f, view(R.id.avanti).getAlpha(), 0f);
        press(350);
        assertFrames(boxA, AVANTI, RILASCIO, INDIETRO);
        assertEquals(0.5f, view(R.id.indietro).getAlpha(), 0f);
        touch(MotionEvent.ACTION_CANCEL, 350);
        assertFrames(boxA, AVANTI, RILASCIO, INDIETRO, RILASCIO);
    }

    @Test
    public void swipeToSeat2SwitchesTheLinkAndReplaysOnReturn() {
        save(SECONDO, boxB);
        connectSeat1();
        boxB.advertise();
        // The gesture goes from x 250 to 100 with three moves, more than the two a swipe needs,
        // and it lands on seat 2's page, at column 0 and row 1.
        touch(MotionEvent.ACTION_DOWN, 250, 200);
        for (int x = 200; x >= 100; x -= 50) {
            touch(MotionEvent.ACTION_MOVE, x, 200);
        }
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(0, activity.colonna);
        assertEquals(1, activity.riga);
        assertGone(R.id.avanti);
        // By 4.2 s the link has moved to boxB, and the arrows return by 4.8 s.
        at(4200);
        assertEquals(1, boxB.connections());
        assertTrue(activity.connesso);
        at(4800);
        assertShown(R.id.avanti, R.id.indietro);
        press(50);
        assertFrames(boxB, AVANTI);
        touch(MotionEvent.ACTION_UP, 50);

        // setCurrentItem takes a row and then a column. Column 2 shows the delete control and
        // hides the arrows. Going back to column 1 brings the arrows by 5.15 s, and boxB's count
        // stays 1, so no new connection is made.
        pager().setCurrentItem(0, 2);
        assertShown(R.id.cancellasedute);
        assertGone(R.id.avanti);
        pager().setCurrentItem(0, 1);
        at(5150);
        assertShown(R.id.avanti, R.id.indietro);
        assertEquals(1, boxB.connections());
    }

    @Test
    public void configureDropsTheLinkAndPairsAnotherBoxAsSeat2() {
        DomoticBox boxC = new DomoticBox("00:80:E1:26:0A:03", "DOMO_TCA_03");
        connectSeat1();
        boxC.advertise();
        // Column 1 of row 0 shows the configure button by 4.15 s.
        pager().setCurrentItem(0, 1);
        at(4150);
        assertShown(R.id.config);
        tap(R.id.config);
        assertTrue(activity.configBool);
        at(4250);
        assertEquals("seat 1's box is not taken for seat 2", 1, boxA.connections());
        assertEquals(1, boxC.connections());
        at(6700);
        // By 6.7 s boxC has the acknowledgment, and only x is offered, because seat 1 already
        // holds boxA.
        assertFrames(boxC, ACK);
        assertShown(R.id.x);
        assertGone(R.id.ok);
        tap(R.id.x);
        assertEquals(boxC.device.getAddress(), prefs().getString(SECONDO, "null"));
        assertShown(R.id.avanti, R.id.indietro);
    }

    @Test
    public void deleteSeatsClearsBothSlots() {
        save(PRIMO, boxA);
        save(SECONDO, boxB);
        launch();
        AlertDialog dialog = openDeleteDialog();
        assertEquals("Elimina sedute", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // at(100) lets the click's posted work run while staying far short of the 2 s that end the
        // process.
        at(100);
        // The default "" proves the app writes the string "null" into both keys rather than
        // removing them.
        assertEquals("null", prefs().getString(PRIMO, ""));
        assertEquals("null", prefs().getString(SECONDO, ""));
        assertEquals("Esco dall'app per apportare le modifiche", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostLinkRestartsTheScanAndReconnects() {
        connectSeat1();
        boxA.dropLink();
        at(3900);
        // 100 ms after connectSeat1 returns, a second connection is open, and a press gets through
        // again.
        assertEquals(2, boxA.connections());
        assertTrue(activity.connesso);
        press(50);
        assertFrames(boxA, AVANTI);
    }

    @Test
    public void curvedListBindsAndScalesItsRows() {
        launch();
        // Letting one 15 ms frame pass gives the list its first layout.
        at(20);
        RecyclerView list = activity.findViewById(R.id.recycler_launcher_view);
        assertEquals(6, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(activity.getString(R.string.avanti),
                ((TextView) row.findViewById(R.id.item_label)).getText().toString());
        // getCreatedFromResId compares the resource the drawable was loaded from, not its pixels.
        assertEquals(R.mipmap.avanti,
                shadowOf(((ImageView) row.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
        assertScaledByDistanceFromCentre(list);
        // Scrolling 40 px moves the first row's top to -40, and the layout manager's pass after
        // the scroll sets the scales again.
        list.scrollBy(0, 40);
        assertEquals(-40, (int) list.getChildAt(0).getY());
        assertScaledByDistanceFromCentre(list);
    }

    @Test
    public void resumeAsksForFineLocation() {
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.PERMPOS, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void locationDeniedOnceIsAskedAgain() {
        // A rationale that should be shown marks a location permission that was denied once
        // before.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.PERMPOS, request.requestCode);
        // The user denies: the dialog closes, the activity resumes and is not asked again at once.
        controller.pause().resume();
        // assertSame proves that no new request was made when the activity resumed.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    // ---- the rules and branches underneath ----

    @Test
    public void startWithOnlySeat2SavedOffersConfigureAndDoesNotScan() {
        save(SECONDO, boxB);
        boxB.advertise();
        launch();
        // With only seat 2 saved, the logo stays about 1 s longer than with seat 1 saved and goes
        // between 2.45 s and 2.6 s.
        at(2450);
        assertShown(R.id.logo);
        at(2600);
        assertGone(R.id.logo, R.id.sfondonero, R.id.sfondoinizio);
        assertShown(R.id.config);
        // Up to 8 s there is still no scan, and seat 2's advertising box gets no connection on its
        // own.
        at(8000);
        assertFalse(scanning());
        assertEquals(0, boxB.connections());
    }

    @Test
    public void configureWithoutLinkScansAndSkipsTheOtherSeatsBox() {
        save(SECONDO, boxB);
        boxB.advertise();
        boxA.advertise();
        launch();
        at(2600);
        // Configure with no link starts a scan. It skips boxB, which holds seat 2, and connects
        // boxA within 100 ms.
        tap(R.id.config);
        at(2700);
        assertEquals(0, boxB.connections());
        assertEquals(1, boxA.connections());
        at(5100);
        // Seat 2 is taken, so only ok is offered.
        assertShown(R.id.ok);
        assertGone(R.id.x);
    }

    @Test
    public void scanPassesOverOtherDevicesAndGoesOn() {
        // A box with no name and one with another name are both passed over without a connection.
        // The scan keeps running, and a box advertised later still connects within 100 ms.
        new DomoticBox("00:80:E1:26:0A:04", null).advertise();
        DomoticBox headphones = new DomoticBox("00:80:E1:26:0A:05", "Cuffie");
        headphones.advertise();
        launch();
        at(2600);
        assertEquals(0, headphones.connections());
        assertTrue(scanning());
        boxA.advertise();
        at(2700);
        assertEquals(1, boxA.connections());
    }

    @Test
    public void reconnectOnSecondViewShowsBltnuovo() {
        save(PRIMO, boxA);
        launch();
        // The pager is moved to row 1 before the link arrives, so the connection shows bltnuovo
        // instead of the arrows.
        pager().setCurrentItem(1, 0);
        at(2600);
        boxA.advertise();
        at(3300);
        assertShown(R.id.bltnuovo);
        assertGone(R.id.avanti);
    }

    @Test
    public void pressBetweenTheBandsSendsNothing() {
        connectSeat1();
        press(200);
        assertEquals(0, boxA.frames.size());
        assertEquals(1f, view(R.id.avanti).getAlpha(), 0f);
        assertEquals(1f, view(R.id.indietro).getAlpha(), 0f);
    }

    @Test
    public void noPressFrameWithoutLinkOrWhileConfigureShows() {
        save(PRIMO, boxA);
        launch();
        at(2600);
        // With no link, a press neither dims the arrow nor marks a connection.
        press(50);
        touch(MotionEvent.ACTION_UP, 50);
        assertEquals(1f, view(R.id.avanti).getAlpha(), 0f);
        assertFalse(activity.connesso);

        boxA.advertise();
        at(3900);
        assertShown(R.id.avanti);
        pager().setCurrentItem(0, 1);
        at(4250);
        assertShown(R.id.config);
        // While configure shows, a press dims the arrow but sends no frame.
        press(50);
        assertEquals(0, boxA.frames.size());
        assertEquals(0.5f, view(R.id.avanti).getAlpha(), 0f);
        // The release frame still goes out, even though the press sent none.
        touch(MotionEvent.ACTION_UP, 50);
        assertFrames(boxA, RILASCIO);
    }

    @Test
    public void onlyAGestureWithMoreThanTwoMovesIsASwipe() {
        launch();
        // The number of moves decides, not the distance. The third 1 px move sets swipe, and
        // ACTION_UP clears swipe and moveInt again. The 3 px gesture leaves riga at 0.
        touch(MotionEvent.ACTION_DOWN, 150, 200);
        touch(MotionEvent.ACTION_MOVE, 151, 200);
        touch(MotionEvent.ACTION_MOVE, 152, 200);
        assertFalse(activity.swipe);
        touch(MotionEvent.ACTION_MOVE, 153, 200);
        assertTrue(activity.swipe);
        touch(MotionEvent.ACTION_UP, 153, 200);
        assertFalse(activity.swipe);
        assertEquals(0, activity.moveInt);
        assertEquals(0, activity.riga);
    }

    @Test
    public void annullaInTheDeleteDialogKeepsBothSeats() {
        save(PRIMO, boxA);
        save(SECONDO, boxB);
        launch();
        AlertDialog dialog = openDeleteDialog();
        // The negative button closes the dialog and leaves both addresses in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        at(100);
        assertFalse(dialog.isShowing());
        assertEquals(boxA.device.getAddress(), prefs().getString(PRIMO, "null"));
        assertEquals(boxB.device.getAddress(), prefs().getString(SECONDO, "null"));
    }

    @Test
    public void grantedLocationIsNotAskedAgain() {
        // Once the permission is granted, no request is recorded at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    // ---- helpers ----

    private void launch() {
        // setup runs create, start and resume. launchedAt is taken afterwards, so every at time
        // counts from the end of setup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        launchedAt = SystemClock.uptimeMillis();
    }

    /** Runs the clock on to the given time since launch, one frame at a time as a watch draws. */
    private void at(long millis) {
        // A target that has already passed runs nothing.
        long end = launchedAt + millis;
        while (SystemClock.uptimeMillis() < end) {
            // Steps are at most one frame delay, so tasks due at a frame run before the clock
            // passes it. For example, going from 0 to 40 ms with 15 ms frames idles for 15, 15 and
            // 10.
            long step = Math.min(ShadowChoreographer.getFrameDelay().toMillis(), end - SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Launches with no seat saved and lets the box pair, up to the save buttons (at 5 s). */
    private void pair(DomoticBox box) {
        // The box advertises before launch, so its result is already in the scanner when the app's
        // scan starts.
        box.advertise();
        launch();
        at(5000);
    }

    /** Launches with boxA saved as seat 1 and lets it connect, up to the arrows (at 3.8 s). */
    private void connectSeat1() {
        save(PRIMO, boxA);
        boxA.advertise();
        launch();
        at(3800);
        assertShown(R.id.avanti);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static void save(String key, DomoticBox box) {
        // commit writes at once, so launch reads the saved seat.
        prefs().edit().putString(key, box.device.getAddress()).commit();
    }

    private static boolean scanning() {
        // Scanning means the shadow scanner holds at least one active scan.
        return !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private GridViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    private void press(float y) {
        touch(MotionEvent.ACTION_DOWN, 160, y);
    }

    private void touch(int action, float y) {
        touch(action, 160, y);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and metaState is 0. Every gesture goes through the pager
        // view.
        pager().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(int id) {
        long now = SystemClock.uptimeMillis();
        // DOWN and then UP at (5, 5), in the view's own coordinates, all at one instant.
        view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private AlertDialog openDeleteDialog() {
        // Column 2 of row 0 holds the delete control, and tapping it opens the dialog that is
        // returned.
        pager().setCurrentItem(0, 2);
        assertShown(R.id.cancellasedute);
        tap(R.id.cancellasedute);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void assertShown(int... ids) {
        for (int id : ids) {
            // The message names the view by its resource entry, for example "logo shows".
            assertEquals(activity.getResources().getResourceEntryName(id) + " shows",
                    View.VISIBLE, view(id).getVisibility());
        }
    }

    private void assertGone(int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id) + " is gone",
                    View.GONE, view(id).getVisibility());
        }
    }

    private static void assertFrames(DomoticBox box, byte[]... frames) {
        // The count is checked first, so an extra frame fails even when the frames before it
        // match.
        assertEquals(frames.length, box.frames.size());
        for (int i = 0; i < frames.length; i++) {
            assertArrayEquals(frames[i], box.frames.get(i));
        }
    }

    /** Each row's scale follows CustomScrollingLayoutCallback's rule for its place in the list. */
    private static void assertScaledByDistanceFromCentre(RecyclerView list) {
        // At least two rows are needed, so that the rows away from the centre are checked too.
        assertTrue(list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // centre is the row's midpoint as a fraction of the list height, so 0.5 means the row
            // sits in the middle.
            float centre = (row.getY() + row.getHeight() / 2f) / list.getHeight();
            // For example, centre 0.5 gives a scale of 1, centre 0.1 gives 1 - 0.4 = 0.6, and the
            // 0.65 cap keeps every scale at 0.35 or more.
            float expected = 1 - Math.min(Math.abs(0.5f - centre), 0.65f);
            assertEquals(expected, row.getScaleX(), 0.001f);
            assertEquals(expected, row.getScaleY(), 0.001f);
        }
    }
}
