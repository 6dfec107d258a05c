/*
 * Reports the current, maximum and minimum map zoom and a showTip flag.
 */
package net.sytaren.baidumap.inter;

public interface OnMapZoomCallBack {
    void callBackZoomLevel(float nowLevel, float maxLevel, float minLevel, boolean showTip);
}
