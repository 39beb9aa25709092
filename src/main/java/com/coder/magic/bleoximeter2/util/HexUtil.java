/*
 * Converts between byte arrays and hex strings; both directions return null for null or empty
 * input.
 */
package com.coder.magic.bleoximeter2.util;

/**
 * 十六进制转换工具, 每个字节两位小写
 */
public class HexUtil {

    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // Masking after the shift drops sign extension. Byte -1 gives (-1 >> 4) & 0x0f = 15
            // and -1 & 0x0f = 15, so "ff".
            sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return sb.toString();
    }

    public static String bytesToHexLowerCaseString(byte[] src) {
        return bytesToHexString(src);
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair parses as 0 to 255, and the cast wraps values above 127, so "ff" becomes
            // -1. With an odd length the last character is ignored.
            bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
