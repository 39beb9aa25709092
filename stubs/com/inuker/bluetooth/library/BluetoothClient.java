// Stand-in for the com.inuker BLE client library (not served): search, connect, notify, unnotify and
// status listening over Android's own BluetoothAdapter, BluetoothLeScanner and BluetoothGatt. State
// lives on the main looper, where every response is called.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.inuker.bluetooth.library.Constants.REQUEST_FAILED;
import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

public class BluetoothClient {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> mConnections = new HashMap<>();
    private final Map<String, Set<BleConnectStatusListener>> mStatusListeners = new HashMap<>();
    private final Map<String, BleNotifyResponse> mNotifyResponses = new HashMap<>();
    private final Set<String> mFound = new HashSet<>();
    private SearchResponse mSearchResponse;
    private int mSearchDuration;
    private int mSearchRoundsLeft;

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void openBluetooth() {
        adapter().enable();
    }

    public void search(final SearchRequest request, final SearchResponse response) {
        onMain(() -> {
            stopSearch();
            mSearchResponse = response;
            // This stub does only BLE scanning, while the com.inuker library's SearchRequest can
            // also ask for classic Bluetooth searches.
            mSearchDuration = request.getDuration();
            mSearchRoundsLeft = request.getTimes();
            mFound.clear();
            response.onSearchStarted();
            startScanRound();
        });
    }

    public void stopSearch() {
        onMain(() -> {
            if (mSearchResponse == null) {
                return;
            }
            mHandler.removeCallbacks(mEndScanRound);
            scanner(false);
            SearchResponse response = mSearchResponse;
            mSearchResponse = null;
            response.onSearchCanceled();
        });
    }

    private void startScanRound() {
        mHandler.postDelayed(mEndScanRound, mSearchDuration);
        scanner(true);
    }

    private final Runnable mEndScanRound = () -> {
        scanner(false);
        if (mSearchResponse == null) {
            return;
        }
        if (--mSearchRoundsLeft > 0) {
            startScanRound();
        } else {
            SearchResponse response = mSearchResponse;
            mSearchResponse = null;
            response.onSearchStopped();
        }
    };

    private void scanner(boolean start) {
        // The scanner is null while the adapter is off; then there is nothing to scan.
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner != null && start) {
            scanner.startScan(mScanCallback);
        } else if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Each device is reported once per search.
            if (mSearchResponse == null || !mFound.add(device.getAddress())) {
                return;
            }
            ScanRecord record = result.getScanRecord();
            String name = record != null ? record.getDeviceName() : null;
            if (name == null) {
                name = device.getName();
            }
            mSearchResponse.onDeviceFounded(new SearchResult(name != null ? name : "",
                    device.getAddress(), record != null ? record.getBytes() : new byte[0]));
        }
    };

    public void connect(final String mac, final BleConnectOptions options, final BleConnectResponse response) {
        onMain(() -> {
            Connection c = mConnections.get(mac);
            if (c == null) {
                c = new Connection(mac, options);
                mConnections.put(mac, c);
                c.mResponse = response;
                c.connect();
            } else if (c.mReady) {
                response.onResponse(REQUEST_SUCCESS, new BleGattProfile());
            } else {
                c.mResponse = response;
            }
        });
    }

    public void notify(final String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        onMain(() -> {
            int code = setNotification(mac, service, character, true);
            if (code == REQUEST_SUCCESS) {
                mNotifyResponses.put(mac + service + character, response);
            }
            response.onResponse(code);
        });
    }

    public void unnotify(final String mac, final UUID service, final UUID character, final BleUnnotifyResponse response) {
        onMain(() -> {
            mNotifyResponses.remove(mac + service + character);
            response.onResponse(setNotification(mac, service, character, false));
        });
    }

    /** Turns the characteristic's notifications on or off locally and in its client config. */
    private int setNotification(String mac, UUID service, UUID character, boolean enable) {
        Connection c = mConnections.get(mac);
        BluetoothGattService s = c != null && c.mReady ? c.mGatt.getService(service) : null;
        BluetoothGattCharacteristic ch = s != null ? s.getCharacteristic(character) : null;
        if (ch == null || !c.mGatt.setCharacteristicNotification(ch, enable)) {
            return REQUEST_FAILED;
        }
        BluetoothGattDescriptor d = ch.getDescriptor(CLIENT_CONFIG);
        if (d != null) {
            d.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // In this stub, success means only that the descriptor write was queued; the
            // com.inuker library answers only once the descriptor write has completed.
            return c.mGatt.writeDescriptor(d) ? REQUEST_SUCCESS : REQUEST_FAILED;
        }
        return REQUEST_SUCCESS;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        Set<BleConnectStatusListener> listeners = mStatusListeners.get(mac);
        if (listeners == null) {
            listeners = new LinkedHashSet<>();
            mStatusListeners.put(mac, listeners);
        }
        listeners.add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        Set<BleConnectStatusListener> listeners = mStatusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void status(String mac, int status) {
        Set<BleConnectStatusListener> listeners = mStatusListeners.get(mac);
        if (listeners != null) {
            for (BleConnectStatusListener l : new ArrayList<>(listeners)) {
                l.onConnectStatusChanged(mac, status);
            }
        }
    }

    /** One device's GATT connection; its callbacks are handed to the main looper. */
    private class Connection extends BluetoothGattCallback {
        final String mMac;
        final BleConnectOptions mOptions;
        BleConnectResponse mResponse;
        BluetoothGatt mGatt;
        int mConnectTries;
        int mDiscoverTries;
        boolean mConnected;
        boolean mReady;
        final Runnable mConnectTimeout = () -> retryOrFail(true);
        final Runnable mDiscoverTimeout = this::discoverFailed;

        Connection(String mac, BleConnectOptions options) {
            mMac = mac;
            mOptions = options;
        }

        void connect() {
            mDiscoverTries = 0;
            mHandler.postDelayed(mConnectTimeout, mOptions.getConnectTimeout());
            mGatt = adapter().getRemoteDevice(mMac).connectGatt(mContext, false, this);
        }

        void discover() {
            mHandler.postDelayed(mDiscoverTimeout, mOptions.getServiceDiscoverTimeout());
            if (!mGatt.discoverServices()) {
                discoverFailed();
            }
        }

        void discoverFailed() {
            mHandler.removeCallbacks(mDiscoverTimeout);
            if (mDiscoverTries++ < mOptions.getServiceDiscoverRetry()) {
                discover();
            } else {
                retryOrFail(false);
            }
        }

        /** Drops the current GATT before discovery has finished, then connects again or fails. */
        void retryOrFail(boolean retry) {
            mHandler.removeCallbacks(mConnectTimeout);
            mHandler.removeCallbacks(mDiscoverTimeout);
            mGatt.disconnect();
            mGatt.close();
            if (mConnected) {
                mConnected = false;
                status(mMac, STATUS_DISCONNECTED);
            }
            if (retry && mConnectTries++ < mOptions.getConnectRetry()) {
                connect();
            } else {
                mConnections.remove(mMac);
                respond(REQUEST_FAILED);
            }
        }

        void respond(int code) {
            BleConnectResponse response = mResponse;
            mResponse = null;
            if (response != null) {
                // This stub reports success with an empty BleGattProfile, while the com.inuker
                // library fills it with the device's discovered services and characteristics.
                response.onResponse(code, code == REQUEST_SUCCESS ? new BleGattProfile() : null);
            }
        }

        /** Runs r on the main looper if gatt is still this connection's current one. */
        void post(final BluetoothGatt gatt, final Runnable r) {
            mHandler.post(() -> {
                if (gatt == mGatt && mConnections.get(mMac) == this) {
                    r.run();
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            post(gatt, () -> {
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    mHandler.removeCallbacks(mConnectTimeout);
                    mConnected = true;
                    status(mMac, STATUS_CONNECTED);
                    discover();
                } else if (mReady) {
                    mConnections.remove(mMac);
                    mGatt.close();
                    status(mMac, STATUS_DISCONNECTED);
                } else {
                    retryOrFail(true);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            post(gatt, () -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mHandler.removeCallbacks(mDiscoverTimeout);
                    mReady = true;
                    respond(REQUEST_SUCCESS);
                } else {
                    discoverFailed();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
            changed(gatt, c, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            changed(gatt, c, c.getValue().clone());
        }

        void changed(BluetoothGatt gatt, final BluetoothGattCharacteristic c, final byte[] value) {
            post(gatt, () -> {
                UUID service = c.getService().getUuid();
                BleNotifyResponse response = mNotifyResponses.get(mMac + service + c.getUuid());
                if (response != null) {
                    response.onNotify(service, c.getUuid(), value);
                }
            });
        }
    }
}
