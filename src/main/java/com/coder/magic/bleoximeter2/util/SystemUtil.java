/*
 * Reads and writes typed values in one private SharedPreferences file. The file is reached through
 * a static Context that setContext must supply before any getter or setter runs.
 */
package com.coder.magic.bleoximeter2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统工具: 读写同一个SharedPreferences文件
 */
public class SystemUtil {

    private static final String SP_NAME = "bleoximeter_sp";
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    private static SharedPreferences getSp() {
        // Looked up on each call; with no Context set this throws NullPointerException.
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getSharedLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void setSharedLong(String key, long value) {
        // apply writes to disk in the background, but later reads in the same process see the new
        // value at once.
        getSp().edit().putLong(key, value).apply();
    }

    public static boolean getSharedBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void setSharedBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
