package net.sytaren.baidumap.inter;

import net.sytaren.baidumap.model.CommonLocationData;

/**
 * All callbacks default to no-ops, so a listener implements only the location data it consumes.
 */
public interface BdLocationCallBack {
    int LOCATION_DELAY_TIME = 800;//请求回调时间

    float LOCATION_DISTANCE = 5;
    /**
     * 位置更新回调
     * @param lat           纬度
     * @param lon           经度
     * @param cityCode      城市编码
     */
    default void onLocationChange(final double lat, final double lon, final String cityCode) {
    }

    /**
     * EC车机定位实时信息打包返回
     * @param commonLocationData  定位数据
     */
    default void onLocationChange2(final CommonLocationData commonLocationData) {
    }

    /**
     * @param locationStatus location status
     */
    default void onLocationStatus(boolean locationStatus) {
    }

}
