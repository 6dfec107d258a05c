/*
 * Adapts forward geocode callbacks to SubscriberResult: a result with NO_ERROR becomes a success,
 * while a null or failed result is also delivered as a success with null, so onSuccess
 * implementations must accept null.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import net.fennora.sytaren.utils.L;

public abstract class OnGeoCodeResultListener extends SubscriberResult<GeoCodeResult> implements OnGetGeoCoderResultListener {
    @Override
    protected String TAG() {
        return "OnGeoCodeResultListener";
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        L.d(TAG(), "onGetGeoCodeResult: "+geoCodeResult);
        if(null != geoCodeResult && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            onSubscriberSuccess(geoCodeResult);
        } else {
            onSubscriberSuccess(null);
        }
    }

    /**
     * Reverse geocode results are ignored and never complete this subscriber.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }
}
