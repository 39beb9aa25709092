// Stand-in for the com.inuker BLE client library (not served): retries and timeouts of a connect.
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    private final int mConnectRetry;
    private final int mConnectTimeout;
    private final int mServiceDiscoverRetry;
    private final int mServiceDiscoverTimeout;

    private BleConnectOptions(Builder b) {
        mConnectRetry = b.mConnectRetry;
        mConnectTimeout = b.mConnectTimeout;
        mServiceDiscoverRetry = b.mServiceDiscoverRetry;
        mServiceDiscoverTimeout = b.mServiceDiscoverTimeout;
    }

    public int getConnectRetry() {
        return mConnectRetry;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getServiceDiscoverRetry() {
        return mServiceDiscoverRetry;
    }

    public int getServiceDiscoverTimeout() {
        return mServiceDiscoverTimeout;
    }

    /**
     * Fields left unset stay zero in this stub, both timeouts included, while the library's
     * builder starts the timeouts at nonzero defaults.
     */
    public static class Builder {
        private int mConnectRetry;
        private int mConnectTimeout;
        private int mServiceDiscoverRetry;
        private int mServiceDiscoverTimeout;

        public Builder setConnectRetry(int retry) {
            mConnectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            mConnectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            mServiceDiscoverRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            mServiceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
