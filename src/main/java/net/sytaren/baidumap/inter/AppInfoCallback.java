/*
 * Optional callbacks whose methods all default to doing nothing, so implementers override only
 * those they use.
 */
package net.sytaren.baidumap.inter;

public interface AppInfoCallback {
    default void onCarNumCallBack(String jsonStr, int position) {
    }

    default void onKeyboardCallBack(String searchStr) {
    }

    default void onKeyboardSearchClick() {
    }
}
