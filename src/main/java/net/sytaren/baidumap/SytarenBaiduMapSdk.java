/*
 * Process-wide singleton that holds navigation and route-planning state for the map module and
 * passes UI requests on to the host. Navigation start and route-plan exit go to one registered
 * NavigationListener, and dialog, loading and toast callbacks are handed to DialogUtils. The
 * navigating, route-planning and mini-map flags are AtomicBooleans, so any thread can read or set
 * them without locking. It also picks the route-plan manager by vehicle type and checks whether
 * GPS is off.
 */
package net.sytaren.baidumap;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.mapapi.SDKInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

import net.sytaren.baidumap.inter.NavigationListener;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.BikeRoutePlanManager;
import net.sytaren.baidumap.route.IRoutePlanManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.SytarenMapView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class SytarenBaiduMapSdk {
    private static final String TAG = "SytarenBaiduMapSdk";
    /**
     * Only one listener is kept; a later setNavigationListener call replaces the earlier one, and
     * passing null unregisters it.
     */
    private NavigationListener mNavigationListener;
    private final AtomicBoolean isNavigation = new AtomicBoolean(false);
    private final AtomicBoolean isRoutePlan = new AtomicBoolean(false);
    private final AtomicBoolean isMiniMapResume = new AtomicBoolean(false);

    private static class SytarenBaiduMapSdkHolder {
        private static final SytarenBaiduMapSdk INSTANCE = new SytarenBaiduMapSdk();
    }

    public static SytarenBaiduMapSdk get() {
        return SytarenBaiduMapSdkHolder.INSTANCE;
    }

    private SytarenBaiduMapSdk() {
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        mNavigationListener = navigationListener;
    }

    /**
     * With no registered listener the request is logged and dropped, so nothing starts;
     * onExitRoutePlan follows the same rule.
     */
    public void startNavigation(boolean asr) {
        if (mNavigationListener == null) {
            L.e(TAG, "setNavigationListener is NULL");
            return;
        }
        mNavigationListener.startNavigation(asr);
    }

    public void onExitRoutePlan() {
        if (mNavigationListener == null) {
            L.e(TAG, "setNavigationListener is NULL");
            return;
        }
        mNavigationListener.onExitRoutePlan();
    }


    /**
     * 是否正在导航
     *
     * @return true 正在导航
     */
    public boolean isNavigation() {
        return isNavigation.get();
    }

    public void setNavigation(boolean isNavigation) {
        L.d(TAG, "setNavigation: " + isNavigation);
        this.isNavigation.set(isNavigation);
    }

    /**
     * 是否正在路线规划
     */
    public boolean isRoutePlan() {
        return isRoutePlan.get();
    }

    /**
     * Chosen on each call, so a change of vehicle type takes effect at the next call: BIKE yields
     * BikeRoutePlanManager, and every other type yields BdRoutePlanManager.
     */
    public IRoutePlanManager getRoutePlanManager() {
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE ?
                BikeRoutePlanManager.get() : BdRoutePlanManager.get();
    }

    public void setRoutePlan(boolean isRoutePlan) {
        L.d(TAG, "setRoutePlan: " + isRoutePlan);
        this.isRoutePlan.set(isRoutePlan);
    }

    public boolean IsMiniMapResume() {
        return isMiniMapResume.get();
    }

    public void setMiniMapResume(boolean resume) {
        isMiniMapResume.set(resume);
    }

    public void setInterceptConfirmDialogCallBack(Function6<CharSequence, CharSequence, Function0<Unit>, Function0<Unit>, CharSequence, Boolean, Unit> callBack) {
        DialogUtils.INSTANCE.setConfirmDialogCallBack(callBack);
    }

    public void setLoadingDialogCallBack(Function3<Context, CharSequence, Boolean, Unit> callBack) {
        DialogUtils.INSTANCE.setLoadingDialogCallBack(callBack);
    }

    public void setToastCallBack(Function2<Context, CharSequence, Unit> callBack) {
        DialogUtils.INSTANCE.setToastCallBack(callBack);
    }

    /**
     * Returns true only when the GPS provider is disabled and the open-location prompt was shown.
     * If GPS is on, or the system service is not a LocationManager, it shows nothing and returns
     * false.
     */
    public boolean checkShowLocationPermissionDialog() {
        Object locationServiceManager = MainApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if(locationServiceManager instanceof LocationManager){
            LocationManager locationManager = (LocationManager)locationServiceManager;
            if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                final String title = MainApplication.getInstance().getResources().getString(R.string.navi_open_location);
                final String content = MainApplication.getInstance().getResources().getString(R.string.navi_open_location_hint_message);
                // Both actions are null, so the dialog gives no callback to this class; the caller
                // learns of the prompt only through the return value.
                DialogUtils.INSTANCE.showConfirmDialog(
                        title, content, null, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a static field, so the value is shared by all SytarenMapView instances.
     */
    public int getDirectionMode() {
        return SytarenMapView.mDirectionMode;
    }

    /**
     * Converts the SDK's current coordinate type to its string form.
     */
    public String getCoordType() {
        return SDKInitializer.getCoordType().toString();
    }
}
