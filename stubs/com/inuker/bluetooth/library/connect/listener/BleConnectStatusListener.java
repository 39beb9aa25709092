// Stand-in for the com.inuker BLE client library (not served): told of connects (16) and
// disconnects (32) of a device.
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
