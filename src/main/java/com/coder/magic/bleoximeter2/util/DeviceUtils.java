/*
 * Keeps a Context in a static field, set through setContext.
 */
package com.coder.magic.bleoximeter2.util;

import android.content.Context;

/**
 * 设备工具: 持有应用Context
 */
public class DeviceUtils {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }
}
