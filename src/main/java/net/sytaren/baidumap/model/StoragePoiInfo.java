/*
 * Describes one saved place: coordinates, name, address, city, a uid, a time value, a stick flag,
 * and an integer storage category taken from the TYPE_ constants. Every field can be changed
 * through setters. The coordinate helpers treat a zero latitude or longitude as unset and compare
 * positions by exact equality.
 */
package net.sytaren.baidumap.model;

import com.baidu.mapapi.model.LatLng;

/**
 * <pre>
 *     desc   : 保存的地点信息
 * </pre>
 */
public class StoragePoiInfo {
    /**
     * Public string constants for other code to use as keys. Nothing in this class reads them.
     */
    public static final String SP_KEY_NAVI_SETTING = "sp_key_navi_setting";
    public static final String BAIDU_KEY_COMPANY = "baiduMap_company";
    public static final String BAIDU_KEY_HOME = "baiduMap_home";
    public static final String BAIDU_KEY_FAVORITE = "baiduMap_favorite";
    public static final String BAIDU_KEY_HISTORY = "baiduMap_history";

    /**
     * 收藏夹的类型
     */
    public static final int TYPE_HISTORY = 0;   //历史
    public static final int TYPE_FAVORITE = 1;  //普通收藏
    public static final int TYPE_HOME = 2;      //家
    public static final int TYPE_COMPANY = 3;   //公司

    /**
     * Holds one of the TYPE_ values, but nothing checks the range. The five-argument constructor
     * leaves it at 0, which equals TYPE_HISTORY.
     */
    private int storageType;

    private double latitude;
    private double longitude;
    private String name;
    private String address;
    /**
     * cityName, timeStamp and isStick are set by neither constructor, so they start as null, 0 and
     * 0 until their setters are called.
     */
    private String cityName;
    private long timeStamp;
    private String uid;
    private int isStick; //是否置顶

    public StoragePoiInfo(int type, double latitude, double longitude, String name, String address, String uid) {
        this.storageType = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.uid = uid;
    }

    public StoragePoiInfo(double latitude, double longitude, String name, String address, String uid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.uid = uid;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int type) {
        this.storageType = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }


    public int getIsStick() {
        return isStick;
    }

    public void setIsStick(int isStick) {
        this.isStick = isStick;
    }

    @Override
    public String toString() {
        return "StoragePoiInfo{" +
            "storageType=" + storageType +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", name='" + name + '\'' +
            ", address='" + address + '\'' +
            ", cityName='" + cityName + '\'' +
            ", timeStamp=" + timeStamp +
            ", uid='" + uid + '\'' +
            ", isStick=" + isStick +
            '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 经纬度是否都不为0
     *
     * @return true 有值；false 为空
     */
    public boolean isLatLngValid() {
        // Returns false when either coordinate is exactly 0, so (0.0, 116.4) counts as invalid
        // even though one half is set.
        return !(0 == latitude || 0 == longitude);
    }

    public boolean isLatLngSame(StoragePoiInfo poi) {
        if (null == poi) return false;
        // Uses exact double comparison, so values that differ only in the last decimal place count
        // as different. A null argument gives false rather than throwing.
        return (latitude == poi.getLatitude() && longitude == poi.getLongitude());
    }

    public LatLng getPosition() {
        // Builds a new LatLng from the current fields on every call, so later setter calls are not
        // reflected in a LatLng already returned.
        return new LatLng(latitude, longitude);
    }
}
