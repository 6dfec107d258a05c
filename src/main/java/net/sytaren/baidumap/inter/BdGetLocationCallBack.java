/*
 * One optional location callback that does nothing unless overridden.
 */
package net.sytaren.baidumap.inter;

public interface BdGetLocationCallBack {
    /**
     * 坐标更新返回
     */
    default void onLocationChange(final double lat, final double lng, final String city){}

}
