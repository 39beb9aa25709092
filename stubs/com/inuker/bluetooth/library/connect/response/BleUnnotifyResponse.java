// Stand-in for the com.inuker BLE client library (not served): answer to an unnotify request.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
