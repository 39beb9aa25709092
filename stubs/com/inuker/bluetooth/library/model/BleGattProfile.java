// Stand-in for the com.inuker BLE client library (not served): what a successful connect hands the
// caller, which ignores it.
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
