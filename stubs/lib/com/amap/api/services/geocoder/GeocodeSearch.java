// Stand-in for AMap GeocodeSearch: reverse geocoding answers (code 1000) with an address made from the coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        OnGeocodeSearchListener l = listener;
        if (l == null) {
            return;
        }
        LatLonPoint p = query == null ? null : query.getPoint();
        if (p == null) {
            main.post(() -> l.onRegeocodeSearched(null, CODE_INVALID_PARAMS));
            return;
        }
        String lat = String.format(Locale.ROOT, "%s%.5f°", p.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(p.getLatitude()));
        String lng = String.format(Locale.ROOT, "%s%.5f°", p.getLongitude() < 0 ? "西经" : "东经", Math.abs(p.getLongitude()));
        // Province and city are left empty here, whereas AMap fills them from its own address
        // data.
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(lat + " " + lng, "", ""));
        main.post(() -> l.onRegeocodeSearched(result, CODE_SUCCESS));
    }
}
