// Stand-in for the type-0 SDK's helpers: hex text and UTF-8 byte lengths.
package com.ixvera.blesdk.utils;

import android.app.Application;
import android.os.Build;

import java.nio.charset.StandardCharsets;

public class Utils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean isOorAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Upper-case hex, no separators; null gives "". */
    public static String byteToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static byte[] hexToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static int stringGetBytesLength(String s) {
        return s.getBytes(StandardCharsets.UTF_8).length;
    }

    /** The longest prefix whose UTF-8 form has at most maxBytes bytes (no character is split). */
    public static String stringTrimByByteLength(String s, int maxBytes) {
        int end = 0;
        while (end < s.length()) {
            int next = s.offsetByCodePoints(end, 1);
            if (stringGetBytesLength(s.substring(0, next)) > maxBytes) break;
            end = next;
        }
        return s.substring(0, end);
    }
}
