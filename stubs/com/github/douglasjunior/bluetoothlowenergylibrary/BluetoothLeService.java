// Stand-in for BluetoothLeService of the douglasjunior Bluetooth library, which is not served here.
// It hands the work to Android's own android.bluetooth and android.bluetooth.le: an LE scan that
// ends by itself after SCAN_PERIOD, a GATT link to one device, and writes and notifications on the
// configured characteristic of the configured service.
package com.github.douglasjunior.bluetoothlowenergylibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.github.douglasjunior.bluetoothclassiclibrary.BluetoothConfiguration;
import com.github.douglasjunior.bluetoothclassiclibrary.BluetoothService;
import com.github.douglasjunior.bluetoothclassiclibrary.BluetoothStatus;

public class BluetoothLeService extends BluetoothService {

    /** How long a scan runs before it stops by itself. */
    private static final long SCAN_PERIOD = 10000;

    private final Runnable mScanTimeout = this::stopScan;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mCharacteristic;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            dispatch(() -> onScanCallback.onDeviceDiscovered(result.getDevice(), result.getRssi()));
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Events of a link that was already dropped or replaced are not this service's.
            if (gatt != mBluetoothGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mBluetoothGatt = null;
                gatt.close();
                updateState(BluetoothStatus.NONE);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mCharacteristic = gatt.getService(mConfig.uuidService).getCharacteristic(mConfig.uuidCharacteristic);
            gatt.setCharacteristicNotification(mCharacteristic, true);
            updateState(BluetoothStatus.CONNECTED);
            String name = gatt.getDevice().getName();
            dispatch(() -> onEventCallback.onDeviceName(name));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            dispatch(() -> onEventCallback.onDataWrite(value));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            dispatch(() -> onEventCallback.onDataRead(value, value.length));
        }
    };

    public BluetoothLeService(BluetoothConfiguration config) {
        super(config);
    }

    private static BluetoothLeScanner scanner() {
        return BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    }

    @Override
    public void startScan() {
        mMainHandler.removeCallbacks(mScanTimeout);
        mMainHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
        dispatch(() -> onScanCallback.onStartScan());
        scanner().startScan(mScanCallback);
    }

    @Override
    public void stopScan() {
        mMainHandler.removeCallbacks(mScanTimeout);
        scanner().stopScan(mScanCallback);
        dispatch(() -> onScanCallback.onStopScan());
    }

    @Override
    public void connect(BluetoothDevice device) {
        // No CONNECTING status is reported here when the link starts, unlike the library.
        mBluetoothGatt = device.connectGatt(mConfig.context, false, mGattCallback, mConfig.transport);
    }

    @Override
    public void disconnect() {
        BluetoothGatt gatt = mBluetoothGatt;
        mBluetoothGatt = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        updateState(BluetoothStatus.NONE);
    }

    @Override
    public void write(byte[] bytes) {
        mCharacteristic.setValue(bytes);
        mBluetoothGatt.writeCharacteristic(mCharacteristic);
    }
}
