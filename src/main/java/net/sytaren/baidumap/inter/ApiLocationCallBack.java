/*
 * Delivers a Baidu MyLocationData fix and whether it came from cache.
 */
package net.sytaren.baidumap.inter;

import com.baidu.mapapi.map.MyLocationData;

public interface ApiLocationCallBack {
    void onReceiveLocation(MyLocationData myLocationData, boolean isFromCache);
}
