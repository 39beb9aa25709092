/*
 * Defines the string tags that simple-eventbus uses to route posts to @Subscriber methods. A post
 * made under a tag reaches only subscribers declared with an equal tag string, so the value counts
 * and the field name does not. ScaleIntentService subscribes to EVENT_BLE_DISCONNECT to stop its
 * scan timer, and posts the connected MAC under EVENT_REGISTER_BLE_CONNECT_LISTENER.
 * EVENT_SOICKET_CONNECT and EVENT_SOCKET_CONNECT both hold "socket connect", so the library cannot
 * tell them apart. Several values end in a space, and that space is part of the tag.
 */
package com.coder.magic.bleoximeter2.cons;

/**
 * EventBus 事件类型常量
 */

public class EventConstant {

    //查询WiFi模组信息
    public static final String EVENT_QUERY_RETURN = "query return";

    //WiFi模组状态返回
    public static final String EVENT_DEVICE_STATE_RETURN = "device state return";

    //WiFi握手信号接收
    public static final String EVENT_HAND_RECEIVE = "hand shake receive";

    //WiFi握手信号返回
    public static final String EVENT_HAND_RETURN = "hand shake return";

    //WiFi模组状态返回
    public static final String EVENT_DEVICE_STATUS_RETURN = "device status return";

    //设备报警
    public static final String EVENT_DEVICE_ALARM = "device alarm receiver";

    //设备更新
    public static final String EVENT_DEVICE_UPDATE = "device update receiver";

    //关闭preMain页面的事件
    public static final String EVENT_FINISH_PREMAIN = "finish preMain activity";

    //蓝牙断开连接事件
    public static final String EVENT_BLE_DISCONNECT = "ble disconnect";

    //注册蓝牙服务监听器
    public static final String EVENT_REGISTER_BLE_CONNECT_LISTENER = "register ble connect listener";

    //注册测距仪蓝牙服务监听器
    public static final String EVENT_REGISTER_RULER_BLE_CONNECT_LISTENER = "register ruler ble connect listener";

    //测距仪蓝牙断开连接
    public static final String EVENT_RULER_BLE_DISCONNECT = "ruler ble disconnect";

    //添加APP信息返回
    public static final String ADD_APP_RESULT = "add app result";
    /**
     * Has its own tag, separate from ADD_APP_RESULT, so subscribers can tell a delete result from
     * an add result.
     */
    public static final String DELETE_APP_RESULT = "delete app result";

    //接收体脂秤广播数据
    public static final String EVENT_RECEIVE_CHIP_SEA_BROADCAST_DATA = "receive chip sea broadcast data";


    //接收到登录结果的事件
    public static final String LOGIN_RESULT = "login success";

    //接收到登录成功后的成员
    public static final String UPDATE_MEMBER_INFO = "update member info";

    /**
     * None of the tags from here through EVENT_TURN_ON_OFF_RETURN has a comment of its own;
     * subscribers match only on the value text.
     */
    public static final String EVENT_TIME_SET_RETURN = "time set return";

    /**
     * Differs from EVENT_TIME_SET_RETURN only in its first word; a subscriber with the wrong
     * constant gets nothing.
     */
    public static final String EVENT_TEMP_SET_RETURN = "temperature set return";

    public static final String EVENT_TIMING_SET_RETURN = "timing set return";

    /**
     * The value reads "color set receive" although the name ends in RETURN; a subscriber that
     * typed "color set return" would never match.
     */
    public static final String EVENT_COLOR_SET_RETURN = "color set receive";

    /**
     * Like the three tags after it, this value ends in "receive" rather than "return".
     */
    public static final String EVENT_OPEN_SIGN_QUERY_RETURN = "open sign query receive";

    public static final String EVENT_BUSINESS_SWITCH_RETURN = "business switch receive";

    public static final String EVENT_BUSINESS_TIME_SET_RETURN = "business time set receive";

    /**
     * "business time query receive" is a different tag from "business time set receive" above, so
     * query and set results stay apart.
     */
    public static final String EVENT_BUSINESS_TIME_QUERY_RETURN = "business time query receive";

    /**
     * Its value is "current temp change return", which is distinct from the set result tags above.
     */
    public static final String EVENT_CURRENT_TEMP_CHANGE_RETURN = "current temp change return";

    public static final String EVENT_TURN_ON_OFF_RETURN = "turn on off return";

    /**
     * Both the poster and every subscriber must use this constant for a share post to be
     * delivered.
     */
    public static final String EVENT_SHARE_MEASURE_DATA = "share measure data";

    /**
     * Ends in a space: "switch fat unit" without the trailing space is a separate tag and would
     * receive nothing.
     */
    public static final String EVENT_SWITCH_FAT_UNIT = "switch fat unit ";
    /**
     * Also ends in a space, like EVENT_SWITCH_FAT_UNIT.
     */
    public static final String EVENT_SWITCH_GIRTH_UNIT = "switch girth unit ";
    

    //更新目标值
    public static final String  EVENT_UPDATE_TARGET = "update target ";

    //更新本地内存中，按时间排列的上一次测量的性能的值
    public static final String EVENT_UPDATE_LOCAL_DATA = "update local date from net";

    //删除某一条历史数据
    public static final String EVENT_DELETE_ONE_FAT_DATA = "delete one fat data";
    /**
     * Separate from the fat tag above, so a subscriber listening for fat deletions never sees
     * girth deletions.
     */
    public static final String EVENT_DELETE_ONE_GIRTH_DATA = "delete one girth data";

    //更新从网络请求到的历史数据
    public static final String EVENT_UPDATE_FAT_DATA = "update fat data from net ";
    /**
     * Ends in a space, like its fat counterpart; both tags must be used as constants, not retyped.
     */
    public static final String EVENT_UPDATE_GIRTH_DATA = "update girth data from net ";

    //更新数据
    public static final String EVENT_UPDATE_DATA = "update data ";

    //更新体脂率分析折线面板
    public static final String EVENT_UPDATE_FAT_LINE_CHART = "update fat line chart";

    //更新围度分析折线面板
    public static final String EVENT_UPDATE_GIRTH_LINE_CHART = "update girth line chart";

    //关闭mqtt服务
    public static final String EVENT_STOP_MQTT_SERVICE = "stop mqtt service";

    //关闭tcp服务
    public static final String EVENT_STOP_TCP_SERVICE = "stop tcp service";

    //App接收到App心跳包
    public static final String EVENT_APP_HEART_RETURN = "app heart return";

    //TCP Client 连接成功
    public static final String EVENT_SOICKET_CONNECT = "socket connect";

    //App 登录成功
    public static final String EVENT_LOGINOTHER_RETURN = "login other return";

    //App 登录失败
    public static final String EVENT_LOGINOTHER_FAILED = "login other failed";

    //TCP Send Message
    public static final String EVENT_TCP_SEND = "TCP send message";

    //TCP Connect
    public static final String EVENT_SOCKET_CONNECT = "socket connect";

    //TCP Close
    public static final String EVENT_TCP_CLOSE = "TCP close";

    //用户注销登录
    public static final String EVENT_SWITCH_ACCOUNT = "switch account or quit";

    //局域网Wifi连接成功
    public static final String EVENT_CONNECT_LOCAL_WIFI = "connect local wifi success";

    //局域网Wifi配网成功
    public static final String ZZSINO_APPLIED = "wifi applied";

    //获取设备DID成功
    public static final String EVENT_GETDID_SUCCESS = "getDid success";

    //服务器获取设备DID成功
    public static final String EVENT_GET_DID_SUCCESS = "get did success";

    //删除设备成功
    public static final String EVENT_DELETE_DEVICE_SUCCESS = "delete device success";

    //服务器返回获取设备设置密码成功
    public static final String EVENT_GET_PASSWORD_SUCCESS = "get password success";

    //服务器返回设置设备密码成功
    public static final String EVENT_SETPWD_SUCCESS = "set password success";

    //修改设备密码失败
    public static final String EVENT_SET_PASSWORD_FAILED = "set pwd failed";

    //修改设备密码成功
    public static final String EVENT_SET_PASSWORD_SUCCESS = "set pwd success";

    //获取信息成功
    public static final String EVENT_GET_DEVICE_SUCCESS = "get device success";

    //获取信息失败
    public static final String EVENT_GET_DEVICE_FAILED = "get device failed";


    //修改设备别名成功
    public static final String EVENT_EDIT_DEVICE_NAME_SUCCESS = "edit device name success";

    //修改昵称失败
    public static final String EVENT_SET_NICKNAME_FAILED = "set nickname failed";

    //修改昵称成功
    public static final String EVENT_SET_NICKNAME_SUCCESS = "set nickname success";

    //修改邮箱失败
    public static final String EVENT_SET_EMAIL_FAILED = "set email failed";

    //修改邮箱成功
    public static final String EVENT_SET_EMAIL_SUCCESS = "set email success";

    //修改用户头像成功
    public static final String EVENT_SET_HEAD_SUCCESS = "set head image success";


    //切换成员
    public static final String EVENT_SWITCH_MEMBER = "switch member";

    //添加成员信息成功
    public static final String EVENT_SET_MEMBER_INFO_SUCCESS = "set member info success";

    //添加成员信息失败
    public static final String EVENT_SET_MEMBER_INFO_FAILED = "set member info failed";

    //删除成员成功
    public static final String EVENT_DELETE_MEMBER_SUCCESS = "delete member success";

    //删除成员失败
    public static final String EVENT_DELETE_MEMBER_FAILED = "delete member failed";


}
