/*
 * Completes a SubscriberResult with the first fresh location fix; later fixes are dropped by the
 * base class, which accepts only one success per start.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.map.MyLocationData;

import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.fennora.sytaren.utils.L;

public abstract class OnLocationOneResultListener extends SubscriberResult<MyLocationData> implements ApiLocationCallBack {
    @Override
    protected String TAG() {
        return "OnLocationOneResultListener";
    }

    @Override
    public void onReceiveLocation(MyLocationData myLocationData, boolean isFromCache) {
        // Cached fixes and coordinates at or below zero are skipped, so the timeout fires if
        // nothing valid arrives.
        if(!isFromCache && null != myLocationData && myLocationData.latitude > 0 && myLocationData.longitude > 0) {
            L.d(TAG(), "onReceiveLocation: "+myLocationData.latitude+" , "+myLocationData.longitude);
            onSubscriberSuccess(myLocationData);
        }
    }
}
