/*
 * Main screen fragment that shows the current member and live oximeter readings from a connected
 * BLE device. A "register ble connect listener" event delivers a device address. The fragment then
 * subscribes to that device's characteristic and parses each packet either into SpO2, pulse rate
 * and PI labels or into a waveform for the heartbeat view, and it stores the last valid reading
 * once the device switches to its invalid-data marker. A connect status listener watches the same
 * address, blanks the readings on disconnect and restarts the scan service. A dialog lists stored
 * members, and picking one persists its id and posts an event that reloads the member info.
 * Lifecycle callbacks switch waveform drawing on and off and set the shared scan stop flag.
 */
package com.coder.magic.bleoximeter2.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coder.magic.bleoximeter2.BleOximeterApplication;
import com.coder.magic.bleoximeter2.R;
import com.coder.magic.bleoximeter2.activity.MemberInfoActivity;
import com.coder.magic.bleoximeter2.base.BaseFragment;
import com.coder.magic.bleoximeter2.ble.BleClientManager;
import com.coder.magic.bleoximeter2.ble.ScaleIntentService;
import com.coder.magic.bleoximeter2.cons.Constant;
import com.coder.magic.bleoximeter2.database.DBMember;
import com.coder.magic.bleoximeter2.database.DBMemberDao;
import com.coder.magic.bleoximeter2.database.DBSpo;
import com.coder.magic.bleoximeter2.database.DBSpoDao;
import com.coder.magic.bleoximeter2.util.BitMapTools;
import com.coder.magic.bleoximeter2.util.GeneralUtil;
import com.coder.magic.bleoximeter2.util.HexUtil;
import com.coder.magic.bleoximeter2.util.SystemUtil;
import com.coder.magic.bleoximeter2.widget.HeartbeatView;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

public class MainFragment extends BaseFragment {

    Unbinder unbinder;
    CircleImageView mCivMainHead;
    TextView mTvMainTitle;
    TextView mTvMainBluetoothState;
    HeartbeatView mHeartBeatView;
    TextView tvMainNickname;
    LinearLayout llMainMemberInfo;
    TextView mTvSPO2;
    TextView mTvPR;
    TextView mTvPI;
    RelativeLayout rlSpo2;
    RelativeLayout rlPr;
    RelativeLayout rlPi;

    // dialog
    Dialog memberDialog;
    BaseQuickAdapter memberAdapter;

    RecyclerView rvMember;

    private DBMemberDao memberDao;
    private DBSpoDao spoDao;
    /**
     * Local id of the selected member, read from shared preferences; it decides the highlighted
     * row in the dialog and is stamped on every saved reading.
     */
    private long currentMemberId;
    private DBMember currentMember;
    /**
     * Last non-null packet of any kind; a packet equal to it is skipped, so only back-to-back
     * repeats are dropped.
     */
    private String dataTemp;
    /**
     * Last reading packet; it starts empty, so the save check's length test fails until a first
     * reading has arrived.
     */
    private String spoDataTemp = "";
    private List<DBMember> mLocalMemberList;
    /**
     * Also the address the status listener is registered for; null until the first connect event
     * and reset in onDestroyView.
     */
    private String connectBleMac; // 已连接上的蓝牙MAC
    private CountDownTimer testTimer;



    /**
     * Set false by onStop and when hidden, and true again on resume (if visible) or when shown.
     */
    private boolean mDealHeartViewData = true; // 心率图是否需要处理数据

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initialView(View view) {
        // The dialog is built first because initAdapter attaches the adapter to the dialog's
        // RecyclerView, and both DAOs and the adapter must exist before getMemberInfo queries and
        // fills them.
        super.initialView(view);
        createMemberDialog();

        memberDao = BleOximeterApplication.getInstances().getDaoSession().getDBMemberDao();
        spoDao = BleOximeterApplication.getInstances().getDaoSession().getDBSpoDao();

        initAdapter();
        getMemberInfo();

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_main_memberInfo:
                showMemberDialog();
                break;
        }
    }


    /**
     * 创建会员Dialog
     */
    private void createMemberDialog() {
        View memberView = View.inflate(getActivity(), R.layout.layout_dialog_member, null);
        rvMember = memberView.findViewById(R.id.rv_dialog_member);
        memberDialog = new Dialog(getActivity());
        memberDialog.setContentView(memberView);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）

        // The dialog's own window is styled: transparent background, pinned to the top, and 90% of
        // screen width, e.g. 1080 px gives 972 px.
        Window dialogWindow = memberDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);

        // 宽度设置
        layoutParams.width = (int) (width * 0.9);
        dialogWindow.setAttributes(layoutParams);
        memberDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 获取当前会员信息
     */
    private void getMemberInfo() {
        // Falls back to id 0 when no member id has been stored.
        currentMemberId = SystemUtil.getSharedLong("current member id", 0);
        currentMember = memberDao.queryBuilder().where(DBMemberDao.Properties.LocalId.eq(currentMemberId)).unique();
        if (mLocalMemberList == null) {
            mLocalMemberList = new ArrayList<>();
        } else {
            mLocalMemberList.clear();
        }
        // The list is replaced by a fresh query of all members in ascending local id order, which
        // is the list the dialog rows index into.
        mLocalMemberList = memberDao.queryBuilder().orderAsc(DBMemberDao.Properties.LocalId).list();

        // The head image is loaded with a 200 by 200 size target, and a null result falls back to
        // the default head.
        Bitmap headBitmap = BitMapTools.compressBitmapBySize(currentMember.getHeadLocalPath(), 200, 200);
        if (headBitmap != null) {
            mCivMainHead.setImageBitmap(headBitmap);
        } else {
            mCivMainHead.setImageResource(R.mipmap.head_default);
        }
        tvMainNickname.setText(currentMember.getNickname());
        Log.e(TAG, "getMemberInfo: " + mLocalMemberList.size());
        // Rebinding the adapter also moves the highlight to the member now in currentMemberId.
        memberAdapter.setNewData(mLocalMemberList);
    }


    /**
     * 初始化member adapter
     */
    private void initAdapter() {
        memberAdapter = new BaseQuickAdapter<DBMember, BaseViewHolder>(R.layout.dialog_member_item) {
            @Override
            protected void convert(BaseViewHolder helper, DBMember item) {
                Bitmap headBitmap = BitMapTools.compressBitmapBySize(item.getHeadLocalPath(), 200, 200);
                CircleImageView civ = helper.getView(R.id.civ_dialog_item_head);
                if (headBitmap != null) {
                    civ.setImageBitmap(headBitmap);
                } else {
                    civ.setImageResource(R.mipmap.head_default);
                }
                helper.setText(R.id.tv_dialog_item_name, item.getNickname())
                        .addOnClickListener(R.id.ll_member_item);
                // The current member's name is drawn in the accent colour and all others in black.
                if (item.getLocalId() == currentMemberId) {
                    helper.setTextColor(R.id.tv_dialog_item_name, Color.parseColor("#FF1FCAA2"));
                } else {
                    helper.setTextColor(R.id.tv_dialog_item_name, Color.parseColor("#FF000000"));
                }
            }
        };
        // 设置FooterView
        View footerView = getLayoutInflater().inflate(R.layout.dialog_member_item_add, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(GeneralUtil.dip2px(getActivity(), 12), 0, GeneralUtil.dip2px(getActivity(), 12), 0);
        footerView.setLayoutParams(params);
        // The footer sits after the member rows and carries the add-member button.
        memberAdapter.addFooterView(footerView);
        LinearLayout llNewMember = footerView.findViewById(R.id.btn_add_new_member);
        llNewMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
                intent.putExtra("intent_member_activity_type ", 0);
                startActivity(intent);
                // The dialog is closed once the member screen is started, so it is not left open
                // on return.
                dismissDialog();
            }
        });

        memberAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_member_item:  //  会员列表Item布局
                        // position indexes mLocalMemberList, the same list handed to the adapter
                        // in getMemberInfo.
                        currentMemberId = mLocalMemberList.get(position).getLocalId();
                        SystemUtil.setSharedLong("current member id", currentMemberId);
                        // updateMemberInfo subscribes to this tag and reloads the header and the
                        // list, so the choice shows without further calls.
                        EventBus.getDefault().post(true, "update member info");
                        dismissDialog();
                        break;
                }
            }
        });

        // 设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMember.setLayoutManager(layoutManager);
        rvMember.setAdapter(memberAdapter);
    }


    /**
     * 关闭会员列表
     */
    private void dismissDialog() {
        // Guarded so a call while the dialog is closed or not yet built is a no-op.
        if (memberDialog != null && memberDialog.isShowing()) {
            memberDialog.dismiss();
        }
    }

    /**
     * 打开会员列表
     */
    private void showMemberDialog() {
        if (memberDialog == null) {
            createMemberDialog();
        } else {
            memberDialog.show();
        }
    }

    /**
     * 会员列表选择会员
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "update member info")
    private void updateMemberInfo(boolean isChangeMember){
        Log.e(TAG, "updateMemberInfoInMainFragment");
        // Runs on the main thread, since the subscription asks for ThreadMode.MAIN, so the views
        // can be touched directly.
        getMemberInfo();
    }

    /**
     * 订阅registerBleConnectListener事件
     * 功能: 当设备连接成功后 发送此事件 此时心率才开始接收数据
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "register ble connect listener")
    private void registerBleConnectListener(String currentConnectedBleMac) {
        Log.e(TAG, "收到ble连接成功事件--" + currentConnectedBleMac);
        // The label turns to connected as soon as the event arrives, before any status callback.
        mTvMainBluetoothState.setText(R.string.connected);
        Drawable drawable = getResources().getDrawable(R.mipmap.bluetooth_link);
        mTvMainBluetoothState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // Subscribes to the device's data characteristic; every packet arrives as bytes and is
        // handled as a hex string.
        BleClientManager.getClient().notify(currentConnectedBleMac, UUID.fromString(Constant.SERVICE_UUID), UUID.fromString(Constant.CHARACTER_UUID), new BleNotifyResponse() {
            @Override
            public void onResponse(int code) { }
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                String data = HexUtil.bytesToHexString(value);
                Log.e(TAG, "收到数据--" + data);
                // A null conversion is ignored and does not replace dataTemp.
                if (data == null) return;
                if (data.equals(dataTemp)) {
                    Log.e(TAG, "收到重复数据");
                } else if (data.startsWith("f1") && data.length() == 14) {
                    Log.e(TAG, "spoDataTemp--" + spoDataTemp + "--data--" + data);
                    // Saves only at the switch from a valid reading to the invalid marker, storing
                    // the last valid packet; because spoDataTemp then holds the marker, a run of
                    // marker packets saves once.
                    if (data.startsWith("f17fff") && spoDataTemp.length() == 14 && !spoDataTemp.startsWith("f17fff")) {
                        Log.e(TAG, "保存至数据库--" + spoDataTemp);
                        saveToDatabase(spoDataTemp);
                    }

                    // Bytes are read unsigned (& 0xff), so a pulse of 130 (0x82) stays 130.
                    int SpO = value[1] & 0xff;
                    int PR = value[2] & 0xff;
                    // PI is sent in tenths, e.g. byte 0x0f (15) shows as 1.5.
                    double PI = (value[4] & 0xff) / 10.0;
                    Log.e(TAG, "血氧数据--血氧饱和度--" + value[1]
                            + "--PR-脉率--" + value[2]
                            + "--RR-呼吸--" + value[3]
                            + "--PI-关注指数--" + value[4]
                            + "--电量--" + value[5]);


                    // 判断收入测数据是否合理 血氧:0x7f 脉率:0xff 表示不合理数据
                    if (SpO == 0x7f && PR == 0xff) {
                        Log.e(TAG, "不是正常的血氧数据");
                    } else {
                        // A three-digit value gets the smaller text size, e.g. 100 shows at 60
                        // while 98 shows at 120.
                        if (SpO >= 100) {
                            mTvSPO2.setText(SpO + "");
                            mTvSPO2.setTextSize(60);
                        } else {
                            mTvSPO2.setText(SpO + "");
                            mTvSPO2.setTextSize(120);
                        }
                        mTvPR.setText(PR + "");
                        mTvPI.setText(PI + "");
                    }
                    // Updated for invalid packets too, which is what stops repeated saves above.
                    spoDataTemp = data;
                } else if (data.startsWith("f0") && data.length() == 22) {
                    // 处理心率图数据
                    Log.e(TAG, "mDealHeartViewData--" + mDealHeartViewData);
                    // Waveform packets are 22 hex characters (11 bytes) and are drawn only while
                    // the fragment is visible and not stopped.
                    if (mDealHeartViewData) {
                        mHeartBeatView.setData(getChartData(data));
                    }
                }
                // Recorded for every non-null packet, repeats included, so the next packet is
                // compared with the latest one.
                dataTemp = data;
            }
        });


        // 判断connectBleMac是否相等 并注册蓝牙状态回调
        if (connectBleMac == null) {
            connectBleMac = currentConnectedBleMac;
            BleClientManager.getClient().registerConnectStatusListener(connectBleMac, mBleConnectStatusListener);
        } else if (!connectBleMac.equals(currentConnectedBleMac)) {
            BleClientManager.getClient().unregisterConnectStatusListener(connectBleMac, mBleConnectStatusListener);
            BleClientManager.getClient().registerConnectStatusListener(currentConnectedBleMac, mBleConnectStatusListener);
            connectBleMac = currentConnectedBleMac;
        }
    }


    /**
     * 蓝牙状态回调
     */
    private BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.e(TAG, "收到蓝牙连接状态监听--connectBleMac--" + connectBleMac + "--mac--" + mac + "--status--" + status);
            // 需要判断蓝牙是否断开返回指定的的蓝牙mac地址
            if (mac.equals(connectBleMac)) {
                if (status == STATUS_CONNECTED) {
                    // 已连接
                    mTvMainBluetoothState.setText(R.string.connected);
                    Drawable drawable = getResources().getDrawable(R.mipmap.bluetooth_link);
                    mTvMainBluetoothState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else if (status == STATUS_DISCONNECTED) {
                    // 连接断开
                    Log.e(TAG, "发送蓝牙断开事件~~");
                    showLongToast("当前设备断开");
                    // On disconnect the readings are blanked, the waveform cleared, the shared
                    // connected flag set false and the scan service started again.
                    mTvSPO2.setText("--");
                    mTvPR.setText("--");
                    mTvPI.setText("--");
                    mHeartBeatView.clear();
                    SystemUtil.setSharedBoolean("device is connected", false);
                    mTvMainBluetoothState.setText(R.string.un_connected);
                    Drawable drawable = getResources().getDrawable(R.mipmap.bluetooth_cut);
                    mTvMainBluetoothState.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    // 重新启动秤搜索
                    getActivity().startService(new Intent(getActivity(), ScaleIntentService.class));
                }
            }
        }
    };

    /**
     * 保存数据至数据库
     */
    private void saveToDatabase(String data) {
        // Stores SpO2, pulse, RR and PI from bytes 1 to 4 unsigned; the battery byte is not kept.
        byte[] arrays = HexUtil.hexStringToBytes(data);
        DBSpo spoData = new DBSpo();
        spoData.setMemberId(currentMemberId);
        spoData.setMemberName(currentMember.getNickname());
        // The timestamp is stored in seconds, not milliseconds.
        spoData.setTime(System.currentTimeMillis() / 1000);
        spoData.setSpO2(arrays[1] & 0xff);
        spoData.setPR(arrays[2] & 0xff);
        spoData.setRR(arrays[3] & 0xff);
        spoData.setPI((arrays[4] & 0xff) / 10.0);
        long add = spoDao.insert(spoData);
        Log.e(TAG, "saveToDatabase--" + add);
        // Posted after the insert so subscribers to this tag can refresh their data.
        EventBus.getDefault().post(true, "update data ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view that the base class inflated.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The notify subscription and status listener are removed only if a device was registered.
        unbinder.unbind();
        // The client outlives this view, so its status listener and notify response go with it.
        if (connectBleMac != null) {
            BleClientManager.getClient().unregisterConnectStatusListener(connectBleMac, mBleConnectStatusListener);
            BleClientManager.getClient().unnotify(connectBleMac, UUID.fromString(Constant.SERVICE_UUID), UUID.fromString(Constant.CHARACTER_UUID), new BleUnnotifyResponse() {
                @Override
                public void onResponse(int code) { }
            });
            // Reset so the next connect event registers the listener again instead of comparing
            // with a stale address.
            connectBleMac = null;
        }
    }

    /**
     * 处理心跳图数据
     */
    private int[] getChartData(String data) {
        // Drops the leading header byte and keeps the rest as signed values, e.g. 11 bytes give 10
        // ints and 0x9c becomes -100.
        byte[] arrays = HexUtil.hexStringToBytes(data);
        int[] dataGroup = new int[arrays.length - 1];
        for (int i = 1; i < arrays.length; i++) {
            dataGroup[i - 1] = arrays[i];
        }
        return dataGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "MainFragmentOnResume: ");
        // The stop flag is cleared before the scan service starts, and set again in onStop.
        SystemUtil.setSharedBoolean("stop scale ble scan tag", false);
        getActivity().startService(new Intent(getActivity(), ScaleIntentService.class));
        // A hidden fragment resumes without drawing; onHiddenChanged turns drawing on when it is
        // shown.
        if (!isHidden()) {
            mDealHeartViewData = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "MainFragmentOnStop");
        SystemUtil.setSharedBoolean("stop scale ble scan tag", true);
        // The waveform is switched off and cleared so it does not keep drawing or show stale data
        // while stopped.
        mDealHeartViewData = false;
        if (mHeartBeatView != null) mHeartBeatView.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: " + hidden);
        // Hiding stops and clears the waveform the same way onStop does; showing turns drawing
        // back on.
        if (hidden) {
            mDealHeartViewData = false;
            if (mHeartBeatView != null) mHeartBeatView.clear();
        } else {
            mDealHeartViewData = true;
        }
    }

}
