// Stand-in for AMap AMapLocationClientOption: the location request settings the app makes.
package com.amap.api.location;

/**
 * The stub's client reads only the once and needAddress settings. The other settings have no
 * effect here, unlike in AMap.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private boolean wifiScan = true;
    private boolean mockEnable = true;
    private long httpTimeOut = 30000;

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public void setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean need) {
        needAddress = need;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public void setWifiScan(boolean scan) {
        wifiScan = scan;
    }

    public boolean isMockEnable() {
        return mockEnable;
    }

    public void setMockEnable(boolean enable) {
        mockEnable = enable;
    }

    public void setHttpTimeOut(long timeOut) {
        httpTimeOut = timeOut;
    }
}
