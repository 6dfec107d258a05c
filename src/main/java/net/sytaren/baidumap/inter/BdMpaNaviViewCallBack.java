/*
 * Adapts the navigation SDK's IBNaviViewListener view callbacks to the app's
 * BMapBridge.NaviViewInterface listeners held in a ListenerImp. Each override logs the event and
 * forwards it through notifyAll with the same arguments. The one exception is onBottomBarClick,
 * which turns the SDK Action into an int. Unlike the status listener, this class makes no hop
 * through runOnMainThread, so forwarding starts on the thread the SDK calls from. Listeners are
 * registered and removed with addListener and removeListener.
 */
package net.sytaren.baidumap.inter;

import com.baidu.navisdk.adapter.IBNaviViewListener;

import net.sytaren.baidumap.event.ListenerImp;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

/**
 * Sytaren get navigation call back.
 * 普通导航、骑行导航、步行导航 视图回调
 */
public class BdMpaNaviViewCallBack extends IBNaviViewListener {
    private final String TAG = "BdMpaNaviViewCallBack";

    /**
     * 导航视图接口
     */
    private final ListenerImp<BMapBridge.NaviViewInterface> interfaces = new ListenerImp<>();

    /**
     * 构造函数
     */
    public BdMpaNaviViewCallBack() {
        L.d(TAG, "BdMpaNaviViewCallBack init");
    }

    /**
     * 添加导航视图接口
     * @param naviViewInterface 导航视图监听
     */
    public void addListener(BMapBridge.NaviViewInterface naviViewInterface) {
        // Unlike the status listener's addListener, registration here is not logged.
        interfaces.addListener(naviViewInterface);
    }

    /**
     * 移除导航视图接口
     * @param naviViewInterface 导航视图监听
     */
    public void removeListener(BMapBridge.NaviViewInterface naviViewInterface) {
        interfaces.removeListener(naviViewInterface);
    }

    /**
     * 点击诱导面板主要区域回调
     */
    @Override
    public void onMainInfoPanCLick() {
        L.d(TAG, "onMainInfoPanCLick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onMainInfoPanCLick);
    }

    /**
     * 点击诱导路口放大区域回调
     */
    @Override
    public void onNaviTurnClick() {
        L.d(TAG, "onNaviTurnClick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onNaviTurnClick);
    }

    /**
     * 点击全览按钮回调
     * @param isFull 是否全览
     */
    @Override
    public void onFullViewButtonClick(boolean isFull) {
        L.d(TAG, "onFullViewButtonClick isFull=" + isFull);
        // The full-view flag is forwarded unchanged, so each listener sees the SDK's own true or
        // false.
        interfaces.notifyAll(naviViewInterface -> naviViewInterface.onFullViewButtonClick(isFull));
    }

    /**
     * 点击全览窗口回调
     * @param show 是否显示
     */
    @Override
    public void onFullViewWindowClick(boolean show) {
        L.d(TAG, "onFullViewWindowClick show=" + show);
        interfaces.notifyAll(naviViewInterface -> naviViewInterface.onFullViewWindowClick(show));
    }

    /**
     * 返回按钮回调
     */
    @Override
    public void onNaviBackClick() {
        L.d(TAG, "onNaviBackClick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onNaviBackClick);
    }

    /**
     * 底部导航条回调
     * @param action 底部导航条类型
     */
    @Override
    public void onBottomBarClick(final Action action) {
        L.d(TAG, "onBottomBarClick action=" + action);
        // Only Action.ContinueNavi maps to 0. Every other action maps to 1, so listeners cannot
        // tell the other actions apart. For example, ContinueNavi gives 0, and any other Action
        // value gives 1.
        interfaces.notifyAll(naviViewInterface -> naviViewInterface.onBottomBarClick((action == Action.ContinueNavi) ? 0 : 1));
    }

    /**
     * 点击导航设置
     */
    @Override
    public void onNaviSettingClick() {
        L.d(TAG, "onNaviSettingClick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onNaviSettingClick);
    }

    /**
     * 点击刷新按钮
     */
    @Override
    public void onRefreshBtnClick() {
        L.d(TAG, "onRefreshBtnClick");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onRefreshBtnClick);
    }

    /**
     * 地图放大级别回调
     * @param zoomLevel 地图放大级别
     */
    @Override
    public void onZoomLevelChange(int zoomLevel) {
        L.d(TAG, "onZoomLevelChange level=" + zoomLevel);
        // The zoom level is passed straight through, with no clamping or conversion.
        interfaces.notifyAll(naviViewInterface -> naviViewInterface.onZoomLevelChange(zoomLevel));
    }

    /**
     * 地图点击回调
     * @param x x坐标
     * @param y y坐标
     */
    @Override
    public void onMapClicked(double x, double y) {
        L.d(TAG, "onMapClicked x=" + x + " y=" + y);
        // The coordinates are forwarded as the SDK supplies them; this class does no conversion.
        interfaces.notifyAll(naviViewInterface -> naviViewInterface.onMapClicked(x, y));
    }

    /**
     * 地图移动回调
     */
    @Override
    public void onMapMoved() {
        L.d(TAG, "onMapMoved");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onMapMoved);
    }

    /**
     * 悬浮窗点击回调
     */
    @Override
    public void onFloatViewClicked() {
        L.d(TAG, "onFloatViewClicked");
        interfaces.notifyAll(BMapBridge.NaviViewInterface::onFloatViewClicked);
    }
}
