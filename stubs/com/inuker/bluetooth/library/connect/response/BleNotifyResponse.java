// Stand-in for the com.inuker BLE client library (not served): answer to a notify request, then
// each changed value of the characteristic.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onResponse(int code);

    void onNotify(UUID service, UUID character, byte[] value);
}
