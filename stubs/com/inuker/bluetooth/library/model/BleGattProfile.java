// Stand-in for the com.inuker BLE client library (not served): the services a connect discovered.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public class BleGattProfile {
    private final List<BluetoothGattService> mServices;

    public BleGattProfile(List<BluetoothGattService> services) {
        mServices = services;
    }

    public List<BluetoothGattService> getServices() {
        return mServices;
    }
}
