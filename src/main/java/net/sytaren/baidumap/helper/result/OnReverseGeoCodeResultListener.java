/*
 * Adapts reverse geocode callbacks to SubscriberResult, delivering a NO_ERROR result as a success
 * and anything else, null included, as a null success that onSuccess must handle.
 */
package net.sytaren.baidumap.helper.result;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import net.fennora.sytaren.utils.L;

public abstract class OnReverseGeoCodeResultListener extends SubscriberResult<ReverseGeoCodeResult> implements OnGetGeoCoderResultListener {
    @Override
    protected String TAG() {
        return "onGetReverseGeoCodeResult";
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Forward geocode results are only logged and never complete this subscriber, so its
        // timeout still applies.
        L.d(TAG(), "onGetGeoCodeResult: "+geoCodeResult);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        L.d(TAG(), "onGetReverseGeoCodeResult: "+reverseGeoCodeResult);
        if(null != reverseGeoCodeResult && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            onSubscriberSuccess(reverseGeoCodeResult);
        } else {
            // Failure goes through the success path, so the timeout is cancelled and onFailure is
            // not called.
            onSubscriberSuccess(null);
        }
    }
}
