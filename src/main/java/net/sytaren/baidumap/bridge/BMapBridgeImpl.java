/*
 * Implements the map bridge interface by forwarding each call to the SDK's singleton managers for
 * auth, settings, navigation data, search, map state and location. Route work goes to either a
 * bike or a car route manager, chosen on each call from the current vehicle type, so switching the
 * vehicle redirects later calls without re-registering anything. Route plan and preference
 * listeners are instead added to both managers at once. The class keeps a single piece of state, a
 * RoutePlanInfo instance that getRoutePlanInfo updates with the active preference and that
 * getLastRoutePlan returns as it is.
 */
package net.sytaren.baidumap.bridge;

import android.app.Application;
import android.content.Context;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.inter.LoadAuthCallBack;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.BikeRoutePlanManager;
import net.sytaren.baidumap.utils.BMapAuthManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapBridgeInterface;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class BMapBridgeImpl implements BMapBridgeInterface {
    private static final String TAG = "BMapBridgeImpl";
    /**
     * One shared instance is handed out by both getRoutePlanInfo and getLastRoutePlan, and in this
     * class only its preference field is written.
     */
    private final BMapBridge.RoutePlanInfo mRoutePlanInfo = new BMapBridge.RoutePlanInfo();


    public BMapBridgeImpl() {

    }


    @Override
    public void initialize(Application application, boolean isAgree, boolean enableLog, BMapBridge.LicenseListener client) {
        // The auth manager is set up before the engine bridge's init, with the agreement and
        // logging flags passed through unchanged.
        BMapAuthManager.get().initialize(application, isAgree, enableLog, client);
        EngineBaiduBridge.getImpl().init();
    }

    @Override
    public void setVehicleType(BMapBridge.Vehicle vehicle) {
        // Stores the enum's numeric value, and getVehicleType maps the stored index back to an
        // enum through valueVehicleOf.
        BdMapSettingManager.getInstance().getSetting().setVehicleType(vehicle.value);
    }

    @Override
    public BMapBridge.Vehicle getVehicleType() {
        int index = BdMapSettingManager.getInstance().getVehicleType();
        return BMapBridge.get().valueVehicleOf(index);
    }


    @Override
    public void registerNaviDataCallBack(BMapBridge.NaviDataInterface client) {
        BdNaviDataManager.get().registerNaviDataCallBack(client);
    }

    @Override
    public void unregisterNaviDataCallBack(BMapBridge.NaviDataInterface client) {
        BdNaviDataManager.get().unregisterNaviDataCallBack(client);
    }

    @Override
    public void registerNaviViewCallBack(BMapBridge.NaviViewInterface client) {
        BdNaviDataManager.get().registerNaviViewCallBack(client);
    }

    @Override
    public void unregisterNaviViewCallBack(BMapBridge.NaviViewInterface client) {
        BdNaviDataManager.get().unregisterNaviViewCallBack(client);
    }

    @Override
    public void registerNaviStatusCallback(BMapBridge.OnNaviStatusCallback client) {
        BdNaviDataManager.get().registerNaviStatusCallback(client);
    }

    @Override
    public void unregisterNaviStatusCallback(BMapBridge.OnNaviStatusCallback client) {
        BdNaviDataManager.get().unregisterNaviStatusCallback(client);
    }

    @Override
    public void registerBikeDataCallBack(BMapBridge.BikeDataInterface client) {
        BdNaviDataManager.get().registerBikeDataCallBack(client);
    }

    @Override
    public void unregisterBikeDataCallBack(BMapBridge.BikeDataInterface client) {
        BdNaviDataManager.get().unregisterBikeDataCallBack(client);
    }

    @Override
    public void registerPreferenceCallback(BMapBridge.RoutePreferenceChangeListener listener) {
        // The listener is added to both the bike and the car manager, so it keeps receiving
        // changes after the vehicle type is switched.
        BikeRoutePlanManager.get().addPreferenceChangeListener(listener);
        BdRoutePlanManager.get().addPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterPreferenceCallback(BMapBridge.RoutePreferenceChangeListener listener) {
        BikeRoutePlanManager.get().removePreferenceChangeListener(listener);
        BdRoutePlanManager.get().removePreferenceChangeListener(listener);
    }

    @Override
    public void registerSearchResultListener(BMapBridge.OnSearchResultCallback client) {
        BdSearchManager.get().registerSearchResultListener(client);
    }

    @Override
    public void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback client) {
        BdSearchManager.get().unregisterSearchResultListener(client);
    }

    @Override
    public void registerRoutePlanListener(BMapBridge.RoutePlanListener listener) {
        // Uses the same dual registration as preferences, so route plan results arrive from
        // whichever manager did the planning.
        BikeRoutePlanManager.get().addRoutePlanCallBack(listener);
        BdRoutePlanManager.get().addRoutePlanCallBack(listener);
    }

    @Override
    public void unregisterRoutePlanListener(BMapBridge.RoutePlanListener listener) {
        BikeRoutePlanManager.get().removeRoutePlanCallBack(listener);
        BdRoutePlanManager.get().removeRoutePlanCallBack(listener);
    }

    @Override
    public void registerMapStatusCallback(BMapBridge.OnMapStatusCallback onMapStatusCallback) {
        BdMapManager.get().addListener(onMapStatusCallback);
    }

    @Override
    public void unregisterMapStatusCallback(BMapBridge.OnMapStatusCallback onMapStatusCallback) {
        BdMapManager.get().removeListener(onMapStatusCallback);
    }


    @Override
    public boolean getAuthKeyResult() {
        return BMapAuthManager.get().isAuthKeyBMap();
    }

    @Override
    public void release() {
        L.d(TAG, "release");
        // Teardown order matters here. Navigation is first stopped as a click stop and the exit
        // event is sent through the status listener. Then the SDK's navigation and route flags are
        // cleared. Only after that are the navigation registration, the map manager and the
        // location manager released.
        stopNavigation(BMapBridge.StopType.CLICK);
        BdNaviDataManager.get().getNaviStatusListener().onNaviExit();
        SytarenBaiduMapSdk.get().setNavigation(false);
        SytarenBaiduMapSdk.get().setRoutePlan(false);
        BdNaviDataManager.get().unregisterBdNavi();
        BdMapManager.get().release();
        BdLocationManager.get().release();
    }

    @Override
    public void loadMiniAuth(String miniAuthKey, String uuid, BMapBridge.LicenseListener client) {
        // Adapts the auth manager's callback to the caller's listener; with a null client both
        // success and error results are dropped.
        BMapAuthManager.get().loadAuth(miniAuthKey, uuid, new LoadAuthCallBack() {
            @Override
            public void onSuccess(boolean state) {
                if (client != null) {
                    client.onSuccess(state);
                }
            }

            @Override
            public void onError(int Code, String response) {
                if (client != null) {
                    client.onError(Code, response);
                }
            }
        });
    }

    @Override
    public boolean getAuthMiniResult() {
        return BMapAuthManager.get().isAuthMiniBMap();
    }

    @Override
    public boolean isNavigation() {
        return SytarenBaiduMapSdk.get().isNavigation();
    }

    @Override
    public BMapBridge.NavigationInfo getNavigationInfo() {
        return BdNaviDataManager.get().getNavigationInfo();
    }

    @Override
    public BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return BdNaviDataManager.get().getBikeNaviInfo();
    }

    @Override
    public BMapBridge.RoutePlanInfo getRoutePlanInfo() {
        // On each call the preference is read fresh from the manager for the current vehicle and
        // written into the shared instance, so references returned earlier see the change too.
        mRoutePlanInfo.preference = isVehicleBike() ? BikeRoutePlanManager.get().getPreference() : BdRoutePlanManager.get().getPreference();
        return mRoutePlanInfo;
    }

    @Override
    public void setPreference(BMapBridge.Preference preference) {
        // With no network a toast is shown and neither manager's preference is changed.
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            DialogUtils.INSTANCE.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.map_sdk_no_network));
            return;
        }

        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setPreference(preference);
        } else {
            BdRoutePlanManager.get().setPreference(preference);
        }
    }

    @Override
    public void setPreference(String name) {
        // The name is resolved against the bike or the navigation preference set depending on the
        // vehicle, and the result then goes through the same network check.
        setPreference(isVehicleBike() ? BMapBridge.get().nameBikePreferenceOf(name) : BMapBridge.get().nameNaviPreferenceOf(name));
    }

    @Override
    public void startNavigation(BMapBridge.StartType startType) {
        // true is passed only for navigation started by speech; every other StartType passes
        // false.
        SytarenBaiduMapSdk.get().startNavigation(startType == BMapBridge.StartType.SPEECH);
    }

    @Override
    public void stopNavigation(BMapBridge.StopType stopType) {
        // Stopping goes through the navigation status listener with the given stop type.
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(stopType);
    }

    @Override
    public void onExitRoutePlan() {
        SytarenBaiduMapSdk.get().onExitRoutePlan();
    }

    @Override
    public void planRoute(BMapBridge.RoutePlanInfo routePlanInfo) {
        planRoute(MainApplication.getInstance(), routePlanInfo);
    }

    @Override
    public void planRoute(Context context, BMapBridge.RoutePlanInfo routePlanInfo) {
        // When the location-permission dialog check returns true, planning is skipped and no route
        // listener is called.
        if (SytarenBaiduMapSdk.get().checkShowLocationPermissionDialog()) {
            return;
        }
        // Device supports car navigation but not bike navigation: fall back to CAR
        int naviMode = EngineBaiduBridge.getImpl().supportBaiDuNaviMode();
        // With naviMode 1, bit 4 is clear and bit 1 is set, so a BIKE vehicle becomes CAR. With 5
        // the bit-4 test fails and BIKE is kept. With 0 the bit-1 test fails and BIKE is also
        // kept.
        if (isVehicleBike() && (naviMode & 4) == 0
                && (naviMode & 1) != 0) {
            L.d(TAG, "planRoute: four-wheel device + BIKE → switch to CAR");
            BMapBridge.get().setVehicleType(BMapBridge.Vehicle.CAR);
        }
        // isVehicleBike is asked again, so a fallback just made above leads to the car manager.
        // The other mode's route layer is cleared first so only one mode's routes stay drawn.
        if (isVehicleBike()) {
            BdRoutePlanManager.get().clearRouteLayer();
            BikeRoutePlanManager.get().onPlanRoute(context, routePlanInfo);
        } else {
            BikeRoutePlanManager.get().clearRouteLayer();
            BdRoutePlanManager.get().onPlanRoute(context, routePlanInfo);
        }
    }

    @Override
    public BMapBridge.RoutePlanInfo getLastRoutePlan() {
        // Returns the shared instance without refreshing its preference, unlike getRoutePlanInfo.
        return mRoutePlanInfo;
    }

    @Override
    public void onRefreshRoutePlan(Context context) {
        // Follows the same one-layer rule as planRoute: the idle manager's routes are cleared
        // before the active manager refreshes.
        if (isVehicleBike()) {
            BdRoutePlanManager.get().clearRouteLayer();
            BikeRoutePlanManager.get().onRefreshRoutePlan(context);
        } else {
            BikeRoutePlanManager.get().clearRouteLayer();
            BdRoutePlanManager.get().onRefreshRoutePlan(context);
        }
    }

    @Override
    public void planRouteContinue(Context context, boolean isAuto) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().planRouteContinue(context, isAuto);
        } else {
            BdRoutePlanManager.get().planRouteContinue(context, isAuto);
        }
    }


    @Override
    public void onClearRoutePlan() {
        // Clears only the active mode's layer, so routes drawn by the other manager stay on the
        // map.
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().clearRouteLayer();
        } else {
            BdRoutePlanManager.get().clearRouteLayer();
        }
    }


    @Override
    public void setRouteMargin(int left, int top, int right, int bottom) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setRoutePlanMargin(left, top, right, bottom);
        } else {
            BdRoutePlanManager.get().setRoutePlanMargin(left, top, right, bottom);
        }
    }

    @Override
    public void setRouteClickedListener(BMapBridge.RouteClickedListener listener) {
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().setRouteClickedListener(listener);
        } else {
            BdRoutePlanManager.get().setRouteClickedListener(listener);
        }
    }

    @Override
    public void onRoutePlanSelect(int position) {
        // position is passed unchanged to the active manager, which decides what range is valid.
        if (isVehicleBike()) {
            BikeRoutePlanManager.get().onRoutePlanSelect(position);
        } else {
            BdRoutePlanManager.get().onRoutePlanSelect(position);
        }
    }


    @Override
    public void searchSuggestion(String city, String key) {
        BdSearchManager.get().searchSuggestion(city, key);
    }


    public boolean isVehicleBike() {
        // Evaluated on every call, so each dispatch follows the current vehicle setting.
        return BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
    }

}
