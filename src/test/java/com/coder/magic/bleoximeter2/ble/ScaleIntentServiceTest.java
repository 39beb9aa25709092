/*
 * Drives the scale search service under Robolectric with a shadow Bluetooth adapter. Helpers fake
 * BLE advertisements, start the service and poll its private fields until the search runs, then
 * simulate a GATT connection or a stop signal. The search runs on a timer thread, so every check
 * goes through await, which sleeps and idles the main looper between polls. mService is built once
 * per test and reused by later start calls, and stopService destroys it after each test.
 */
package com.coder.magic.bleoximeter2.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.coder.magic.bleoximeter2.AppTestCase;
import com.coder.magic.bleoximeter2.cons.EventConstant;
import com.coder.magic.bleoximeter2.util.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScaleIntentServiceTest extends AppTestCase {
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Addresses posted under the connect tag, in arrival order; filled only while a test has
     * registered itself with the EventBus.
     */
    private final List<String> mMacs = new ArrayList<>();
    private ServiceController<ScaleIntentService> mService;

    @Subscriber(tag = "register ble connect listener")
    private void connected(String mac) {
        mMacs.add(mac);
    }

    @Before
    public void enableBluetooth() {
        shadowOf(adapter()).setEnabled(true);
    }

    /**
     * Runs after every test, so each test must call start at least once or mService is still null
     * here.
     */
    @After
    public void stopService() throws InterruptedException {
        mService.destroy();
        Thread.sleep(100); // lets a tick already running finish
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Adds a scan result whose record is one advertising structure: a length byte, type 9
     * (complete local name) and the name bytes. For "FSRK-sample-001" the array has 17 bytes and
     * the length byte is 16, counting the type byte and the 15 name bytes.
     */
    private static BluetoothDevice advertise(BluetoothAdapter adapter, String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        byte[] adv = ("__" + name).getBytes();
        adv[0] = (byte) (adv.length - 1);
        adv[1] = 9;
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, 0));
        return device;
    }

    private void start() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Built once per test; a later start only delivers another start command to the same
        // instance.
        if (mService == null) {
            mService = Robolectric.buildService(ScaleIntentService.class, new Intent(app, ScaleIntentService.class)).create();
        }
        mService.startCommand(0, 1);
        // Returns once the service's search task exists and has a nonzero scheduled execution
        // time, so later checks see a search already under way.
        await(() -> get("mSearchTargetTask") != null && ((TimerTask) get("mSearchTargetTask")).scheduledExecutionTime() != 0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times at 10 ms, about four seconds, and idles the main looper each round
        // so work posted there by the timer thread runs; the final assert turns a timeout into a
        // failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void connectsTheOximeterFoundBySearch() throws Exception {
        // Registering only in this test keeps mMacs empty in the other one.
        EventBus.getDefault().register(this);
        BluetoothAdapter adapter = adapter();
        BluetoothDevice other = advertise(adapter, "00:11:22:33:44:66", "FSRK-sample-002");
        BluetoothDevice device = advertise(adapter, MAC, "FSRK-sample-001");
        start();
        // Only after a GATT client exists for the device can the test attach a service and drive
        // its connection callback.
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Gives service discovery something to find; the UUID is random.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), 0));
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(() -> !mMacs.isEmpty());
        assertEquals(List.of(MAC), mMacs);
        assertTrue(SystemUtil.getSharedBoolean("device is connected", false));
        // A connection must cancel the search timer, stop every scan and leave the second
        // advertiser without any GATT client.
        assertEquals(null, get("mSearchTimer"));
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
    }

    @Test
    public void stopFlagDisconnectEventAndBroadcastStopTheSearch() throws Exception {
        start();
        // An IntentService stops itself when onHandleIntent returns: not while its search runs.
        Thread.sleep(100);
        assertFalse(shadowOf(mService.get()).isStoppedBySelf());
        // Three routes must each cancel the search: the shared stop flag, the disconnect event and
        // the stop broadcast; with the flag the service also stops itself.
        SystemUtil.setSharedBoolean("stop scale ble scan tag", true);
        await(() -> get("mSearchTimer") == null);
        await(() -> shadowOf(mService.get()).isStoppedBySelf());
        // Cleared before restarting, or the next search would read the flag and stop at once.
        SystemUtil.setSharedBoolean("stop scale ble scan tag", false);
        start();
        EventBus.getDefault().post(1, EventConstant.EVENT_BLE_DISCONNECT);
        await(() -> get("mSearchTimer") == null);
        start();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("stopBleReceiver"));
        await(() -> get("mSearchTimer") == null);
    }

    /**
     * Reads a private field of the running service by reflection, wrapping lookup failures as
     * unchecked so the lambdas passed to await can call it.
     */
    private Object get(String name) {
        try {
            return field(ScaleIntentService.class, name).get(mService.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
