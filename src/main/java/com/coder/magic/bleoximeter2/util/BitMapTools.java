/*
 * Decodes an image file at reduced resolution. A bounds-only pass reads its size, then a
 * power-of-two sample size is chosen so the result stays at least the requested width and height.
 */
package com.coder.magic.bleoximeter2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片工具
 */
public class BitMapTools {

    /**
     * 按尺寸采样解码图片, 路径为空或文件不存在时返回null
     */
    public static Bitmap compressBitmapBySize(String path, int width, int height) {
        if (path == null || path.length() == 0 || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000x3000 file with a 1000x750 target doubles to 2, then to 4 (1000x750 still
        // fits), stops before 8, and decodes at about 1000x750.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
