/*
 * Process-wide static store for the session token and the latest C6, C7 and C8 state objects,
 * shared by every caller. Setters for the state objects store the value and then notify each
 * registered listener; setExtra, setPass and setRead only notify and keep nothing.
 */
package com.fenvavex.protocol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalVariableManager {
    /**
     * Starts empty, so getToken returns "" until the first token frame is stored.
     */
    private static String token = "";
    private static C7 c7;
    private static C6 c6;
    private static C8 c8;
    /**
     * A copy-on-write list lets listeners register or unregister while a notification loop runs;
     * each loop sees the list as it was when iteration began.
     */
    private static List<OnGlobalVariableChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static C7 getC7() {
        return c7;
    }

    public static C8 getC8() {
        return c8;
    }

    public static C6 getC6() {
        return c6;
    }

    public static void setC7(C7 c7) {
        // A null argument is stored and passed on to listeners as null.
        GlobalVariableManager.c7 = c7;
        // 遍历监听器列表并调用回调方法
        for (OnGlobalVariableChangeListener listener : listeners) {
            listener.onC7(c7);
        }
    }

    public static void setC8(C8 c8) {
        GlobalVariableManager.c8 = c8;
        // 遍历监听器列表并调用回调方法
        for (OnGlobalVariableChangeListener listener : listeners) {
            listener.onC8(c8);
        }
    }

    public static void setC6(C6 c6) {
        GlobalVariableManager.c6 = c6;
        // 遍历监听器列表并调用回调方法
        for (OnGlobalVariableChangeListener listener : listeners) {
            listener.onC6(c6);
        }
    }

    public static void setExtra(byte[] extra) {
        // 遍历监听器列表并调用回调方法
        for (OnGlobalVariableChangeListener listener : listeners) {
            listener.onExtra(extra);
        }
    }

    public static void setPass(byte[] pass) {
        // 遍历监听器列表并调用回调方法
        for (OnGlobalVariableChangeListener listener : listeners) {
            listener.onPass(pass);
        }
    }

    public static void setRead(byte[] read) {
        // 遍历监听器列表并调用回调方法
        for (OnGlobalVariableChangeListener listener : listeners) {
            listener.onRead(read);
        }
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    public static String getToken() {
        return token;
    }

    // 定义回调接口
    public interface OnGlobalVariableChangeListener {
        void onC7(C7 c7);
        void onC8(C8 c8);
        void onC6(C6 c6);
        void onPass(byte[] pass);
        void onRead(byte[] read);
        void onExtra(byte[] extra);

    }

    // 添加监听器方法
    public static void registerListener(OnGlobalVariableChangeListener listener) {
        // Duplicates are found by equals, so registering the same listener twice still notifies it
        // once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // 移除监听器方法
    public static void unregisterListener(OnGlobalVariableChangeListener listener) {
        listeners.remove(listener);
    }
}
