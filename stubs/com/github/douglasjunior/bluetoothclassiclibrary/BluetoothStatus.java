// Stand-in for BluetoothStatus of the douglasjunior Bluetooth library, which is not served here:
// the link states that the service reports.
package com.github.douglasjunior.bluetoothclassiclibrary;

/**
 * Lacks the library's CONNECTING state.
 */
public enum BluetoothStatus {
    NONE,
    CONNECTED
}
