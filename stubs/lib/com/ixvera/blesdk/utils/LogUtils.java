// Stand-in for the type-0 SDK's logger: android.util.Log from logLevel upward.
package com.ixvera.blesdk.utils;

import android.util.Log;

public class LogUtils {
    public static int logLevel = Log.DEBUG;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void println(int priority, String tag, String msg) {
        if (priority >= logLevel) Log.println(priority, tag, msg);
    }

    public static void printf(int priority, String tag, String format, Object... args) {
        if (priority >= logLevel) Log.println(priority, tag, String.format(format, args));
    }

    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        println(Log.WARN, "blesdk", msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }
}
