// Stand-in for the com.inuker BLE client library (not served): a search of `times` LE scans of
// `duration` ms each.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int mDuration;
    private final int mTimes;

    private SearchRequest(int duration, int times) {
        mDuration = duration;
        mTimes = times;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getTimes() {
        return mTimes;
    }

    public static class Builder {
        private int mDuration;
        private int mTimes;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            mDuration = duration;
            mTimes = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(mDuration, mTimes);
        }
    }
}
