/*
 * Exercises the home screen's live display by standing up a shadow GATT link through the app's BLE
 * client and feeding characteristic notifications straight into the GATT callback. launch seeds a
 * current member and builds the main activity, gattUp connects and publishes a notify
 * characteristic, and connect also posts the address under the connect tag. Packets are hex
 * strings: those starting f1 carry readings and those starting f0 carry waveform samples.
 * Assertions cover the displayed values and text size, saving a reading, waveform clearing,
 * disconnect handling and the member picker dialog.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.coder.magic.bleoximeter2.AppTestCase;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.activity.MainActivity;
import com.coder.magic.bleoximeter2.activity.MemberInfoActivity;
import com.coder.magic.bleoximeter2.ble.BleClientManager;
import com.coder.magic.bleoximeter2.ble.ScaleIntentService;
import com.coder.magic.bleoximeter2.database.DBSpo;
import com.coder.magic.bleoximeter2.util.HexUtil;
import com.coder.magic.bleoximeter2.util.SystemUtil;
import com.coder.magic.bleoximeter2.widget.HeartbeatView;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFragmentTest extends AppTestCase {
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Header f0 followed by ten sample bytes, so one packet holds ten waveform points.
     */
    private static final String WAVE = "f00102030405060708090a";
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    private MainFragment mHome;
    private long mAnn;
    private BluetoothDevice mDevice;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mCh;
    /**
     * Number of "update data " events seen; counts only when a test registers itself.
     */
    private int mUpdates;

    @Subscriber(tag = "update data ")
    private void updated(boolean update) {
        mUpdates++;
    }

    private void launch() {
        mAnn = addCurrentMember("Ann");
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        idle(0);
        // The home fragment is first in the manager's list.
        mHome = (MainFragment) mActivity.getSupportFragmentManager().getFragments().get(0);
    }

    private void gattUp() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BleClientManager.getClient().connect(MAC, new BleConnectOptions.Builder().setConnectTimeout(10000)
                .setServiceDiscoverTimeout(10000).build(), (code, data) -> { });
        idle(0);
        mDevice = adapter.getRemoteDevice(MAC);
        List<BluetoothGatt> gatts = shadowOf(mDevice).getBluetoothGatts();
        // Takes the newest GATT because a reconnect adds another client to the device's list and
        // callbacks must reach the live one.
        mGatt = gatts.get(gatts.size() - 1);
        // Service fff0 with notify characteristic fff6 and its 0x2902 client configuration
        // descriptor, which notifications are enabled through.
        BluetoothGattService svc = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), 0);
        mCh = new BluetoothGattCharacteristic(UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        mCh.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        svc.addCharacteristic(mCh);
        shadowOf(mGatt).addDiscoverableService(svc);
        shadowOf(mGatt).allowCharacteristicNotification(mCh);
        shadowOf(mDevice).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(0);
    }

    private void connect() {
        launch();
        gattUp();
        // Posts the address as if the scan service had reported a connection.
        EventBus.getDefault().post(MAC, "register ble connect listener");
    }

    private void send(String hex) {
        // Calls the registered callback directly instead of going through the radio, then idles so
        // main-thread UI updates run.
        shadowOf(mGatt).getGattCallback().onCharacteristicChanged(mGatt, mCh, HexUtil.hexStringToBytes(hex));
        idle(0);
    }

    private List<?> wave() throws Exception {
        // Reads the heartbeat view's private sample list by reflection.
        return (List<?>) field(HeartbeatView.class, "mData").get(mHome.mHeartBeatView);
    }

    private void assertValues(String spo2, String pr, String pi) {
        assertEquals(spo2, mHome.mTvSPO2.getText().toString());
        assertEquals(pr, mHome.mTvPR.getText().toString());
        assertEquals(pi, mHome.mTvPI.getText().toString());
    }

    private float sp(int size) {
        // Converts sp to pixels with the activity's metrics, for comparison with getTextSize.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * A 360 by 640 dp xxhdpi screen with native graphics gives real text measurement, so the line
     * counts and positions below mean something.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveReadingShowsValuesAndWaveformWhileHomeIsShown() throws Exception {
        connect();
        assertEquals(mActivity.getString(R.string.connected), mHome.mTvMainBluetoothState.getText().toString());
        // Bytes 0x60, 0x5f and 0x1e give SpO2 96, PR 95 and PI 3.0 (30 tenths).
        send("f1605f0a1e6400");
        assertValues("96", "95", "3.0");
        assertEquals(sp(120), mHome.mTvSPO2.getTextSize(), 0.01);
        View window = mActivity.getWindow().getDecorView();
        int[] at = new int[2];
        // Each value must fit on one line and lie wholly inside the window at 120 sp.
        for (TextView value : new TextView[]{mHome.mTvSPO2, mHome.mTvPR, mHome.mTvPI}) {
            value.getLocationInWindow(at);
            assertEquals(1, value.getLineCount());
            assertTrue(at[0] >= 0 && at[0] + value.getWidth() <= window.getWidth()
                    && at[1] >= 0 && at[1] + value.getHeight() <= window.getHeight());
        }
        assertTrue(mHome.mHeartBeatView.getHeight() > 0);
        send(WAVE);
        assertEquals(10, wave().size());
        ((BottomNavigationBar) mActivity.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        idle(0);
        // Sent after switching to the history tab; with home hidden the waveform ends empty.
        send("f00a090807060504030201");
        assertTrue(mHome.isHidden());
        assertEquals(0, wave().size());
    }

    @Test
    public void packetRules() throws Exception {
        connect();
        send("f1605f0a1e6400");
        // SpO2 byte 0x7f with PR byte 0xff is not shown: the previous values stay.
        send("f17fff00000000");
        assertValues("96", "95", "3.0");
        send(WAVE);
        // A repeated waveform packet leaves the count at ten, not twenty.
        send(WAVE);
        assertEquals(10, wave().size());
        // A three-digit SpO2 of 100 halves the text size from 120 sp to 60 sp; PI byte 0x96 is 150
        // tenths, 15.0.
        send("f164820a966400");
        assertValues("100", "130", "15.0");
        assertEquals(sp(60), mHome.mTvSPO2.getTextSize(), 0.01);
    }

    @Test
    public void invalidPacketAfterValidOneSavesTheReading() {
        EventBus.getDefault().register(this);
        connect();
        // Bytes 0x62, 0x82, 0x14 and 0x96 are saved as SpO2 98, PR 130, RR 20 and PI 15.0.
        send("f1628214966400");
        send("f17fff00000000");
        // A second invalid packet in a row saves nothing more and posts no second update.
        send("f17fff00000001");
        List<DBSpo> saved = dao().getDBSpoDao().loadAll();
        assertEquals(1, saved.size());
        DBSpo spo = saved.get(0);
        assertEquals(mAnn, spo.getMemberId());
        assertEquals("Ann", spo.getMemberName());
        // The saved time is in epoch seconds, within 5 s of now.
        assertEquals(System.currentTimeMillis() / 1000, spo.getTime(), 5);
        assertEquals(98, spo.getSpO2());
        assertEquals(130, spo.getPR());
        assertEquals(20, spo.getRR());
        assertEquals(15.0, spo.getPI(), 0.001);
        assertEquals(1, mUpdates);
    }

    @Test
    public void disconnectClearsAndRestartsSearchReconnectShowsConnected() throws Exception {
        connect();
        send("f1605f0a1e6400");
        send(WAVE);
        // Cleared so the next started service read below is the restart caused by the disconnect.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        shadowOf(mDevice).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
        // A disconnect resets all three values to dashes, empties the waveform, shows the
        // unconnected state and the disconnect toast, and starts the scale search service again.
        assertValues("--", "--", "--");
        assertEquals(0, wave().size());
        assertEquals(mActivity.getString(R.string.un_connected), mHome.mTvMainBluetoothState.getText().toString());
        assertEquals("当前设备断开", lastToast());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScaleIntentService.class.getName(), restart.getComponent().getClassName());
        // Reconnecting through a new GATT client restores the connected label.
        gattUp();
        assertEquals(mActivity.getString(R.string.connected), mHome.mTvMainBluetoothState.getText().toString());
        // Once the screen is gone, no packet or status change reaches its released views.
        mController.pause().stop().destroy();
        // These must not throw once the activity is destroyed; the test passes by running through
        // them.
        send("f1605f0a1e6400");
        shadowOf(mDevice).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
    }

    @Test
    public void memberPickerSwitchesMemberAndFooterAddsOne() {
        long bob = addMember("Bob");
        launch();
        mHome.llMainMemberInfo.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rv = dialog.findViewById(R.id.rv_dialog_member);
        // Bob, added before launch added Ann, is listed first; the current member's name is drawn
        // in 0xFF1FCAA2, others in black.
        assertEquals(Color.BLACK, name(rv, 0, "Bob").getCurrentTextColor());
        assertEquals(0xFF1FCAA2, name(rv, 1, "Ann").getCurrentTextColor());
        // Tapping a row sets the shared current member id, updates the home nickname and dismisses
        // the dialog.
        row(rv, 0).performClick();
        idle(0);
        assertEquals(bob, SystemUtil.getSharedLong("current member id", 0));
        assertEquals("Bob", mHome.tvMainNickname.getText().toString());
        assertFalse(dialog.isShowing());
        mHome.llMainMemberInfo.performClick();
        // Position 2, after the two members, is the footer whose add button opens the member
        // editor in type 0 and closes the dialog.
        row(rv, 2).findViewById(R.id.btn_add_new_member).performClick();
        Intent add = nextStartedActivity();
        assertEquals(MemberInfoActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(0, add.getIntExtra("intent_member_activity_type ", -1));
        assertFalse(dialog.isShowing());
    }

    private static View row(RecyclerView rv, int position) {
        // Measures to 1080 by 1920 and lays out so view holders exist; without a layout there is
        // no holder for the position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView name(RecyclerView rv, int position, String expected) {
        TextView name = row(rv, position).findViewById(R.id.tv_dialog_item_name);
        assertEquals(expected, name.getText().toString());
        return name;
    }
}
