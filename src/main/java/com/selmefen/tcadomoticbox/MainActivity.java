/*
 * Drives a Wear OS remote for up to two "DOMO_TCA" boxes over Bluetooth LE, one per seat. Their
 * addresses are kept in two SharedPreferences slots, and the literal string "null" marks a slot as
 * empty. onCreate builds the views, plays a splash and starts a scan that restarts itself; each
 * scan result is matched against the selected seat's stored box or, while configBool is set,
 * against any box not stored for the other seat. onStatusChange then either reveals the controls
 * or runs a pairing hand-shake that ends with OK or X storing the address. Page changes go to
 * onPageSelectedVoid, which updates colonna, riga, numeroSeduta and dove, plays zoom animations
 * and drops the link or rescans when the linked box is not the selected seat's box. Touches on the
 * pager become six-byte frames written to the box, and the flags connesso, mScanning, stop,
 * configBool and mDeviceAddress are shared by touch handlers, timers and library callbacks that
 * the configuration asks to run on the main thread.
 */
package com.selmefen.tcadomoticbox;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.douglasjunior.bluetoothclassiclibrary.BluetoothConfiguration;
import com.github.douglasjunior.bluetoothclassiclibrary.BluetoothService;
import com.github.douglasjunior.bluetoothclassiclibrary.BluetoothStatus;
import com.github.douglasjunior.bluetoothlowenergylibrary.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Receives connection events from the BLE service as its OnBluetoothEventCallback; onCreate and
 * onResume register it. onStatusChange is the only event that changes state, and the other event
 * methods only log.
 */
public class MainActivity extends WearableActivity implements BluetoothService.OnBluetoothEventCallback {

    /**
     * Request code passed to requestPermissions in onResume and matched in
     * onRequestPermissionsResult; any int works as long as both places agree.
     */
    static final int PERMPOS = 1;
    /**
     * Set once this activity has asked for fine location, so that a denial is not met by the same
     * dialog again on the resume that follows it.
     */
    private boolean posizioneChiesta = false;


    /**
     * Name of the private SharedPreferences file holding the two box slots, "primodeviceaddress"
     * for seat 1 and "secondodeviceaddress" for seat 2. Every read uses "null" as its default and
     * the delete dialog writes it back, so the text "null", not a Java null, marks an empty slot.
     */
    private static final String MY_PREFERENCES = "MyPref";
    public static final String TAG = "BluetoothExample";

    /**
     * Grid of background pages. Its page changes reach onPageSelectedVoid through the indicator's
     * listener, and the touch listener set on it in onCreate turns presses into frames.
     */
    private GridViewPager mPager;
    /**
     * Decoded once in onCreate and set back into sfondo when onPageSelectedVoid handles a seat
     * page, so each zoom starts from the same picture.
     */
    public Bitmap bitmap;
    /**
     * BLE service singleton, assigned near the end of onCreate after BluetoothLeService.init.
     * Timers and listeners that use it run only after onCreate has returned, so it is set by the
     * time they fire.
     */
    private BluetoothLeService mService;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Mirrors the library's scan state: onStartScan sets it and onStopScan clears it. Most
     * startScan calls here check it first, so a running scan is not started a second time.
     */
    private boolean mScanning;
    private Button avanti,indietro,bltnuovo;
    private Button ok,xButton;
    private Button eliminaSedute, configuraButton;
    private Button lume, d4sx,d4dx, riscdx,riscsx;
    private ImageView lampade;
    private TextView textriconso,label;
    private ImageView sfondo;
    private ImageView sfondoinizio;

    DotsPageIndicator dotsPageIndicator;
    private ImageView sfondonero;
    private ImageView logo;
    //Boolean per controllare se lo scan bluetooth deve continuare o fermarsi quando ho trovato tutte le seggiole.
    boolean stop = false;
    /**
     * Set on BluetoothStatus.CONNECTED and cleared on NONE. It gates frame writes in the touch
     * handler, and it decides whether a page change or the configure button disconnects (linked)
     * or scans (not linked). The stop flag above is set when the scan callback picks a box, and
     * while it is false onStopScan starts a new scan.
     */
    boolean connesso = false;
    /**
     * True while a new box is being paired. The scan then accepts any "DOMO_TCA" box not already
     * stored for the other seat, and a connection shows the save buttons instead of the controls.
     * It is set when neither slot is stored or by the configure button. It is cleared by OK or
     * X, or when the selected seat already has a box.
     */
    boolean configBool = false;

    /**
     * Sfondi delle pagine della griglia
     */
    private int[] mImages = {R.mipmap.sfondonuovo, R.mipmap.sfondonuovo,
                             R.mipmap.sfondonuovo, R.mipmap.sfondonuovo,
                             R.mipmap.sfondonuovo,R.mipmap.sfondonuovo,
                             R.mipmap.sfondonuovo, R.mipmap.sfondonuovo,R.mipmap.sfondonuovo
                            };

    /**
     * Curved launcher list; its layout manager scales each item through
     * CustomScrollingLayoutCallback.
     */
    WearableRecyclerView rv;
    /**
     * Address of the box the scan last chose to connect to. It is "" when there is none, both at
     * start and after NONE. OK and X store it, and page changes compare it with the stored slots
     * to tell whether the current link belongs to the selected seat.
     */
    private String mDeviceAddress = "";

    /**
     * Each box the scan callback connects to is appended. The list is created at the end of
     * onCreate, before any scan can start, because scanning begins from timers and touches that
     * run later.
     */
    private List<BluetoothDevice> deviceList;
    /**
     * Selected seat, 1 or 2. onPageSelectedVoid sets it when riga is 0 (seat 1) or 1 (seat 2) in
     * colonna 0 or 1. The scan callback uses it to pick which slot to match, and OK, X and
     * onStatusChange use it to pick which animation to play.
     */
    int numeroSeduta = 1;
    boolean actionup;
    /**
     * Counts ACTION_MOVE events since the last ACTION_UP or ACTION_CANCEL; once it passes 2 the
     * gesture is treated as a swipe.
     */
    int moveInt = 0;
    /**
     * Page last reported to onPageSelectedVoid, together with riga below. The pager touch handler
     * reads both to decide which frame to send and which button to dim.
     */
    int colonna = 0;
    int riga = 0;
    /**
     * Names the place sfondo is zoomed into. onPageSelectedVoid picks the matching zoom-out from
     * it, and onStatusChange checks it for "poggsx" and "poggdx". It is compared with ==, and
     * every value this class assigns to it is a string literal, which Java interns; the checks
     * match only as long as new values are also assigned as literals.
     */
    String dove = "sedsx";
    /**
     * Set by the touch handler once a move passes the threshold. ACTION_UP then skips its tap
     * checks and clears it, and ACTION_CANCEL clears it too.
     */
    boolean swipe = false;
    /**
     * True until the splash has been removed once. The 1.5 s handler, the 2.5 s timer and the seat
     * 1 scan path each clear it, and the handler and the scan path check it first, so the splash
     * fade does not play twice.
     */
    boolean primaConnessione = true;

    /**
     * Scales each list item by how far its centre sits from the vertical centre of the list. An
     * item at the centre keeps full size, and items shrink toward the edges down to 35% (1 −
     * 0.65).
     */
    public class CustomScrollingLayoutCallback extends WearableLinearLayoutManager.LayoutCallback {
        /** How much should we scale the icon at most. */
        private static final float MAX_ICON_PROGRESS = 0.65f;

        /**
         * Distance of the last laid-out child's centre from the list centre, as a fraction of the
         * list height, capped at MAX_ICON_PROGRESS.
         */
        private float mProgressToCenter;

        @Override
        public void onLayoutFinished(View child, RecyclerView parent) {
            // Figure out % progress from top to bottom
            float centerOffset = (child.getHeight() / 2.0f) / parent.getHeight();
            // Example: with a parent 400 px high and a child 100 px high, centerOffset is 50/400 =
            // 0.125. A child at y = 150 gives 0.375 + 0.125 = 0.5, so progress is 0 and scale is
            // 1; a child at y = 0 gives 0.125, so progress is 0.375 and scale is 0.625.
            float yRelativeToCenterOffset = (child.getY() / parent.getHeight()) + centerOffset;
            // Normalize for center
            mProgressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);
            // Adjust to the maximum scale
            mProgressToCenter = Math.min(mProgressToCenter, MAX_ICON_PROGRESS);

            child.setScaleX(1 - mProgressToCenter);
            child.setScaleY(1 - mProgressToCenter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Lets the system call onEnterAmbient, onUpdateAmbient and onExitAmbient below.
        setAmbientEnabled();

        //Grid pager
        mPager = findViewById(R.id.pager);

        // Hands the nine background ids in mImages to the pager's adapter.
        mPager.setAdapter(new MyGridAdapter(this, mImages));

        dotsPageIndicator = findViewById(R.id.page_indicator);


        sfondo = findViewById(R.id.sfondo);

        sfondoinizio = findViewById(R.id.sfondoinizio);
        sfondonero = findViewById(R.id.sfondonero);
        logo = findViewById(R.id.logo);
        avanti = findViewById(R.id.avanti);
        indietro = findViewById(R.id.indietro);
         textriconso = findViewById(R.id.textrecognize);
         bltnuovo = findViewById(R.id.bltnuovo);
         ok = findViewById(R.id.ok);
         xButton = findViewById(R.id.x);
         configuraButton = findViewById(R.id.config);
         eliminaSedute = findViewById(R.id.cancellasedute);
        rv = findViewById(R.id.recycler_launcher_view);
        // Lets the first and last items scroll to the vertical centre of the round screen instead
        // of stopping at an edge.
        rv.setEdgeItemsCenteringEnabled(true);
        // Six menu entries, shown in the order they are added; the last three reuse the app name
        // and the avanti icon.
        ArrayList<RecyclerViewItemModel> models = new ArrayList<RecyclerViewItemModel>();
         RecyclerViewItemModel model0 = new RecyclerViewItemModel(R.string.avanti,R.mipmap.avanti);
         RecyclerViewItemModel model1 = new RecyclerViewItemModel(R.string.indietro,R.mipmap.indietro);
         RecyclerViewItemModel model2 = new RecyclerViewItemModel(R.string.Impostazioni,R.mipmap.bltnuovo);
         RecyclerViewItemModel model3 = new RecyclerViewItemModel(R.string.app_name,R.mipmap.avanti);
         RecyclerViewItemModel model4 = new RecyclerViewItemModel(R.string.app_name,R.mipmap.avanti);
         RecyclerViewItemModel model5 = new RecyclerViewItemModel(R.string.app_name,R.mipmap.avanti);
        models.add(model0);
        models.add(model1);
        models.add(model2);
        models.add(model3);
        models.add(model4);
        models.add(model5);


        // Callback used to scale the layout.
        CustomScrollingLayoutCallback customScrollingLayoutCallback =
                new CustomScrollingLayoutCallback();
        rv.setLayoutManager(new WearableLinearLayoutManager(this,customScrollingLayoutCallback));
        rv.setCircularScrollingGestureEnabled(true);
        // Circular scrolling is recognised in the edge band set by the bezel fraction, and a
        // 90-degree turn of the finger scrolls one screen of content.
        rv.setBezelFraction(0.5f);
        rv.setScrollDegreesPerScreen(90);



        CurvedLayoutRecyclerAdapter adapter = new CurvedLayoutRecyclerAdapter(this,models);
        rv.setAdapter(adapter);


        // Read once for the startup decision. The handlers below re-read the slots, because OK,
        // X and delete change them.
        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        String primodeviceaddress = sharedPreferences.getString("primodeviceaddress","null");
        String secondodeviceaddress = sharedPreferences.getString("secondodeviceaddress","null");
        Log.d("indiiii = ",primodeviceaddress+"    "+secondodeviceaddress);

        // Example: on first launch both slots read "null", so configBool starts true. The first
        // scan result that passes the name filter is then paired for seat 1, because numeroSeduta
        // starts at 1.
        if(primodeviceaddress.equals("null") && secondodeviceaddress.equals("null") )
        {


            configBool = true;

        }
        // Decoded here so page changes can reset sfondo without decoding again.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sfondonuovo);
        // Page changes are observed through the indicator's own listener, which is set after
        // setPager; only onPageSelected does any work.
        dotsPageIndicator.setPager(mPager);


        dotsPageIndicator.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, int i1, float v, float v1, int i2, int i3) {

            }

            @Override
            public void onPageSelected(int column, int row) {
                // The listener's first argument arrives as colonna and its second as riga. The
                // setCurrentItem calls elsewhere use the same order, so setCurrentItem(0, 1) ends
                // up as colonna 0, riga 1.
                onPageSelectedVoid(column, row);
            }
        });


          /* animazione del logo */
        Animation fadeIn = new AlphaAnimation(0, 1);
        // 500 ms fade-in of the logo over the dark splash background; the same animation object
        // drives both views.
        fadeIn.setDuration(500);
        logo.startAnimation(fadeIn);
        sfondonero.startAnimation(fadeIn);
        logo.setVisibility(View.VISIBLE);
        sfondonero.setVisibility(View.VISIBLE);
        // connesso is still false here, because the event callback is registered only at the end
        // of onCreate, so this block runs on every startup.
        if(!connesso) {
            avanti.setVisibility(View.GONE);
            indietro.setVisibility(View.GONE);
            // Seat 1 empty but seat 2 stored: no scan is started here. After 2.5 s the splash goes
            // and configure is offered, so the user can pair seat 1 or swipe to seat 2, whose page
            // handler starts a scan for the stored box.
            if (primodeviceaddress.equals("null") && !secondodeviceaddress.equals("null")) {


                // 2500 ms in total with 100 ms ticks; only onFinish does any work.
                CountDownTimer waitTimer = new CountDownTimer(2500, 100) {

                    @Override
                    public void onFinish() {

                        Animation fadeOut = new AlphaAnimation(1,0);
                        fadeOut.setDuration(500);
                        logo.startAnimation(fadeOut);
                        logo.setVisibility(View.GONE);
                        sfondonero.startAnimation(fadeOut);
                        sfondoinizio.startAnimation(fadeOut);
                        sfondoinizio.setVisibility(View.GONE);
                        sfondonero.setVisibility(View.GONE);
                        primaConnessione = false;
                        Animation configFadeIn = new AlphaAnimation(0, 1);
                        configFadeIn.setDuration(500);
                        configuraButton.startAnimation(configFadeIn);
                        configuraButton.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                    }
                };
                waitTimer.start();

            } else {

                /* timer per far comparire il sfondo cliccabile e togliere l'alfa*/
                Handler handler = new Handler();
                // Both slots empty, or seat 1 stored: the logo fades at 1.5 s, one second before
                // the scan starts.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if(primaConnessione) {
                            Animation fadeOut = new AlphaAnimation(1, 0);
                            fadeOut.setDuration(500);
                            logo.startAnimation(fadeOut);


                            logo.setVisibility(View.GONE);
                            // While pairing, the dark background stays, so the hand-shake text and
                            // the OK and X buttons appear on it. When a seat 1 box is stored, the
                            // background fades too and the seat page shows.
                            if(!configBool) {
                                sfondonero.startAnimation(fadeOut);
                                sfondoinizio.startAnimation(fadeOut);
                                sfondoinizio.setVisibility(View.GONE);
                                sfondonero.setVisibility(View.GONE);
                            }
                            primaConnessione = false;
                        }

                    }
                }, 1500);



                // Scanning starts 2.5 s in, 1 s after the logo fade. mService is assigned further
                // down in onCreate. This code runs only when the timer fires, so mService is set
                // by then.
                CountDownTimer waitTimer = new CountDownTimer(2500, 100) {

                    @Override
                    public void onFinish() {


                                    // mScanning guards against a second start. Once the scan runs,
                                    // onStopScan keeps restarting it until a box is picked,
                                    // because stop is still false.
                                    if (!mScanning) {
                                        mService.startScan();
                                    }




                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                    }
                };
                waitTimer.start();
            }
        }



        // OK: stores the linked box as seat 1 and ends pairing.
        ok.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Pressed look while the finger is down; the real work happens on ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ok.setAlpha(0.9f);
                }else if(event.getAction() == MotionEvent.ACTION_UP){

                    ok.setAlpha(1f);

                    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                    String primodeviceaddress = sharedPreferences.getString("primodeviceaddress","null");
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // mDeviceAddress was set from the scan result just before connecting. commit()
                    // writes synchronously, so the slot is stored before the splash is dismissed.
                    // A lost link clears it, and then the slot stays empty.
                    if(mDeviceAddress != null && !mDeviceAddress.isEmpty()) {
                        editor.putString("primodeviceaddress", mDeviceAddress); // storing string
                        editor.commit(); // commit changes
                    }




                    // Removes the splash and both pairing buttons, whichever of them was shown.
                    Animation fadeOut = new AlphaAnimation(1,0);
                    fadeOut.setDuration(500);
                    sfondonero.startAnimation(fadeOut);
                    sfondoinizio.startAnimation(fadeOut);
                    sfondoinizio.setVisibility(View.GONE);
                    ok.setVisibility(View.GONE);
                    xButton.setVisibility(View.GONE);
                    sfondonero.setVisibility(View.GONE);



                    //attivo l'animazione se la seduta selezionata è quella della seduta 1
                    if(numeroSeduta == 1){
                        // On seat 1's page, sfondo zooms into the seat, and 600 ms later avanti
                        // slides in from above and indietro from below. On any other page only the
                        // configure button comes back.
                        Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
                        Animation zoomOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomout);
                        sfondo.setAnimation(zoomIn);
                        CountDownTimer waitTimer2 = new CountDownTimer(600, 100) {

                            @Override
                            public void onFinish() {

                                // TranslateAnimation takes (fromX, toX, fromY, toY): fromY −1000
                                // starts the view 1000 px above its place and ends at 0, while the
                                // 1000 version starts below. The hide animations elsewhere run
                                // from 0 to ±1000 instead.
                                TranslateAnimation animate = new TranslateAnimation(
                                        0,
                                        0,
                                        -1000, // Top of window
                                        0);              // Bottom of window
                                animate.setDuration(500);


                                TranslateAnimation animate2 = new TranslateAnimation(
                                        0,
                                        0,
                                        1000, // Top of window
                                        0);              // Bottom of window
                                animate2.setDuration(500);

                                avanti.startAnimation(animate);
                                indietro.startAnimation(animate2);
                                avanti.setVisibility(View.VISIBLE);
                                indietro.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onTick(long millisUntilFinished) {


                            }
                        };
                        waitTimer2.start();
                    }else{

                        Animation animate2 = new AlphaAnimation(0,1);
                        animate2.setDuration(500);
                        configuraButton.startAnimation(animate2);
                        configuraButton.setVisibility(View.VISIBLE);
                    }
                    // Clearing configBool means a later disconnect and rescan look for the stored
                    // box of the selected seat rather than a new one.
                    configBool = false;
                }


                // Returning false leaves the event unconsumed, as in every other touch listener
                // here.
                return false;
            }
        });
        // X stores the connected box as seat 2, whatever page is shown.
        xButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Same press feedback and sequence as OK, but on the seat 2 slot.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    xButton.setAlpha(0.9f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {

                    xButton.setAlpha(1f);
                    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                    String secondodeviceaddress = sharedPreferences.getString("secondodeviceaddress", "null");
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    if (mDeviceAddress != null && !mDeviceAddress.isEmpty()) {
                        editor.putString("secondodeviceaddress", mDeviceAddress); // storing string
                        editor.commit(); // commit changes
                    }


                    Animation fadeOut = new AlphaAnimation(1,0);
                    fadeOut.setDuration(500);
                    sfondonero.startAnimation(fadeOut);
                    sfondoinizio.startAnimation(fadeOut);
                    sfondoinizio.setVisibility(View.GONE);
                    ok.setVisibility(View.GONE);
                    xButton.setVisibility(View.GONE);
                    sfondonero.setVisibility(View.GONE);




                    // On seat 2's page, sfondo zooms to the right seat and the arrows slide in at
                    // once, without the 600 ms wait used for seat 1.
                    if (numeroSeduta == 2) {
                        Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin_sed_dx);
                        Animation zoomOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomout);
                        sfondo.startAnimation(zoomIn);


                        Animation fadeIn = new AlphaAnimation(0, 1);
                        fadeIn.setDuration(500);
                        // Sets the arrow images before the arrows become visible.
                        avanti.setBackgroundResource(R.mipmap.avanti);
                        indietro.setBackgroundResource(R.mipmap.indietro);


                        TranslateAnimation animate = new TranslateAnimation(
                                0,
                                0,
                                -1000, // Top of window
                                0);              // Bottom of window
                        animate.setDuration(500);


                        TranslateAnimation animate2 = new TranslateAnimation(
                                0,
                                0,
                                1000, // Top of window
                                0);              // Bottom of window
                        animate2.setDuration(500);

                        avanti.startAnimation(animate);
                        indietro.startAnimation(animate2);
                        avanti.setVisibility(View.VISIBLE);
                        indietro.setVisibility(View.VISIBLE);
                    } else {
                        // On other pages the pager moves to colonna 0, riga 1 (seat 2's page),
                        // whose handler finds the slot just written; dove is set at once to the
                        // same value that page sets.
                        mPager.setCurrentItem(0, 1);
                        mPager.getAdapter().notifyDataSetChanged();
                        dove = "seddx";
                    }
                    configBool = false;
                }


                return false;
            }
        });

        configuraButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Configure: starts pairing a new box for the selected seat.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    configuraButton.setAlpha(0.9f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    configuraButton.setAlpha(1f);
                    configBool = true;

                    configuraButton.setVisibility(View.GONE);

                    // A live link is dropped first, and the NONE status that follows restarts the
                    // scan, now with configBool set. Without a link the scan starts directly, with
                    // stop cleared so that onStopScan keeps it running.
                    if (connesso) {

                        mService.disconnect();

                    } else {

                        if (!mScanning) {
                            stop = false;
                            mService.startScan();
                        }

                    }
                }


                return false;
            }
        });

        // Delete: after confirmation, both slots are reset and the app exits.
        eliminaSedute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    eliminaSedute.setAlpha(0.9f);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    eliminaSedute.setAlpha(1f);


                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                    // setCancelable(false) means back or a tap outside does not close the dialog;
                    // one of the two buttons must be chosen.
                    builder.setTitle("Elimina sedute").setMessage("Sei sicuro di voler eliminare tutte le sedute?")
                            .setCancelable(false)
                            .setPositiveButton("Si",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                                            String primodeviceaddress = prefs.getString("primodeviceaddress", "null");
                                            String secondodeviceaddress = prefs.getString("secondodeviceaddress", "null");
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // Writes back the literal "null" that reads use as
                                            // their default, so both seats count as empty. commit
                                            // writes synchronously, well before the exit 2 s
                                            // later.
                                            editor.putString("primodeviceaddress", "null"); // storing string
                                            editor.commit(); // commit changes

                                            SharedPreferences.Editor editor2 = prefs.edit();
                                            editor2.putString("secondodeviceaddress", "null"); // storing string
                                            editor2.commit(); // commit changes
                                            Toast.makeText(MainActivity.this,"Esco dall'app per apportare le modifiche", Toast.LENGTH_SHORT).show();

                                            // After 2 s the activity finishes and the process
                                            // ends. The next launch therefore takes the both-empty
                                            // startup path and opens straight into pairing.
                                            CountDownTimer cdt = new CountDownTimer(2000, 100) {
                                                public void onTick(long millisUntilFinished) {}
                                                public void onFinish() {
                                                    finish();
                                                    System.exit(0);
                                                }
                                            }.start();

                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton("Annulla",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {


                                            dialog.cancel();
                                        }
                                    });



                    AlertDialog alert = builder.create();

                    alert.show();
                }


                return false;
            }
        });
        // Turns touches on the pager into frames written to the box. It returns false, so the
        // pager still gets every event and can swipe.
        mPager.setOnTouchListener(new View.OnTouchListener() {



            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are in pixels relative to the pager; the X and Y bands below are
                // fixed pixel values and are not scaled to the screen.
                final int X = (int) event.getX();
                final int Y = (int) event.getY();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:

                        Log.i("TAG", "touched up");
                        actionup = true;
                        avanti.setAlpha(1.0f);
                        indietro.setAlpha(1.0f);
                        bltnuovo.setAlpha(1f);
                        // The release frame is sent on every page except colonna 2, and only while
                        // connected. A press frame sent on ACTION_DOWN is therefore followed by it
                        // when the finger lifts, as long as the link stays up.
                        if(colonna != 2) {
                            if (connesso) {
                                try {
                                    byte[] data = {0x00, 0x01, 0x06, 0x00, 0x00, 0x00}; //pulsante rilasciato
                                    mService.write(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A tap (no swipe) goes through the page checks, while a swipe only has
                        // its flag cleared.
                        if(swipe == false) {
                            //prima colonna
                            if (colonna == 0) {
                                //prima riga
                                if (riga == 0) {

                                } else if (riga == 1) {

                                } else if (riga == 2) {

                                }
                                //seconda colonna
                            } else if (colonna == 1) {
                                //prima riga

                            } else if (colonna == 2) {
                                //prima riga

                                if (riga == 0) {

                                } else if (riga == 1) {

                                } else if (riga == 2) {
                                    if (Y > 80 && Y < 330 && X > 65 && X < 318) {
                                        if (connesso) {

                                        }
                                    }
                                }
                            }


                            }else{
                            swipe = false;
                        }
                        // Reset so the next gesture counts its moves from zero.
                        moveInt = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        Log.i("TAG", "moving: (" + X + ", " + Y + ")");
                            // Example: three ACTION_MOVE events take moveInt to 3, which is past
                            // 2, so the ACTION_UP that follows is treated as a swipe.
                            moveInt++;
                            if (moveInt > 2) {
                                swipe = true;


                            }
                        break;

                    // Cancel restores the pressed looks, sends the release frame and resets the
                    // gesture state. The write is inside try, so a failing write is only printed
                    // and the reset still happens.
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("TAG", "outside: (" + X + ", " + Y + ")");
                        avanti.setAlpha(1.0f);
                        indietro.setAlpha(1.0f);
                        bltnuovo.setAlpha(1f);
                        try {
                            byte[] data = {0x00, 0x01, 0x06, 0x00, 0x00, 0x00};
                            mService.write(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        actionup = true;
                        moveInt = 0;
                        swipe = false;
                        break;
                    // Press on colonna 0, riga 0 or 1: the top band (Y < 160) sends the frame
                    // whose third byte is 0x02 and dims avanti, and the bottom band (Y > 278)
                    // sends the one with 0x03 and dims indietro. Example: Y = 300 sends 0x03,
                    // while Y = 200 falls in neither band and does nothing.
                    case MotionEvent.ACTION_DOWN:

                        Log.i("TAG", "touched down: (" + X + ", " + Y + ")");
                        actionup = false;
                        //prima colonna
                        if (colonna == 0) {

                            if (riga == 0) {

                                if(Y < 160) {
                                    if (connesso) {
                                        // The frame is held back while the configure button is on
                                        // screen; the arrow still dims.
                                        if(configuraButton.getVisibility() != View.VISIBLE) {
                                            try {
                                                byte[] data = {0x00, 0x01, 0x02, 0x00, 0x00, 0x00};
                                                mService.write(data);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        avanti.setAlpha(0.5f);
                                    }
                                }
                                if(Y >278){
                                    if (connesso) {
                                        if(configuraButton.getVisibility() != View.VISIBLE) {
                                            try {
                                                byte[] data = {0x00, 0x01, 0x03, 0x00, 0x00, 0x00};
                                                mService.write(data);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        indietro.setAlpha(0.5f);
                                    }
                                }

                            } else if (riga == 1) {
                                // Seat 2's page handles the two arrow bands exactly as seat 1's
                                // page does.
                                if(Y < 160) {
                                    if (connesso) {
                                        if(configuraButton.getVisibility() != View.VISIBLE) {
                                            try {
                                                byte[] data = {0x00, 0x01, 0x02, 0x00, 0x00, 0x00};
                                                mService.write(data);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        avanti.setAlpha(0.5f);
                                    }
                                }
                                if(Y >278){
                                    if (connesso) {
                                        if(configuraButton.getVisibility() != View.VISIBLE) {
                                            try {
                                                byte[] data = {0x00, 0x01, 0x03, 0x00, 0x00, 0x00};
                                                mService.write(data);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        indietro.setAlpha(0.5f);
                                    }
                                }
                            } else if (riga == 2) {
                                if (Y > 80 && Y < 330 && X > 65 && X < 318) {

                                }
                            }
                            //seconda colonna
                        } else if (colonna == 1) {
                            //prima riga
                            if (riga == 0) {
                                // On colonna 1, a press inside the box 65 < X < 318, 80 < Y < 330
                                // only dims bltnuovo while connected; no frame is written.
                                if (Y > 80 && Y < 330 && X > 65 && X < 318) {


                                    if (connesso) {

                                        bltnuovo.setAlpha(0.5f);
                                    }
                                }
                            } else if (riga == 1) {
                                if (Y > 80 && Y < 330 && X > 65 && X < 318) {

                                    if (connesso) {

                                        bltnuovo.setAlpha(0.5f);
                                    }
                                }
                            } else if (riga == 2) {
                                if (Y > 80 && Y < 330 && X > 65 && X < 318) {

                                }
                            }
                            //terza colonna
                        } else if (colonna == 2) {


                        }


                        break;
                }

                return false;


            }

        });


        // -----------------------------------------------
        // Configure Bluetooth Service
        // -----------------------------------------------
        BluetoothConfiguration bc = new BluetoothConfiguration();
        // Service setup: Bluetooth LE transport, '\n' as the read delimiter with a 1024-byte
        // buffer, and the service and characteristic UUIDs the library uses to talk to the box.
        bc.context = getApplicationContext();
        bc.bluetoothServiceClass = BluetoothLeService.class; // BLE
        bc.bufferSize = 1024;
        bc.characterDelimiter = '\n';
        bc.deviceName = "DomoticBox"; //Nome del dispositivo
        // Listeners run on the main thread, so the scan and status callbacks below can touch views
        // and share fields with the touch handlers without locking.
        bc.callListenersInMainThread = true;
        bc.uuid = null; // insetire l'id del servizio?
        bc.uuidService = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
        bc.uuidCharacteristic = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
        bc.transport = BluetoothDevice.TRANSPORT_LE;
        // init must come before getDefaultInstance, which returns the instance built from this
        // configuration.
        BluetoothLeService.init(bc);

        // ottenimento dell'adattatore bluetooth
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //Connesione al servizio bluetooth
        mService = (BluetoothLeService) BluetoothLeService.getDefaultInstance();
        // Scan results decide which box to connect to. The slots are read again for each result,
        // so changes made by OK, X or delete apply from the next result.
        mService.setOnScanCallback(new BluetoothService.OnBluetoothScanCallback() {
            @Override
            public void onDeviceDiscovered(BluetoothDevice device, int rssi) {
                SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

                String primodeviceaddress = sharedPreferences.getString("primodeviceaddress", "null");
                String secondodeviceaddress = sharedPreferences.getString("secondodeviceaddress", "null");


                // Only devices whose advertised name contains "DOMO_TCA" are considered; devices
                // with no name are skipped.
                if(device.getName() != null && device.getName().contains("DOMO_TCA")) {

                    // Pairing accepts any box except the one stored for the other seat, so one box
                    // cannot fill both slots. Example: seat 2 holds address B; on seat 1's page a
                    // result from B is skipped and one from C is connected.
                    if(configBool){

                        if(numeroSeduta == 1){

                            if(device.getAddress() != null) {

                                if (!device.getAddress().equals(secondodeviceaddress)) {
                                    // A pick happens in this order: stop the scan, connect,
                                    // remember the address for OK, X and the page checks, then set
                                    // stop so onStopScan does not start a new scan.
                                    mService.stopScan();
                                    deviceList.add(device);
                                    mService.connect(device);

                                    mDeviceAddress = device.getAddress();
                                    stop = true;
                                }
                            }
                        }else{
                            if(device.getName() != null){

                                // Seat 2 pairing mirrors seat 1, checked against the seat 1 slot.
                                if(!device.getAddress().equals(primodeviceaddress)){

                                    mService.stopScan();
                                    deviceList.add(device);
                                    mService.connect(device);

                                    mDeviceAddress = device.getAddress();
                                    stop = true;

                                }


                            }

                        }

                    }else{
                        //Primo giro
                        if(numeroSeduta == 1){


                            // Seat 1 has no box and pairing is off, so there is nothing to connect
                            // to. The first "DOMO_TCA" result, while primaConnessione is still set,
                            // only removes the splash and offers configure; later results do
                            // nothing. stop stays false, so scanning keeps running.
                            if(primodeviceaddress.equals("null")){
                                if(primaConnessione) {

                                    Animation fadeOut = new AlphaAnimation(1,0);
                                    fadeOut.setDuration(500);
                                    logo.startAnimation(fadeOut);


                                    logo.setVisibility(View.GONE);

                                    sfondonero.startAnimation(fadeOut);
                                    sfondoinizio.startAnimation(fadeOut);
                                    sfondoinizio.setVisibility(View.GONE);
                                    sfondonero.setVisibility(View.GONE);
                                    primaConnessione = false;
                                    Animation configFadeIn = new AlphaAnimation(0, 1);
                                    configFadeIn.setDuration(500);
                                    configuraButton.startAnimation(configFadeIn);
                                    configuraButton.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // Seat 1 stored and not pairing: connect only to exactly that
                                // address.
                                if (device.getAddress() != null) {

                                    if (device.getAddress().equals(primodeviceaddress)) {
                                        mService.stopScan();
                                        deviceList.add(device);
                                        mService.connect(device);

                                        mDeviceAddress = device.getAddress();
                                        stop = true;

                                    }
                                }
                            }

                        }else{

                                // Seat 2 neither stored nor being paired: results are ignored and
                                // scanning goes on.
                                if(secondodeviceaddress.equals("null")){

                                }else {
                                    if (!secondodeviceaddress.equals("null")) {

                                        if (device.getAddress() != null) {

                                            if (device.getAddress() != null) {

                                                // Seat 2 stored: connect only to that address.
                                                if(device.getAddress().equals(secondodeviceaddress)){
                                                    mService.stopScan();
                                                    deviceList.add(device);
                                                    mService.connect(device);

                                                    mDeviceAddress = device.getAddress();
                                                    stop = true;

                                                }
                                            }
                                        }
                                    }
                                }

                    }
                }
                }
            }

            @Override
            public void onStartScan() {
                mScanning = true;

            }

            @Override
            public void onStopScan() {
                // While no box has been picked, every end of a scan starts a new one, so discovery
                // keeps running; a pick sets stop, which ends the loop.
                mScanning = false;
                if(!stop) {
                    if (!mScanning) {
                        mService.startScan();
                    }
                }

            }
        });


        // Registered here and again in onResume.
        mService.setOnEventCallback(this);
        deviceList = new ArrayList<>();
    }

    /**
     * Re-registers this activity for Bluetooth events and asks for fine location, which BLE
     * scanning needs from API 23 on. The request is made once for each start of the activity while
     * the permission is missing, also after the user has denied it at an earlier start.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mService.setOnEventCallback(this);


        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= 23) {

            }
        } else if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                !posizioneChiesta) {
            posizioneChiesta = true;
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMPOS);

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case PERMPOS: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    }
                }
                break;
            }
        }

    }



    @Override
    protected void onDestroy() {


        super.onDestroy();

        // Drops the BLE link, then ends the process, so no scan restart or pending timer runs
        // after the activity is gone.
        mService.disconnect();
        finish();
        System.exit(0);
    }
    @Override
    public void onDataRead(byte[] data, int length) {

        Log.d(TAG, "onDataRead");
    }

    /**
     * Main state switch. CONNECTED either reveals the controls for the linked seat or, while
     * pairing, runs the hand-shake; NONE resets the link state and scans again. Any other status
     * is only logged.
     */
    @Override
    public void onStatusChange(BluetoothStatus status) {

        Log.d(TAG, "onStatusChange: " + status);
        if(status == BluetoothStatus.CONNECTED) {



            connesso = true;
            // Normal reconnect: 600 ms after the link comes up, sfondo zooms to the place held in
            // dove and its controls appear.
            if(!configBool) {
                CountDownTimer waitTimer = new CountDownTimer(600, 100) {

                    @Override
                    public void onFinish() {

                        if (numeroSeduta == 1) {

                            // On the seat 1 side with dove "poggsx" (set by colonna 1, riga 0),
                            // the zoom targets that place and bltnuovo slides in from above.
                            if(dove == "poggsx"){
                                Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin_poggsx);
                                sfondo.setAnimation(zoomIn);


                                TranslateAnimation animate = new TranslateAnimation(
                                        0,
                                        0,
                                        -1000, // Top of window
                                        0);              // Bottom of window
                                animate.setDuration(500);


                                TranslateAnimation animate2 = new TranslateAnimation(
                                        0,
                                        0,
                                        1000, // Top of window
                                        0);              // Bottom of window
                                animate2.setDuration(500);

                                bltnuovo.startAnimation(animate);
                                bltnuovo.setVisibility(View.VISIBLE);
                            }else {
                                // This runs only if the arrows are still hidden, so a link that
                                // comes up after OK or a page handler has already shown them does
                                // not replay the slide. Seat 1 waits another 600 ms, so its arrows
                                // appear about 1.2 s after the link.
                                if (avanti.getVisibility() == View.GONE) {
                                    Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
                                    Animation zoomOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomout);
                                    sfondo.setAnimation(zoomIn);


                                    CountDownTimer waitTimer2 = new CountDownTimer(600, 100) {

                                        @Override
                                        public void onFinish() {

                                            TranslateAnimation animate = new TranslateAnimation(
                                                    0,
                                                    0,
                                                    -1000, // Top of window
                                                    0);              // Bottom of window
                                            animate.setDuration(500);


                                            TranslateAnimation animate2 = new TranslateAnimation(
                                                    0,
                                                    0,
                                                    1000, // Top of window
                                                    0);              // Bottom of window
                                            animate2.setDuration(500);

                                            avanti.startAnimation(animate);
                                            indietro.startAnimation(animate2);
                                            avanti.setVisibility(View.VISIBLE);
                                            indietro.setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {


                                        }
                                    };
                                    waitTimer2.start();
                                }
                            }
                        } else {
                            // Seat 2 mirror: "poggdx" (colonna 1, riga 1) shows bltnuovo;
                            // otherwise the right-seat zoom and arrows play, without the extra
                            // wait.
                            if (dove == "poggdx") {
                                Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin_poggdx);
                                sfondo.setAnimation(zoomIn);


                                TranslateAnimation animate = new TranslateAnimation(
                                        0,
                                        0,
                                        -1000, // Top of window
                                        0);              // Bottom of window
                                animate.setDuration(500);


                                TranslateAnimation animate2 = new TranslateAnimation(
                                        0,
                                        0,
                                        1000, // Top of window
                                        0);              // Bottom of window
                                animate2.setDuration(500);

                                bltnuovo.startAnimation(animate);
                                bltnuovo.setVisibility(View.VISIBLE);
                            } else {
                                if (avanti.getVisibility() == View.GONE) {
                                    Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin_sed_dx);
                                    Animation zoomOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomout);
                                    sfondo.startAnimation(zoomIn);

                                    Animation fadeIn = new AlphaAnimation(0, 1);
                                    fadeIn.setDuration(500);
                                    avanti.setBackgroundResource(R.mipmap.avanti);
                                    indietro.setBackgroundResource(R.mipmap.indietro);


                                    TranslateAnimation animate = new TranslateAnimation(
                                            0,
                                            0,
                                            -1000, // Top of window
                                            0);              // Bottom of window
                                    animate.setDuration(500);


                                    TranslateAnimation animate2 = new TranslateAnimation(
                                            0,
                                            0,
                                            1000, // Top of window
                                            0);              // Bottom of window
                                    animate2.setDuration(500);

                                    avanti.startAnimation(animate);
                                    indietro.startAnimation(animate2);
                                    avanti.setVisibility(View.VISIBLE);
                                    indietro.setVisibility(View.VISIBLE);


                                    CountDownTimer waitTimer2 = new CountDownTimer(600, 100) {

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {


                                        }
                                    };
                                    waitTimer2.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                    }
                };
                waitTimer.start();
            }else{

                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                    }
                },200);
                // Pairing hand-shake. Show the message, send the acknowledgement frame at 1.5 s,
                // then at 2.4 s offer OK (seat 1) and/or X (seat 2) for the slots still
                // empty.
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(500);
                textriconso.startAnimation(fadeIn);
                textriconso.setText("I will send acknowledgment message");
                textriconso.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Six-byte frame, the same length as the touch frames, written 1.5 s after
                        // CONNECTED while the text is on screen.
                        byte[] message = new byte[6];
                        message[0] = 0x00;
                        message[1] = 0x01;
                        message[2] = 0x01;
                        message[3] = 0x00;
                        message[4] = 0x00;
                        message[5] = 0x00;
                        mService.write(message);
                    }
                }, 1500);
                CountDownTimer countdownbt = new CountDownTimer(2400,100) {

                    @Override
                    public void onFinish() {
                        // The slots are read at 2.4 s, not at connect time, so a slot filled in
                        // the meantime no longer gets its button. Example: seat 1 stored and seat
                        // 2 empty, so only X appears.
                        SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                        String primodeviceaddress = sharedPreferences.getString("primodeviceaddress","null");
                        String secondodeviceaddress = sharedPreferences.getString("secondodeviceaddress","null");
                        if(primodeviceaddress.equals("null")){
                            // The same fadeIn object animates the text first and the buttons
                            // later; each startAnimation restarts it.
                            ok.startAnimation(fadeIn);
                            ok.setVisibility(View.VISIBLE);
                        }
                        if(secondodeviceaddress.equals("null")){
                            xButton.startAnimation(fadeIn);
                            xButton.setVisibility(View.VISIBLE);
                        }
                                Animation fadeOut = new AlphaAnimation(1, 0);
                                fadeOut.setDuration(500);
                                textriconso.startAnimation(fadeOut);
                                textriconso.setVisibility(View.GONE);
                    }
                    @Override
                    public void onTick(long l) {

                    }
                };
                countdownbt.start();
            }
        }else if(status == BluetoothStatus.NONE){
                // Link lost or closed: the link state is cleared, so the connesso-gated writes
                // stop and the page checks see no linked box, and then a scan starts. With
                // configBool false the scan reconnects to the selected seat's stored box; with it
                // set, the scan looks for a new box.
                stop = false;
                connesso = false;
                mDeviceAddress = "";

                mService.startScan();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if(!mScanning) {
                        }
                    }
                }, 1000);



        }

    }

    @Override
    public void onDeviceName(String deviceName) {
        Log.d(TAG, "onDeviceName: " + deviceName);
    }

    @Override
    public void onToast(String message) {

        Log.d(TAG, "onToast");

    }

    @Override
    public void onDataWrite(byte[] buffer) {



        Log.d(TAG, "onDataWrite");
    }

    /**
     * Ambient callbacks, enabled by setAmbientEnabled in onCreate; each of them calls
     * updateDisplay.
     */
    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        updateDisplay();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        updateDisplay();
    }

    @Override
    public void onExitAmbient() {
        updateDisplay();
        super.onExitAmbient();
    }

    private void updateDisplay() {
        if (isAmbient()) {

        } else {

        }
    }


    /**
     * Reacts to a page change. It records colonna and riga, sets numeroSeduta on seat pages,
     * slides out the previous page's controls and zooms sfondo back out from dove. 300 ms later it
     * offers configure, shows the controls for a box already linked, or drops the link or scans so
     * the selected seat's box gets connected. colonna 0 holds the two seat pages and the delete
     * page, and colonna 1 holds the two pages that show bltnuovo.
     */
    public void onPageSelectedVoid( int colonna, int riga) {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        //Metodologie animazioni
        this.riga = riga;
        this.colonna = colonna;
        //prima colonna
        if (colonna == 0) {
            //prima riga
            if (riga == 0) {
                numeroSeduta = 1;
                // Coming from a page that showed configure, the button fades out; otherwise, if
                // controls were shown, sfondo zooms out from the place named by dove.
                if(configuraButton.getVisibility() == View.VISIBLE){
                    Animation fadeOut = new AlphaAnimation(1,0);
                    fadeOut.setDuration(500);
                    configuraButton.startAnimation(fadeOut);
                    configuraButton.setVisibility(View.GONE);
                    textriconso.setVisibility(View.GONE);
                }else  if(avanti.getVisibility() == View.VISIBLE || bltnuovo.getVisibility() == View.VISIBLE){
                    Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                    if(dove == "seddx"){
                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_sed_dx);
                    }else if(dove == "poggsx"){
                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_poggsx);
                    }
                    sfondo.startAnimation(zoomOut);
                }


                // Whatever controls are on screen slide out; the views are set GONE just below
                // without waiting for the slide to end.
                if(bltnuovo.getVisibility() == View.VISIBLE) {
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            -1000);                 // Bottom of window
                    animate.setDuration(500);


                    TranslateAnimation animate2 = new TranslateAnimation(
                            0,
                            0,
                            0,
                            1000);                 // Bottom of window
                    animate2.setDuration(500);

                    bltnuovo.startAnimation(animate);
                }
                if(avanti.getVisibility() == View.VISIBLE) {
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            -1000);                 // Bottom of window
                    animate.setDuration(500);


                    TranslateAnimation animate2 = new TranslateAnimation(
                            0,
                            0,
                            0,
                            1000);                 // Bottom of window
                    animate2.setDuration(500);

                    avanti.startAnimation(animate);
                    indietro.startAnimation(animate2);
                }

                // All controls are hidden at once, and the 300 ms timer below decides what comes
                // back.
                avanti.setVisibility(View.GONE);
                bltnuovo.setVisibility(View.GONE);
                indietro.setVisibility(View.GONE);


                // Resets the background before the next zoom.
                sfondo.setImageBitmap(bitmap);


                SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                String primodeviceaddress = sharedPreferences.getString("primodeviceaddress", "null");
                // A stored seat 1 box cancels a pairing started elsewhere, so the scan goes back
                // to matching the stored address.
                if (!primodeviceaddress.equals("null")) {
                    configBool = false;
                }


                /* animazione config*/
                CountDownTimer cntrTimer3 = new CountDownTimer(300, 100) {

                    @Override
                    public void onFinish() {

                        // primodeviceaddress was read when the page was selected, and the timer
                        // uses that value 300 ms later.
                        if (primodeviceaddress.equals("null")) {

                            Animation configFadeIn = new AlphaAnimation(0, 1);
                            configFadeIn.setDuration(500);
                            configuraButton.startAnimation(configFadeIn);
                            configuraButton.setVisibility(View.VISIBLE);


                        } else {

                            // The slot is stored but is not the linked box. Pairing is turned off,
                            // then the link is dropped if there is one (NONE rescans) or a scan is
                            // started; both branches do this, whatever connesso was. Example:
                            // linked to seat 2's box B while seat 1 holds A: B is dropped, the
                            // rescan with numeroSeduta 1 connects A, and onStatusChange shows the
                            // arrows.
                            if (!mDeviceAddress.equals(primodeviceaddress)) {

                                if (!connesso) {
                                    configBool = false;
                                    if (connesso) {

                                        mService.disconnect();

                                    } else {

                                        if (!mScanning) {
                                            stop = false;
                                            mService.startScan();
                                        }

                                    }
                                } else {
                                    configBool = false;
                                    if (connesso) {

                                        mService.disconnect();

                                    } else {

                                        if (!mScanning) {
                                            stop = false;
                                            mService.startScan();
                                        }

                                    }
                                }
                            } else {

                                //se mi sono connesso a questa seduta attivo l'animazione del ricordo.
                                Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
                                // Already linked to seat 1's box: sfondo zooms in and the arrows
                                // slide in 600 ms later.
                                Animation zoomOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomout);
                                sfondo.setAnimation(zoomIn);



                                CountDownTimer cntrTimer2 = new CountDownTimer(600, 100) {

                                    @Override
                                    public void onFinish() {

                                        TranslateAnimation animate = new TranslateAnimation(
                                                0,
                                                0,
                                                -1000, // Top of window
                                                0);              // Bottom of window
                                        animate.setDuration(500);


                                        TranslateAnimation animate2 = new TranslateAnimation(
                                                0,
                                                0,
                                                1000, // Top of window
                                                0);              // Bottom of window
                                        animate2.setDuration(500);

                                        avanti.startAnimation(animate);
                                        indietro.startAnimation(animate2);
                                        avanti.setVisibility(View.VISIBLE);
                                        indietro.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onTick(long millisUntilFinished) {


                                    }
                                };
                                cntrTimer2.start();

                            }

                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                    }
                };
                cntrTimer3.start();


                // dove is set after the timer has started; the timer does not read it.
                dove = "sedsx";
            } else if (riga == 1) {
                // Seat 2 page, a mirror of seat 1 on the seat 2 slot; it also fades out the delete
                // button when arriving from riga 2.
                numeroSeduta = 2;
                if(configuraButton.getVisibility() == View.VISIBLE){
                    Animation fadeOut = new AlphaAnimation(1,0);
                    fadeOut.setDuration(500);
                    configuraButton.startAnimation(fadeOut);
                    configuraButton.setVisibility(View.GONE);
                    textriconso.setVisibility(View.GONE);
                }else  if(eliminaSedute.getVisibility() == View.VISIBLE){
                    Animation fadeOut = new AlphaAnimation(1,0);
                    fadeOut.setDuration(500);
                    eliminaSedute.startAnimation(fadeOut);
                    eliminaSedute.setVisibility(View.GONE);
                    configuraButton.setVisibility(View.GONE);
                    textriconso.setVisibility(View.GONE);
                }else if(avanti.getVisibility() == View.VISIBLE || bltnuovo.getVisibility() == View.VISIBLE){
                    Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
                    Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                    // The zoom-out depends on where the last zoom went; any other dove value falls
                    // back to the plain zoomout.
                    if(dove == "sedsx"){
                        zoomOut = AnimationUtils.loadAnimation(this,R.anim.zoomout);
                    }else if(dove == "lamp"){
                        zoomOut = AnimationUtils.loadAnimation(this,R.anim.zoomout_lamp);
                    }else if(dove == "poggdx"){
                        zoomOut = AnimationUtils.loadAnimation(this,R.anim.zoomout_poggdx);
                    }

                    sfondo.startAnimation(zoomOut);
                }


                if(bltnuovo.getVisibility() == View.VISIBLE){
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            -1000);                 // Bottom of window
                    animate.setDuration(500);


                    TranslateAnimation animate2 = new TranslateAnimation(
                            0,
                            0,
                            0,
                            1000);                 // Bottom of window
                    animate2.setDuration(500);

                    bltnuovo.startAnimation(animate);
                }
                if(avanti.getVisibility() == View.VISIBLE){
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            -1000);                 // Bottom of window
                    animate.setDuration(500);


                    TranslateAnimation animate2 = new TranslateAnimation(
                            0,
                            0,
                            0,
                            1000);                 // Bottom of window
                    animate2.setDuration(500);

                    avanti.startAnimation(animate);
                    indietro.startAnimation(animate2);
                }

                avanti.setVisibility(View.GONE);
                bltnuovo.setVisibility(View.GONE);
                indietro.setVisibility(View.GONE);


                sfondo.setImageBitmap(bitmap);





                SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                // The rest of the branch mirrors the seat 1 page, on the seat 2 slot.
                String secondodeviceaddress = sharedPreferences.getString("secondodeviceaddress","null");
                if(!secondodeviceaddress.equals("null")){
                    configBool = false;
                }


                /* animazione config*/
                CountDownTimer cntrTimer3 = new CountDownTimer(300, 100) {

                    @Override
                    public void onFinish() {

                        if (secondodeviceaddress.equals("null")) {

                            Animation configFadeIn = new AlphaAnimation(0, 1);
                            configFadeIn.setDuration(500);
                            configuraButton.startAnimation(configFadeIn);
                            configuraButton.setVisibility(View.VISIBLE);


                        } else {

                            if(!mDeviceAddress.equals(secondodeviceaddress)) {
                                if (!connesso){
                                    configBool = false;

                                    if (connesso) {

                                        mService.disconnect();

                                    } else {

                                        if (!mScanning) {
                                            stop = false;
                                            mService.startScan();
                                        }

                                    }
                                }else{
                                    configBool = false;
                                    if (connesso) {

                                        mService.disconnect();

                                    } else {

                                        if (!mScanning) {
                                            stop = false;
                                            mService.startScan();
                                        }

                                    }
                                }
                            }else{

                                // Linked to seat 2's box: right-seat zoom, and the arrows slide in
                                // at once.
                                Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin_sed_dx);
                                Animation zoomOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomout);
                                sfondo.startAnimation(zoomIn);

                                Animation fadeIn = new AlphaAnimation(0,1);
                                fadeIn.setDuration(500);
                                avanti.setBackgroundResource(R.mipmap.avanti);
                                indietro.setBackgroundResource(R.mipmap.indietro);




                                TranslateAnimation animate = new TranslateAnimation(
                                        0,
                                        0,
                                        -1000, // Top of window
                                        0);              // Bottom of window
                                animate.setDuration(500);


                                TranslateAnimation animate2 = new TranslateAnimation(
                                        0,
                                        0,
                                        1000, // Top of window
                                        0);              // Bottom of window
                                animate2.setDuration(500);

                                avanti.startAnimation(animate);
                                indietro.startAnimation(animate2);
                                avanti.setVisibility(View.VISIBLE);
                                indietro.setVisibility(View.VISIBLE);

                                CountDownTimer waitTimer2 = new CountDownTimer(600, 100) {

                                    @Override
                                    public void onFinish() {




                                    }

                                    @Override
                                    public void onTick(long millisUntilFinished) {


                                    }
                                };
                                waitTimer2.start();

                            }

                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                    }
                };
                cntrTimer3.start();
                dove = "seddx";
            } else if (riga == 2) {
                // Delete page (riga 2): sfondo zooms out from dove, every control is hidden and
                // the delete button fades in. numeroSeduta and dove keep their values, so the scan
                // still targets the last seat.
                if(avanti.getVisibility() == View.VISIBLE || bltnuovo.getVisibility() == View.VISIBLE){
                    Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
                    Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                    if(dove == "sedsx"){
                        zoomOut = AnimationUtils.loadAnimation(this,R.anim.zoomout);
                    }else if(dove == "seddx"){
                        zoomOut = AnimationUtils.loadAnimation(this,R.anim.zoomout_sed_dx);
                    }else if(dove == "lamp"){
                        zoomOut = AnimationUtils.loadAnimation(this,R.anim.zoomout_lamp);
                    }else if(dove == "poggdx"){
                        zoomOut = AnimationUtils.loadAnimation(this,R.anim.zoomout_poggdx);
                    }
                    sfondo.startAnimation(zoomOut);
                }

                if(avanti.getVisibility() == View.VISIBLE){
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            -1000);                 // Bottom of window
                    animate.setDuration(500);


                    TranslateAnimation animate2 = new TranslateAnimation(
                            0,
                            0,
                            0,
                            1000);                 // Bottom of window
                    animate2.setDuration(500);

                    avanti.startAnimation(animate);
                    indietro.startAnimation(animate2);
                }
                avanti.setVisibility(View.GONE);
                bltnuovo.setVisibility(View.GONE);
                indietro.setVisibility(View.GONE);
                // Configure is hidden here even when a slot is empty; going back to a seat page
                // offers it again after 300 ms.
                configuraButton.setVisibility(View.GONE);
                Animation fadeInR = new AlphaAnimation(0, 1);
                fadeInR.setDuration(500);
                eliminaSedute.startAnimation(fadeInR);
                eliminaSedute.setVisibility(View.VISIBLE);



            }

        }

        //seconda colonna
        if (colonna == 1) {
            //prima riga
            if (riga == 0) {
                // colonna 1, riga 0: the seat 1 page that shows bltnuovo.
                numeroSeduta = 1;

                if(avanti.getVisibility() == View.VISIBLE){
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            -1000);                 // Bottom of window
                    animate.setDuration(500);


                    TranslateAnimation animate2 = new TranslateAnimation(
                            0,
                            0,
                            0,
                            1000);                 // Bottom of window
                    animate2.setDuration(500);

                    avanti.startAnimation(animate);
                    indietro.startAnimation(animate2);
                }

                // If bltnuovo was shown but seat 1 has no box, the pager jumps back to the seat 1
                // page; the code below still runs for this page.
                if(bltnuovo.getVisibility() == View.VISIBLE) {
                    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                    String primodeviceaddress = sharedPreferences.getString("primodeviceaddress", "null");
                    if (primodeviceaddress.equals("null")) {
                        mPager.setCurrentItem(0, 0);
                        mPager.getAdapter().notifyDataSetChanged();
                        dove = "sedsx";
                    }

                }
                // While configure is offered, the pager returns to colonna 0, riga 0, which runs
                // the seat 1 handling again.
                if(configuraButton.getVisibility() == View.VISIBLE){
                    mPager.setCurrentItem(0, 0);
                    mPager.getAdapter().notifyDataSetChanged();
                    dove = "sedsx";
                }else {
                    avanti.setVisibility(View.GONE);
                    indietro.setVisibility(View.GONE);
                    bltnuovo.setVisibility(View.GONE);
                    sfondo.setImageBitmap(bitmap);


                    // Zoom out from the previous place: "poggdx" and "d4sx" get their own
                    // animations, and any other value uses the plain zoomout.
                    Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                    Log.e("sono a  ", dove);
                    if (dove == "sedsx") {

                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                    } else if (dove == "poggdx") {
                        Log.e("da ", "poggdx");
                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_poggdx);
                    } else if (dove == "d4sx") {
                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_4d);
                    }


                    sfondo.startAnimation(zoomOut);


                    CountDownTimer cntrTimer2 = new CountDownTimer(300, 100) {

                        @Override
                        public void onFinish() {

                            SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                            String primodeviceaddress = sharedPreferences.getString("primodeviceaddress", "null");
                            // After 300 ms, only a stored seat 1 box shows anything: dove becomes
                            // "poggsx" and bltnuovo slides in if that box is linked. Otherwise
                            // pairing is cleared and the link is dropped or a scan started, and
                            // the later CONNECTED shows bltnuovo through the "poggsx" check in
                            // onStatusChange.
                            if (!primodeviceaddress.equals("null")) {

                                dove = "poggsx";


                                //se mi sono connesso a questa seduta attivo l'animazione del ricordo.
                                if (mDeviceAddress.equals(primodeviceaddress)) {
                                    Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin_poggsx);
                                    sfondo.setAnimation(zoomIn);
                                    TranslateAnimation animate = new TranslateAnimation(
                                            0,
                                            0,
                                            -1000, // Top of window
                                            0);              // Bottom of window
                                    animate.setDuration(500);


                                    TranslateAnimation animate2 = new TranslateAnimation(
                                            0,
                                            0,
                                            1000, // Top of window
                                            0);              // Bottom of window
                                    animate2.setDuration(500);

                                    bltnuovo.startAnimation(animate);
                                    bltnuovo.setVisibility(View.VISIBLE);

                                    CountDownTimer cntrTimer2 = new CountDownTimer(600, 100) {

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {


                                        }
                                    };
                                    cntrTimer2.start();

                                } else {
                                    configBool = false;
                                    if (connesso) {

                                        mService.disconnect();

                                    } else {

                                        if (!mScanning) {
                                            stop = false;
                                            mService.startScan();
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {


                        }
                    };
                    cntrTimer2.start();
                }

                //seconda riga
            } else if (riga == 1) {
                // Seat 2 counterpart of the page above, using the seat 2 slot, dove "poggdx" and
                // the poggdx zoom.
                numeroSeduta = 2;
                if(avanti.getVisibility() == View.VISIBLE){
                    TranslateAnimation animate = new TranslateAnimation(
                            0,
                            0,
                            0,
                            -1000);                 // Bottom of window
                    animate.setDuration(500);


                    TranslateAnimation animate2 = new TranslateAnimation(
                            0,
                            0,
                            0,
                            1000);                 // Bottom of window
                    animate2.setDuration(500);

                    avanti.startAnimation(animate);
                    indietro.startAnimation(animate2);
                }

                if(bltnuovo.getVisibility() == View.VISIBLE) {
                    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                    String secondodeviceaddress = sharedPreferences.getString("secondodeviceaddress", "null");
                    if (secondodeviceaddress.equals("null")) {
                        mPager.setCurrentItem(0, 0);
                        mPager.getAdapter().notifyDataSetChanged();
                        dove = "sedsx";
                    }
                }

                if(configuraButton.getVisibility() == View.VISIBLE){
                    mPager.setCurrentItem(0, 0);
                    mPager.getAdapter().notifyDataSetChanged();
                    dove = "sedsx";
                }else {
                    avanti.setVisibility(View.GONE);
                    indietro.setVisibility(View.GONE);
                    bltnuovo.setVisibility(View.GONE);
                    sfondo.setImageBitmap(bitmap);



                    // Zoom-out choice for this page; any value not listed uses the plain zoomout.
                    Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                    Log.e("sono a  ", dove);
                    if (dove == "seddx") {
                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_sed_dx);
                    } else if (dove == "poggsx") {
                        Log.e("da ", "poggsx");
                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_poggsx);
                    } else if (dove == "lamp") {
                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_lamp);
                    } else if (dove == "d4dx") {
                        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_d4dx);
                    }


                    sfondo.startAnimation(zoomOut);


                    CountDownTimer cntrTimer2 = new CountDownTimer(300, 100) {

                        @Override
                        public void onFinish() {

                            SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                            String secondodeviceaddress = sharedPreferences.getString("secondodeviceaddress", "null");
                            // Same rule as the seat 1 side: dove becomes "poggdx" only when seat 2
                            // has a stored box.
                            if (!secondodeviceaddress.equals("null")) {
                                dove = "poggdx";

                                //se mi sono connesso a questa seduta attivo l'animazione del ricordo.
                                if (mDeviceAddress.equals(secondodeviceaddress)) {
                                    Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin_poggdx);
                                    sfondo.setAnimation(zoomIn);
                                    TranslateAnimation animate = new TranslateAnimation(
                                            0,
                                            0,
                                            -1000, // Top of window
                                            0);              // Bottom of window
                                    animate.setDuration(500);


                                    TranslateAnimation animate2 = new TranslateAnimation(
                                            0,
                                            0,
                                            1000, // Top of window
                                            0);              // Bottom of window
                                    animate2.setDuration(500);

                                    bltnuovo.startAnimation(animate);
                                    bltnuovo.setVisibility(View.VISIBLE);

                                    CountDownTimer cntrTimer2 = new CountDownTimer(600, 100) {

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onTick(long millisUntilFinished) {


                                        }
                                    };
                                    cntrTimer2.start();
                                } else {
                                    configBool = false;
                                    if (connesso) {

                                        mService.disconnect();

                                    } else {

                                        if (!mScanning) {
                                            stop = false;
                                            mService.startScan();
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {


                        }
                    };
                    cntrTimer2.start();
                }
            }
        }

    }


}
