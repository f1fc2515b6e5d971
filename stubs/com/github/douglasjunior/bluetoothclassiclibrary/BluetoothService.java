// Stand-in for BluetoothService of the douglasjunior Bluetooth library, which is not served here:
// the default instance, the callbacks and the operations that MainActivity uses.
package com.github.douglasjunior.bluetoothclassiclibrary;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

public abstract class BluetoothService {

    public interface OnBluetoothEventCallback {
        void onDataRead(byte[] buffer, int length);

        void onStatusChange(BluetoothStatus status);

        void onDeviceName(String deviceName);

        void onToast(String message);

        void onDataWrite(byte[] buffer);
    }

    public interface OnBluetoothScanCallback {
        void onDeviceDiscovered(BluetoothDevice device, int rssi);

        void onStartScan();

        void onStopScan();
    }

    private static BluetoothConfiguration sDefaultConfiguration;
    private static BluetoothService sDefaultServiceInstance;

    protected final BluetoothConfiguration mConfig;
    protected OnBluetoothEventCallback onEventCallback;
    protected OnBluetoothScanCallback onScanCallback;
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected BluetoothService(BluetoothConfiguration config) {
        mConfig = config;
    }

    /** Sets the configuration that the next getDefaultInstance builds its service from. */
    public static synchronized void init(BluetoothConfiguration config) {
        sDefaultConfiguration = config;
        sDefaultServiceInstance = null;
    }

    /** The service of the configured bluetoothServiceClass, built on first use after init. */
    public static synchronized BluetoothService getDefaultInstance() {
        if (sDefaultServiceInstance == null) {
            try {
                sDefaultServiceInstance = sDefaultConfiguration.bluetoothServiceClass
                        .getConstructor(BluetoothConfiguration.class).newInstance(sDefaultConfiguration);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return sDefaultServiceInstance;
    }

    public void setOnEventCallback(OnBluetoothEventCallback onEventCallback) {
        this.onEventCallback = onEventCallback;
    }

    public void setOnScanCallback(OnBluetoothScanCallback onScanCallback) {
        this.onScanCallback = onScanCallback;
    }

    public abstract void startScan();

    public abstract void stopScan();

    public abstract void connect(BluetoothDevice device);

    public abstract void disconnect();

    public abstract void write(byte[] bytes);

    /**
     * Here the status is only passed on and not kept, so there is no getStatus as in the library.
     */
    protected void updateState(BluetoothStatus status) {
        dispatch(() -> onEventCallback.onStatusChange(status));
    }

    /** Runs a callback, posted to the main thread when the configuration asks for it. */
    protected void dispatch(Runnable callback) {
        if (mConfig.callListenersInMainThread) {
            mMainHandler.post(callback);
        } else {
            callback.run();
        }
    }
}
