/*
 * Lazily builds one BluetoothClient on the application context and hands that same instance to
 * every caller. Double-checked locking on the volatile field keeps concurrent first calls from
 * creating two clients.
 */
package com.coder.magic.bleoximeter2.ble;

import com.coder.magic.bleoximeter2.BleOximeterApplication;
import com.inuker.bluetooth.library.BluetoothClient;

/**
 * 获取Client的管理类(单例模式)
 *
 */

public class BleClientManager {

    private static volatile BluetoothClient mClient;

    public static BluetoothClient getClient() {
        //BLE蓝牙客户端单例模式
        if (mClient == null) {
            synchronized (BleClientManager.class){
                if (mClient == null){
                    mClient = new BluetoothClient(BleOximeterApplication.getInstances());
                }
            }
        }
        return mClient;
    }
}
