// Stand-in for the com.inuker BLE client library (not served): one device a search found.
package com.inuker.bluetooth.library.search;

public class SearchResult {
    public byte[] scanRecord;
    private final String mName;
    private final String mAddress;

    public SearchResult(String name, String address, byte[] scanRecord) {
        mName = name;
        mAddress = address;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }
}
