// Stands for the DomoticBox: a BLE unit that advertises its name and takes six-byte command frames
// on characteristic 0000ffe1 of service 0000ffe0. It is played through Robolectric's Bluetooth
// shadows, answers a connection a moment after it is asked for, and keeps every frame written to it.
package com.selmefen.tcadomoticbox;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class DomoticBox {

    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    final BluetoothDevice device;
    /** Every frame written to the box, in order. */
    final List<byte[]> frames = new ArrayList<>();
    /**
     * Set by the connection interceptor and used by link, so dropLink works only after the app has
     * opened a connection.
     */
    private BluetoothGatt mGatt;

    DomoticBox(String address, String name) {
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // Runs each time the app opens a GATT connection to this device. Every connection gets a
        // new service with one characteristic, and mGatt points to the latest connection.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            mGatt = gatt;
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE) {
                // A frame is logged when a value is set on the characteristic, not when it is
                // sent. The clone keeps later changes to the caller's array out of the log.
                @Override
                public boolean setValue(byte[] value) {
                    frames.add(value.clone());
                    return super.setValue(value);
                }
            });
            shadowOf(gatt).addDiscoverableService(service);
            // Connected is posted to the main looper, not reported at once, so the app sees it
            // only when the test next runs the looper, after connectGatt has returned.
            new Handler(Looper.getMainLooper()).post(() -> link(BluetoothProfile.STATE_CONNECTED));
        });
    }

    /** Starts advertising: every LE scan, running or to come, finds the box. */
    void advertise() {
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // No scan record and an RSSI of -60. The app finds the name through the shadow device.
        ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
        // addScanResult covers scans started later, and the loop below covers scans already
        // running.
        scanner.addScanResult(result);
        for (ScanCallback scan : scanner.getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The box drops the current link, as when it goes out of range. */
    void dropLink() {
        link(BluetoothProfile.STATE_DISCONNECTED);
    }

    /** How many GATT connections were opened to the box. */
    int connections() {
        // Each connection the app opens adds one, so a reconnect after dropLink gives 2, as
        // lostLinkRestartsTheScanAndReconnects expects.
        return shadowOf(device).getBluetoothGatts().size();
    }

    private void link(int state) {
        // Calls the app's callback directly, on the caller's thread, always reporting
        // GATT_SUCCESS.
        shadowOf(mGatt).getGattCallback().onConnectionStateChange(mGatt, BluetoothGatt.GATT_SUCCESS, state);
    }
}
