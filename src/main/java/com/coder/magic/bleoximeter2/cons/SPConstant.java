package com.coder.magic.bleoximeter2.cons;

/**
 * SharedPreferences keys; ScaleIntentService reads STOP_SCALE_BLE_SCAN_TAG on every scan tick and
 * writes DEVICE_IS_CONNECTED true after a successful connect; MainFragment writes it false on a
 * disconnect (status 32). Changing a value orphans data
 * already stored under the old key, and spaces and letter case are part of each key.
 */
public class SPConstant {

    //用户信息部分
    public static final String USER_EMAIL = "user email";
    public static final String USER_NICKNAME = "user nickname";
    public static final String USER_PASSWORD = "user password";

    public static final String TARGET_BODY_FAT_RATE = "target body fat rate";
    public static final String TARGET_WEIGHT = "target weight";

    public static final String LAST_MEASURE_FAT_RATE = "last measure fat rate";
    public static final String LAST_MEASURE_WEIGHT = "last measure weight";

    public static final String IS_FIRST_LOGIN = "is first login";
    public static final String CURRENT_WEIGHT_UNIT = "current weight unit";
    public static final String CURRENT_MEMBER_ID = "current member id";
    public static final String CURRENT_MEMBER_NAME = "current member name";

    public static final String NEW_MEMBER_AVATAR = "new member avatar";
    public static final String NEW_MEMBER_NAME = "new member name";
    public static final String NEW_MEMBER_HEIGHT = "new member height";
    public static final String NEW_MEMBER_BIRTHDAY = "new member birthday";
    public static final String NEW_MEMBER_WEIGHT = "new member weight";
    public static final String NEW_MEMBER_GENDER = "new member gender";

    //WiFi模组密码
    public static final String WIFI_PASSWORD = "wifi password";

    //Station Control Device ID
    public static final String STATION_DEVICE_ID = "station control device id";
    public static final String STATION_DEVICE_NAME = "station control device name";
    public static final String SEARCH_DEVICE_ID = "search device id";
    public static final String AP_DEVICE_ID = "AP device id";
    public static final String HTTP_GET_DID = "http get did";

    //替换成员账户
    public static final String ACCOUNT_ZZSINO = "account zzsino";

    //Local Wifi Net Id
    public static final String LOCAL_WIFI_NET_ID = "local wifi netId";

    //标记蓝牙连接状态 key
    public static final String DEVICE_IS_CONNECTED = "device is connected";

    //体重秤蓝牙扫描停止标记
    public static final String STOP_SCALE_BLE_SCAN_TAG = "stop scale ble scan tag";

    //停止测距仪蓝牙扫描连接
    public static final String STOP_RULER_BLE_SCAN_TAG="stop ruler ble scan tag";

}
