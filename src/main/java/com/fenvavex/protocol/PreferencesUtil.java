/*
 * Wraps one private SharedPreferences file in static typed getters and setters, so callers pass a
 * Context and a key constant instead of opening the file themselves. Each call reopens the file
 * through preferences(context). Each write goes through an editor and apply(), so the value is in
 * memory at once and reaches disk in the background.
 */
package com.fenvavex.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the app (one SharedPreferences file). The C5-C8 keys are followed by the
 * device address; the others are used as they are.
 */
public class PreferencesUtil {
    /**
     * Changing this name points every accessor at a different file, so values saved under the old
     * name are no longer read.
     */
    private static final String NAME = "smartbike";

    public static final String C5 = "C5";
    public static final String C6 = "C6";
    public static final String C7 = "C7";
    public static final String C8 = "C8";
    public static final String TOKEN = "TOKEN";
    public static final String USER_INFO = "USER_INFO";
    public static final String DEVICES = "DEVICES";
    public static final String IS_FIRST = "IS_FIRST";
    public static final String LAST_ACTIVE = "LAST_ACTIVE";
    public static final String LAST_RIDE = "LAST_RIDE";
    public static final String MESSAGE_TIME = "MESSAGE_TIME";
    public static final String SHOW_PICK_COMBO = "SHOW_PICK_COMBO";
    public static final String SHOW_VIDEO = "SHOW_VIDEO";
    public static final String VERSION = "VERSION";
    public static final String ABILITY = "ABILITY";

    /**
     * Android caches SharedPreferences by file name within a process, so calling this on each
     * access returns the same instance rather than rereading the file.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Missing keys read as "", which callers such as App.restoreUser test with isNotEmpty() to
        // mean nothing is stored.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() returns before the disk write, so a read right after this call already sees the
        // new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    /**
     * Removes every key in the file, including TOKEN, USER_INFO and DEVICES, not only the
     * address-suffixed ones.
     */
    public static void clearPreferences(Context context) {
        preferences(context).edit().clear().apply();
    }
}
