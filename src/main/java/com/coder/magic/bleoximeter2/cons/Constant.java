/*
 * Holds app-wide values: a database name, a folder name, Intent extra keys, request and result
 * codes, BLE identifiers, gender codes and date patterns. ScaleIntentService reads BLE_NAME to
 * choose which scanned device to connect to.
 */
package com.coder.magic.bleoximeter2.cons;

/**
 * 全局常量类
 */
public class Constant {

    //数据库名字
    public static String DB_NAME = "BLEOximeter.db";

    //SD卡根目录文件夹名
    public static final String FOLDER_NAME = "MXHealth";

    //默认TAG
    public static String DEFAULT_LOG_TAG = "SAM ROWE";

    //关闭蓝牙搜索广播
    public static String STOP_BLE_SEARCH_BROADCAST = "zzsino.com.ble.wonderfulshape.ble.stopBleReceiver";

    //Intent常量
    public static final String INTENT_TIMING_SWITCH = "intent timing switch";
    /**
     * Extras are found by exact key, so the sender and the receiver must both use the same
     * constant.
     */
    public static final String INTENT_TIMING_TIME = "intent timing time";
    public static final String INTENT_TIMING_TEMP = "intent timing temp";

    public static final String INTENT_TIMING_START_HOUR = "intent timing start hour";
    public static final String INTENT_TIMING_START_MINUTE = "intent timing start minute";
    public static final String INTENT_BLE_MAC_KEY = "intent ble mac key";
    public static final String INTENT_WIFI_SSID_KEY = "intent wifi ssid key";
    public static final String INTENT_WIFI_PWD_KEY = "intent wifi pwd key";
    public static final String INTENT_ADD_DEVICE_TAG = "intent add device tag";
    /**
     * This key and several below end in a space, and the space is part of the key; a retyped
     * literal without it would miss the extra.
     */
    public static final String INTENT_MEMBER_ACTIVITY_TYPE = "intent_member_activity_type ";
    public static final String INTENT_NEW_MEMBER_NAME = "intent new member name";
    public static final String INTENT_TO_MEMBER_DATA = "go to member data";
    public static final String INTENT_ADD_NEW_MEMBER = "intent add new member ";
    public static final String INTENT_MEMBER_ID = "intent_member_ID ";
    public static final String INTENT_MEASURE_WEIGHT = "intent measure weight ";
    public static final String INTENT_MEASURE_IMPEDANCE = "intent measure impedance ";
    public static final String INTENT_GIRTH_MEASURE_LOCAL_ID = "intent girth measure local id ";
    public static final String INTENT_FAT_DATA_LOCAL_ID = "intent fat data local id ";
    public static final String INTENT_GIRTH_DATA_ID = "intent girth measure data";

    /**
     * The request code and the result code are distinct ints and are compared by value.
     */
    public static final int INTENT_GIRTH_MEASURE_REQUEST_CODE = 10;
    public static final int INTENT_GIRTH_MEASURE_RESULT_CODE = 11;



    //BLE协议UUID
    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTER_UUID = "0000fff6-0000-1000-8000-00805f9b34fb";

    /**
     * Compared with equals against each scanned device name, so a change here changes which device
     * gets connected.
     */
    public static final String BLE_NAME = "FSRK-sample-001";

    public static final String PROJECT_NUM = "2713";
    public static final String CLIENT_NUM = "03E9";

    //判断性别
    public static final int GENDER_MALE = 0;
    /**
     * These ints are the stored form of gender; changing them changes how values already stored
     * are read.
     */
    public static final int GENDER_FEMALE = 1;

    //时间格式化
    public static final String TIME_YEAR = "yyyy";
    /**
     * The Chinese characters are not pattern letters, so they appear literally in the formatted
     * text.
     */
    public static final String TIME_YEAR_MONTH = "yyyy年MM月";
    public static final String TIME_MONTH_DAY = "MM月dd日";
    public static final String TIME_YEAR_MONTH_DAY = "yyyy年MM月dd日";
    /**
     * HH is the 24-hour hour; lower-case mm is minutes, while upper-case MM is the month.
     */
    public static final String TIME_HOUR_MINUTE = "HH:mm";
    public static final String TIME_YEAR_MONTH_DAY_HOUR_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String TIME_MONTH_DAY_HOUR_MINUTE = "MM-dd HH:mm";
    public static final String TIME_YEAR_MONTH_DAY_HOUR_MINU = "yyyy年MM月dd日HH时mm分";



}
