/*
 * Turns epoch milliseconds into display strings; every helper goes through longToString with its
 * own pattern.
 */
package com.coder.magic.bleoximeter2.util;

import com.coder.magic.bleoximeter2.cons.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具, 传入毫秒, 按本地时区
 */
public class DateUtil {

    public static String longToString(long time, String pattern) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe and must
        // not be shared. Output follows the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    // 例: 2018-06-01 08:30:00
    public static String getYMDHMS(long time) {
        return longToString(time, "yyyy-MM-dd HH:mm:ss");
    }

    // 例: 20180601083000 (截图文件名)
    public static String getYMDHMS2(long time) {
        return longToString(time, "yyyyMMddHHmmss");
    }

    public static String getMonthAndDay(long time) {
        return longToString(time, Constant.TIME_MONTH_DAY);
    }

    public static String getHourAndMinAndSecond(long time) {
        return longToString(time, "HH:mm:ss");
    }

    // 星期名称, 如 "星期五" / "Friday"
    public static String getWeek(long time) {
        // "EEEE" gives the full day name in the default locale's language.
        return longToString(time, "EEEE");
    }
}
