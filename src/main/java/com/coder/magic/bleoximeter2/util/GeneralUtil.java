/*
 * Small stateless helpers: dp-to-pixel conversion and email syntax checking.
 */
package com.coder.magic.bleoximeter2.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class GeneralUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 1.5 dp at density 3 gives 4.5 + 0.5, so 5
        // px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }
}
