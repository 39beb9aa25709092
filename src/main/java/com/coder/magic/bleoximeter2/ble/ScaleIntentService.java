/*
 * A background service that scans for BLE devices over and over and connects to one advertising
 * Constant.BLE_NAME. onHandleIntent starts a java.util.Timer whose task runs a 3-second LE search
 * every 3 seconds, then blocks its worker thread until the timer is cleared. The scan ends on a
 * successful connect, when STOP_SCALE_BLE_SCAN_TAG reads true, on EVENT_BLE_DISCONNECT, on a
 * "stopBleReceiver" broadcast, or in onDestroy. Each of these paths goes through shutDownTimer,
 * which wakes the worker. On success the service stores DEVICE_IS_CONNECTED and posts the device
 * MAC under EVENT_REGISTER_BLE_CONNECT_LISTENER.
 */
package com.coder.magic.bleoximeter2.ble;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.coder.magic.bleoximeter2.cons.Constant;
import com.coder.magic.bleoximeter2.cons.EventConstant;
import com.coder.magic.bleoximeter2.cons.SPConstant;
import com.coder.magic.bleoximeter2.util.HexUtil;
import com.coder.magic.bleoximeter2.util.SystemUtil;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;

/**
 * 秤 蓝牙扫描连接服务
 *
 */

public class ScaleIntentService extends IntentService {
    private static final String TAG = "ScaleIntentService";

    /**
     * startTimer creates the timer and the task together, and shutDownTimer clears them together;
     * while mSearchTimer is non-null, onHandleIntent keeps waiting.
     */
    private Timer mSearchTimer;
    private TimerTask mSearchTargetTask;

    private String mBleMac;
    private BleConnectOptions mOptions;

    /**
     * startTimer sets this to true and nothing here resets it, so after the first start every
     * later intent goes through shutDownTimer first.
     */
    private boolean isTimerStart;
    private boolean isStopScan;
    private boolean isSearch = true;
    private MyBroadcastReceiver mStopReceiver;

    public ScaleIntentService() {
        //父类的构造函数
        super("ScaleIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //注册EventBus
        EventBus.getDefault().register(this);
        mStopReceiver = new MyBroadcastReceiver();
        // The filter action is the literal "stopBleReceiver", so a broadcast must carry exactly
        // this action to reach MyBroadcastReceiver.
        registerReceiver(mStopReceiver, new IntentFilter("stopBleReceiver"));

        //设置BLE蓝牙连接参数
        mOptions = new BleConnectOptions.Builder()
                .setConnectRetry(3)  //连接失败重试3次
                .setConnectTimeout(10000) //连接超时10s
                .setServiceDiscoverRetry(3) //发现服务失败重试3次
                .setServiceDiscoverTimeout(10000) //发现服务超时10s
                .build();

        //记录蓝牙搜索定时器是否开启
         isTimerStart = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        EventBus.getDefault().register(this);
        Log.e(TAG, "启动蓝牙搜索服务");
        //如果定时器已存在,先关闭定时器,再开启定时器(确保定时器同一时间只开启一个)
        if (isTimerStart) {
            // Without this, startTimer would reuse a task that is already scheduled, and
            // Timer.schedule throws IllegalStateException for such a task.
            shutDownTimer();
        }
        startTimer();
        // IntentService stops itself once this returns, so the worker waits here while the search
        // timer runs; shutDownTimer wakes it.
        synchronized (this) {
            while (mSearchTimer != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * ThreadMode.ASYNC delivers this on an EventBus background thread, separate from the timer
     * thread and the main thread.
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = EventConstant.EVENT_BLE_DISCONNECT)
    private void bleDisconnect(int code) {
        Log.e(TAG, "蓝牙服务取消蓝牙搜索事件");
        shutDownTimer();
    }

    /**
     * An existing Timer or task is reused rather than replaced; the lock it shares with
     * shutDownTimer keeps the pair from being seen half built.
     */
    public synchronized void startTimer() {
        isTimerStart = true;
        if (mSearchTimer == null) {
            mSearchTimer = new Timer();
        }
        if (mSearchTargetTask == null) {
            mSearchTargetTask = new TimerTask() {
                @Override
                public void run() {
                    // The preference is reread on every tick, so writing true to it stops the loop
                    // within one 3000 ms period.
                    isStopScan = SystemUtil.getSharedBoolean(SPConstant.STOP_SCALE_BLE_SCAN_TAG,false);
                    Log.e(TAG,"isStopScan--"+isStopScan);
                    if (!isStopScan) {
                        Log.e(TAG, "启动搜索任务~~");
                        //BLE蓝牙开始搜索蓝牙设备
                        final SearchRequest request = new SearchRequest.Builder()
                                .searchBluetoothLeDevice(3000, 1)
                                .build();
                        // The request is a single LE scan of 3000 ms, the same length as the timer
                        // period, so each new scan is requested about when the previous one ends.
                        if (BleClientManager.getClient().isBluetoothOpened()) {
                            BleClientManager.getClient().search(request, mSearchResponse);
                        } else {
                            // If Bluetooth is off, it is asked to turn on and the task waits 200
                            // ms, then searches whether or not the adapter has come up.
                            BleClientManager.getClient().openBluetooth();
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            BleClientManager.getClient().search(request, mSearchResponse);
                        }
                    } else {
                        // When the timer is cancelled from inside its own task, the current run
                        // finishes and no later run starts.
                        shutDownTimer();
                    }
                }
            };
        }
        // With delay 0 and period 3000 ms, the first search starts at once and later ones follow
        // at 3 s and 6 s, and so on, until the timer is cancelled.
        mSearchTimer.schedule(mSearchTargetTask, 0, 3000);
    }

    /**
     * Both are cancelled and nulled because a cancelled Timer or TimerTask cannot be scheduled
     * again; calling this twice is harmless. Synchronized, as the timer, event and main threads
     * all call it; it wakes onHandleIntent.
     */
    public synchronized void shutDownTimer() {
        Log.e(TAG, "关闭蓝牙搜索定时器");
        if (mSearchTimer != null) {
            mSearchTimer.cancel();
            mSearchTimer = null;
        }
        if (mSearchTargetTask != null) {
            mSearchTargetTask.cancel();
            mSearchTargetTask = null;
        }
        // Wakes onHandleIntent, which then sees mSearchTimer as null and returns, so the
        // IntentService can finish.
        notifyAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "蓝牙服务关闭");
        shutDownTimer();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mStopReceiver);
    }

    //蓝牙搜索回调监听
    private final SearchResponse mSearchResponse = new SearchResponse() {

        @Override
        public void onSearchStarted() {
            Log.e(TAG, "蓝牙搜索开始~~");
        }

        /**
         * 搜索到设备
         */
        @Override
        public void onDeviceFounded(SearchResult device) {
            if (device != null) {
                final byte[] scanRecord = device.scanRecord;

                // Only an exact, case-sensitive match leads to a connect; other devices are
                // ignored and the scan keeps running.
                if (device.getName().equals(Constant.BLE_NAME)) {
                    Log.e(TAG, "蓝牙搜索到设备~~name--" + device.getName()+"\n"+device.getAddress()
                            +"\n"+ HexUtil.bytesToHexLowerCaseString(scanRecord));

                    // Each matching find overwrites this field, and the callback below logs and
                    // posts whatever value the field holds when it runs.
                    mBleMac = device.getAddress();
                    BleClientManager.getClient().connect(mBleMac, mOptions, new BleConnectResponse() {
                        @Override
                        public void onResponse(int code, BleGattProfile data) {
                            Log.e(TAG, "BLE连接返回结果--code--  " + code + "--连接的蓝牙--" + mBleMac);
                            // Any other code is only logged; the timer keeps scanning, so the
                            // device is tried again the next time it is found.
                            if (code == REQUEST_SUCCESS) {
                                // Both the scan timer and the current search are stopped before
                                // the connected flag is saved and the MAC is posted.
                                shutDownTimer();
                                BleClientManager.getClient().stopSearch();

                                SystemUtil.setSharedBoolean(SPConstant.DEVICE_IS_CONNECTED,true);

                                Log.e(TAG, "BLE连接成功");

                                EventBus.getDefault().post(mBleMac, EventConstant.EVENT_REGISTER_BLE_CONNECT_LISTENER);

                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onSearchStopped() {
            Log.e(TAG, "蓝牙搜索结束~~");
        }

        @Override
        public void onSearchCanceled() {
            Log.e(TAG, "蓝牙搜索取消~~");
        }
    };

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("stopBleReceiver")) {
                Log.e(TAG, "接收到广播");
                //关闭蓝牙搜索
                shutDownTimer();
            }
        }
    }


}
