/*
 * Tracks the start and stop type of the current navigation session and broadcasts navigation
 * status events to registered BMapBridge.OnNaviStatusCallback listeners. Every broadcast is handed
 * to CBThreadPoolExecutor.runOnMainThread, and so are the state changes made inside those tasks.
 * stopNavigation saves the stop reason and then asks either the bike helper or the route guide
 * manager to stop. onNaviExit reads the saved stop type and passes it to listeners. onStartNavi
 * resets the stop type, so a reason left over from an earlier session is not reported again.
 */
package net.sytaren.baidumap.inter;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * Sytaren get navigation status.
 * 普通导航、骑行导航、步行导航 状态回调
 */
public class BdMpaNaviStatusListener {
    private final String TAG = "BdMpaNaviStatusCallBack";
    /**
     * 导航状态
     */
    private final ListenerImp<BMapBridge.OnNaviStatusCallback> mNaviStatusCallbacks = new ListenerImp<>();
    /**
     * 导航开始状态
     */
    public BMapBridge.StartType mNaviStartType;
    /**
     * 导航停止状态
     */
    public BMapBridge.StopType mNaviStopType;

    /**
     * 构造函数
     */
    public BdMpaNaviStatusListener() {
        L.d(TAG, "BdMpaNaviStatusCallBack init");
        // Both start at DEFAULT, so the getters return DEFAULT rather than null until a session
        // sets them.
        mNaviStartType = BMapBridge.StartType.DEFAULT;
        mNaviStopType = BMapBridge.StopType.DEFAULT;
    }

    /**
     * 设置导航状态监听
     * @param callback 导航状态监听
     */
    public void addListener(BMapBridge.OnNaviStatusCallback callback) {
        L.d(TAG, "addListener callback=" + callback);
        mNaviStatusCallbacks.addListener(callback);
    }

    /**
     * 移除导航状态监听
     * @param callback 导航状态监听
     */
    public void removeListener(BMapBridge.OnNaviStatusCallback callback) {
        L.d(TAG, "removeListener callback=" + callback);
        mNaviStatusCallbacks.removeListener(callback);
    }

    /**
     * 获取导航停止状态
     * @return  导航停止状态
     */
    public BMapBridge.StopType getNaviStopType() {
        return mNaviStopType;
    }

    /**
     * 设置导航退出标记
     *
     * @param naviExitType 导航退出标记
     */
    public void setNaviExitType(BMapBridge.StopType naviExitType) {
        this.mNaviStopType = naviExitType;
    }

    /**
     * 获取导航开始状态
     * @return 导航开始状态
     */
    public BMapBridge.StartType getNaviStartType() {
        return mNaviStartType;
    }

    /**
     * 设置导航开始状态
     * @param naviStartType 导航开始状态
     */
    public void setNaviStartType(BMapBridge.StartType naviStartType) {
        this.mNaviStartType = naviStartType;
    }

    /**
     * 导航开始
     * @param naviStartType 导航开始状态
     */
    public void onStartNavi(final BMapBridge.StartType naviStartType) {
        L.d(TAG, "onStartNavi mNaviStartType=" + naviStartType);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            setNaviStartType(naviStartType);
            // Clears any stop reason saved by an earlier stopNavigation before listeners hear
            // about the new start.
            setNaviExitType(BMapBridge.StopType.DEFAULT);
            mNaviStatusCallbacks.notifyAll(callback -> callback.onNaviStart(naviStartType));
        });
    }

    /**
     * 导航退出
     */
    public void onNaviExit() {
        // The engine notice, the SDK flags and the location shutdown run at once on the caller's
        // thread. Only the listener broadcast is queued, so listeners run after navigation is
        // already marked false.
        L.d(TAG, "onNaviExit mNaviExitType=" + mNaviStopType);
        //通知引擎导航已结束
        EngineBaiduBridge.getImpl().notifyNaviStatus(false);
        SytarenBaiduMapSdk.get().setNavigation(false);
        SytarenBaiduMapSdk.get().setMiniMapResume(false);
        //退出导航后关闭对应的定位
        BdLocationManager.get().disableLocInForeground();
        // mNaviStopType is read when the task runs, not when onNaviExit is called. A type saved by
        // stopNavigation's queued task before this one runs is therefore what listeners receive.
        CBThreadPoolExecutor.runOnMainThread(() -> mNaviStatusCallbacks.notifyAll(callback -> callback.onNaviExit(mNaviStopType)));
    }

    /**
     * 退出路径规划
     */
    public void onExitRoutePlan() {
        L.d(TAG, "onExitRoutePlan");
        CBThreadPoolExecutor.runOnMainThread(() -> mNaviStatusCallbacks.notifyAll(BMapBridge.OnNaviStatusCallback::onExitRoutePlan));
    }

    /**
     * 拒绝达成协议
     */
    public void onRefuseProtocol() {
        CBThreadPoolExecutor.runOnMainThread(() -> mNaviStatusCallbacks.notifyAll(BMapBridge.OnNaviStatusCallback::onRefuseProtocol));
    }

    /**
     * Home点击回调
     * @param type 地图类型
     */
    public void onHomeClick(int type) {
        L.d(TAG, "onHomeClick");
        CBThreadPoolExecutor.runOnMainThread(() -> mNaviStatusCallbacks.notifyAll(callback -> callback.onHomeClick(type)));
    }

    /**
     * 停止导航
     * @param naviExitType 导航停止状态
     */
    public void stopNavigation(BMapBridge.StopType naviExitType) {
        L.d(TAG, "stopNavigation NaviExitType=" + naviExitType);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // When no navigation is running, only the route plan is exited. The stop type is left
            // unchanged and no SDK stop call is made.
            if (!SytarenBaiduMapSdk.get().isNavigation()) {
                // 未在导航中，直接退出路线规划
                SytarenBaiduMapSdk.get().onExitRoutePlan();
                return;
            }
            //保存导航退出类型
            setNaviExitType(naviExitType);
            SytarenBaiduMapSdk.get().setNavigation(false);
            BdLocationManager.get().disableLocInForeground();
            // BIKE uses the bike navigation helper; every other vehicle type falls through to the
            // route guide manager.
            if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) { // 骑行
                BikeNavigateHelper.getInstance().quit();
            } else {
                BaiduNaviManagerFactory.getRouteGuideManager().stopNavi();
            }
        });
    }
}
