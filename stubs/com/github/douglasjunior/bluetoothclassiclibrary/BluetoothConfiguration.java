// Stand-in for BluetoothConfiguration of the douglasjunior Bluetooth library, which is not served
// here: the settings that MainActivity gives the service.
package com.github.douglasjunior.bluetoothclassiclibrary;

import android.content.Context;

import java.util.UUID;

public class BluetoothConfiguration {
    public Context context;
    public Class<? extends BluetoothService> bluetoothServiceClass;
    public int bufferSize;
    public char characterDelimiter;
    public String deviceName;
    /** When true every callback is posted to the main thread, after the call that caused it. */
    public boolean callListenersInMainThread;
    public UUID uuid;
    /** Service and characteristic of the device that the LE service writes to and listens on. */
    public UUID uuidService;
    public UUID uuidCharacteristic;
    /** Transport for the LE connection, one of BluetoothDevice.TRANSPORT_*. */
    public int transport;
}
