// Stand-in for AMap AMapLocationClient: fixes come from the setting smartbike.location ("lat,lng", default 30.5,114.4).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final long INTERVAL_MS = 2000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable fix = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /**
     * Consent is not stored, and the constructor never checks it here. AMap's client throws when
     * it is built before privacy agreement.
     */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.removeCallbacks(fix);
        main.post(fix);
    }

    public void stopLocation() {
        main.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        AMapLocation location = new AMapLocation("amap");
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(ERROR_NO_PERMISSION);
            location.setErrorInfo("缺少定位权限");
        } else {
            String[] parts = System.getProperty("smartbike.location", "30.5,114.4").split(",");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            if (option.isNeedAddress()) {
                // The address is the coordinates written out as text. AMap instead gives a
                // reverse-geocoded street address.
                location.setAddress(String.format(Locale.ROOT, "北纬%.5f° 东经%.5f°", location.getLatitude(), location.getLongitude()));
            }
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (!option.isOnceLocation()) {
            main.postDelayed(fix, INTERVAL_MS);
        }
    }
}
