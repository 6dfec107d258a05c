/*
 * Receives bike navigation guidance from the map SDK, copies each update into one shared
 * BikeNaviInfo, then tells every registered BikeDataInterface listener through ListenerImp,
 * synchronously on the thread that delivered the callback. Because the snapshot is written before
 * listeners run, they and callers of getBikeNaviInfo read the same current state. Navigation ends
 * through ibNaviStatusListener, which calls onNaviExit and then onArriveDest; the latter announces
 * the end, informs the navi status listener, clears the snapshot with release and notifies
 * listeners last.
 */
package net.sytaren.baidumap.inter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

public class BdMpaBikeInfoCallBack implements IBRouteGuidanceListener {
    private final String TAG = "BdMpaBikeInfoCallBack";
    /**
     * Owned by this instance; nulls and duplicate listeners are ignored on add.
     */
    private final ListenerImp<BMapBridge.BikeDataInterface> listenerImp;
    /**
     * The one snapshot that all callbacks write in place; it is handed out by reference, so
     * holders see later updates and clears.
     */
    private final BMapBridge.BikeNaviInfo bikeNaviInfo;

    public BdMpaBikeInfoCallBack() {
        listenerImp = new ListenerImp<>();
        bikeNaviInfo = new BMapBridge.BikeNaviInfo();
    }

    /**
     * Empties the snapshot: strings become empty, counters zero and the three sub-objects null, to
     * be recreated by their next callbacks. Listeners are not told.
     */
    public void release() {
        if (bikeNaviInfo.routeIconInfo != null) {
            bikeNaviInfo.routeIconInfo = null;
        }
        if (bikeNaviInfo.bikeRouteDetailInfo != null) {
            bikeNaviInfo.bikeRouteDetailInfo = null;
        }
        if (bikeNaviInfo.bikeSimpleMapInfo != null) {
            bikeNaviInfo.bikeSimpleMapInfo = null;
        }
        bikeNaviInfo.guideOne = "";
        bikeNaviInfo.guideTwo = "";
        bikeNaviInfo.remainDistanceStr = "";
        bikeNaviInfo.remainDistance = 0;
        bikeNaviInfo.remainTimeStr = "";
        bikeNaviInfo.remainTime = 0;
    }

    public void addListener(BMapBridge.BikeDataInterface callback) {
        L.d(TAG, "addListener callback = " + callback);
        listenerImp.addListener(callback);
    }

    public void removeListener(BMapBridge.BikeDataInterface callback) {
        L.d(TAG, "removeListener callback = " + callback);
        listenerImp.removeListener(callback);
    }

    /**
     * Returns the live object, not a copy, so its fields change as callbacks arrive.
     */
    public BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return bikeNaviInfo;
    }

    /**
     * 设置诱导icon及名称。
     */
    @Override
    public void onRouteGuideIconInfoUpdate(final IBRouteIconInfo iBRouteIconInfo) {
        // The holder is created even when the SDK passes null, so listeners always get a non-null
        // routeIconInfo that keeps any earlier icon and name.
        if (bikeNaviInfo.routeIconInfo == null)
            bikeNaviInfo.routeIconInfo = new BMapBridge.IBikeRouteIconInfo();
        if (iBRouteIconInfo != null) {
            bikeNaviInfo.routeIconInfo.setIconDrawable(iBRouteIconInfo.getIconDrawable());
            bikeNaviInfo.routeIconInfo.setIconName(iBRouteIconInfo.getIconName());
        }
        L.d(TAG, "onRouteGuideIconInfoUpdate iconName:" + bikeNaviInfo.routeIconInfo.getIconName());
        listenerImp.notifyAll(bikeDataInterface -> bikeDataInterface.onRouteGuideIconInfoUpdate(bikeNaviInfo.routeIconInfo));
    }

    /**
     * 设置诱导icon
     *
     * @param drawable 诱导icon
     */
    @Override
    public void onRouteGuideIconUpdate(final Drawable drawable) {
        L.d(TAG, "onRouteGuideIconUpdate");
        if (bikeNaviInfo.routeIconInfo == null) {
            bikeNaviInfo.routeIconInfo = new BMapBridge.IBikeRouteIconInfo();
        }
        // Only the drawable changes; a name from an earlier icon-info callback is kept.
        bikeNaviInfo.routeIconInfo.setIconDrawable(drawable);
        listenerImp.notifyAll(bikeDataInterface -> bikeDataInterface.onRouteGuideIconUpdate(bikeNaviInfo.routeIconInfo.iconDrawable));
    }

    /**
     * 设置主辅诱导文本信息。
     */
    @Override
    public void onRoadGuideTextUpdate(final CharSequence guideOne, final CharSequence guideTwo) {
        L.d(TAG, "onRoadGuideTextUpdate guideOne=" + guideOne + " guideTwo=" + guideTwo);
        // Text of zero or one character counts as empty, e.g. "A" is stored as "" while "Go" is
        // kept.
        if (!TextUtils.isEmpty(guideOne) && guideOne.length() > 1) {
            bikeNaviInfo.setGuideOne(guideOne.toString());
        } else {
            bikeNaviInfo.setGuideOne("");
        }
        if (!TextUtils.isEmpty(guideTwo) && guideTwo.length() > 1) {
            bikeNaviInfo.setGuideTwo(guideTwo.toString());
        } else {
            bikeNaviInfo.setGuideTwo("");
        }
        // Listeners get the cleaned stored values, not the raw arguments.
        listenerImp.notifyAll(bdi -> bdi.onRoadGuideTextUpdate(bikeNaviInfo.guideOne, bikeNaviInfo.guideTwo));
    }

    /**
     * 底部剩余距离信息
     *
     * @param charSequence 剩余距离信息
     */
    @Override
    public void onRemainDistanceUpdate(final CharSequence charSequence) {
        L.d(TAG, "onRemainDistanceUpdate charSequence=" + charSequence);
        // The snapshot keeps "" for null or empty text, yet listeners receive the raw argument,
        // which may be null.
        bikeNaviInfo.setRemainDistanceStr(TextUtils.isEmpty(charSequence) ? "" : charSequence.toString());
        listenerImp.notifyAll(bdi -> bdi.onRemainDistanceUpdate(charSequence));
    }

    /**
     * 底部剩余距离信息
     *
     * @param remainDistance 剩余距离(单位：米)
     */
    @Override
    public void onRemainDistanceUpdate(final int remainDistance) {
        L.d(TAG, "onRemainDistanceUpdate remainDistance=" + remainDistance);
        // Stored and forwarded unchanged; zero or negative values are not filtered.
        bikeNaviInfo.setRemainDistance(remainDistance);
        listenerImp.notifyAll(bdi -> bdi.onRemainDistanceUpdate(bikeNaviInfo.remainDistance));
    }

    /**
     * 底部剩余时间信息
     *
     * @param charSequence 剩余时间
     */
    @Override
    public void onRemainTimeUpdate(final CharSequence charSequence) {
        L.d(TAG, "onRemainTimeUpdate charSequence=" + charSequence);
        // As with the distance text, null is stored as "" but forwarded as it is.
        bikeNaviInfo.setRemainTimeStr(TextUtils.isEmpty(charSequence) ? "" : charSequence.toString());
        listenerImp.notifyAll(bdi -> bdi.onRemainTimeUpdate(charSequence));
    }

    /**
     * 底部剩余时间信息
     *
     * @param remainTime 剩余时间(单位：秒)
     */
    @Override
    public void onRemainTimeUpdate(final int remainTime) {
        L.d(TAG, "onRemainTimeUpdate remainTime=" + remainTime);
        bikeNaviInfo.setRemainTime(remainTime);
        listenerImp.notifyAll(bdi -> bdi.onRemainTimeUpdate(bikeNaviInfo.remainTime));
    }

    /**
     * GPS状态变化，正在获取GPS时改为显示弱信号提示
     *
     * @param charSequence gps提示
     * @param drawable     icon
     */
    @Override
    public void onGpsStatusChange(final CharSequence charSequence, final Drawable drawable) {
        L.d(TAG, "onGpsStatusChange charSequence=" + charSequence);
        // Only a hint containing the acquiring-GPS phrase replaces the icon and guide texts with
        // the weak-signal message; any other hint leaves the snapshot untouched.
        if (charSequence != null && charSequence.toString().contains("正在获取GPS")) {
            if (bikeNaviInfo.routeIconInfo == null)
                bikeNaviInfo.routeIconInfo = new BMapBridge.IBikeRouteIconInfo();
            bikeNaviInfo.routeIconInfo.setIconName("bsdk_drawable_rg_ic_gps.png");
            bikeNaviInfo.routeIconInfo.setIconDrawable(drawable);
            bikeNaviInfo.setGuideOne("GPS信号弱");
            bikeNaviInfo.setGuideTwo("请骑行到开阔地带");
        }
        listenerImp.notifyAll(bdi -> bdi.onGpsStatusChange(charSequence, drawable));
        // Text and icon are re-sent after the raw status so guide displays show the weak-signal
        // message; routeIconInfo can still be null here if no icon callback has arrived and the
        // hint did not match.
        listenerImp.notifyAll(bdi -> bdi.onRoadGuideTextUpdate(bikeNaviInfo.guideOne, bikeNaviInfo.guideTwo));
        listenerImp.notifyAll(bikeDataInterface -> bikeDataInterface.onRouteGuideIconInfoUpdate(bikeNaviInfo.routeIconInfo));
    }

    /**
     * 偏离路线过远
     *
     * @param charSequence 提示
     * @param drawable     icon
     */
    @Override
    public void onRouteFarAway(final CharSequence charSequence, final Drawable drawable) {
        L.d(TAG, "onRouteFarAway charSequence=" + charSequence);
        // Passed straight through; the snapshot is not changed.
        listenerImp.notifyAll(bikeDataInterface -> bikeDataInterface.onRouteFarAway(charSequence, drawable));
    }

    /**
     * 当偏航后进行重新算路时，调用此方法。
     *
     * @param charSequence 提示
     * @param drawable     icon
     */
    @Override
    public void onRoutePlanYawing(final CharSequence charSequence, final Drawable drawable) {
        L.d(TAG, "onRoutePlanYawing charSequence=" + charSequence);
        // Also a pass-through with no snapshot change.
        listenerImp.notifyAll(bikeDataInterface -> bikeDataInterface.onRoutePlanYawing(charSequence, drawable));
    }

    /**
     * 重算完成时调用此方法。
     */
    @Override
    public void onReRouteComplete() {
        L.d(TAG, "onReRouteComplete");
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onReRouteComplete);
    }

    /**
     * 导航退出回调
     */
    public void onNaviExit() {
        // Records CLICK as the exit type before listeners hear of the exit; this method neither
        // clears the snapshot nor ends navigation itself.
        BdNaviDataManager.get().getNaviStatusListener().setNaviExitType(BMapBridge.StopType.CLICK);
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onNaviExit);
    }

    /**
     * 到达目的地，结束导航
     */
    @Override
    public void onArriveDest() {
        L.d(TAG, "onArriveDest");
        // Order matters: release runs before listeners are told, so a listener that reads
        // getBikeNaviInfo in onArriveDest sees the cleared snapshot.
        EngineBaiduBridge.getImpl().onPlayTTSText("导航结束", 1, "");
        BdNaviDataManager.get().getNaviStatusListener().onNaviExit();
        this.release();
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onArriveDest);
    }

    /**
     * 诱导触发震动的回调
     */
    @Override
    public void onVibrate() {
        L.d(TAG, "onVibrate");
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onVibrate);
    }

    /**
     * 骑行路线详情（海拔、速度等）
     *
     * @param bikeRouteDetailInfo 骑行路线详情
     */
    @Override
    public void onGetRouteDetailInfo(final BikeRouteDetailInfo bikeRouteDetailInfo) {
        L.d(TAG, "onGetRouteDetailInfo bikeRouteDetailInfo=" + GsonUtils.toJson(bikeRouteDetailInfo));
        // Created even for a null argument; only these five fields are copied, so earlier values
        // stay when the SDK sends null.
        if (bikeNaviInfo.bikeRouteDetailInfo == null)
            bikeNaviInfo.bikeRouteDetailInfo = new BMapBridge.IBikeRouteDetailInfo();
        if (bikeRouteDetailInfo != null) {
            bikeNaviInfo.bikeRouteDetailInfo.altitude = bikeRouteDetailInfo.altitude;
            bikeNaviInfo.bikeRouteDetailInfo.avSpeed = bikeRouteDetailInfo.avSpeed;
            bikeNaviInfo.bikeRouteDetailInfo.diffAltitude = bikeRouteDetailInfo.diffAltitude;
            bikeNaviInfo.bikeRouteDetailInfo.speed = bikeRouteDetailInfo.speed;
            bikeNaviInfo.bikeRouteDetailInfo.maxSpeed = bikeRouteDetailInfo.maxSpeed;
        }
        listenerImp.notifyAll(bdi -> bdi.onGetRouteDetailInfo(bikeNaviInfo.bikeRouteDetailInfo));
    }

    /**
     * 定位图层刷新后调用此方法.
     */
    @Override
    public void onNaviLocationUpdate() {
        L.d(TAG, "onNaviLocationUpdate");
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onNaviLocationUpdate);
    }

    /**
     * 骑行简单地图,获取信息图层展现需要的数据，需要数据更新时会被调用.
     *
     * @param bikeSimpleMapInfo bikeSimpleMapInfo
     */
    @Override
    public void onSimpleMapInfoUpdate(final BikeSimpleMapInfo bikeSimpleMapInfo) {
        L.d(TAG, "onSimpleMapInfoUpdate bikeSimpleMapInfo=" + GsonUtils.toJson(bikeSimpleMapInfo));
        // Same pattern as the route detail: a lazily created holder with four fields copied
        // through the SDK getters.
        if (bikeNaviInfo.bikeSimpleMapInfo == null)
            bikeNaviInfo.bikeSimpleMapInfo = new BMapBridge.IBikeSimpleMapInfo();
        if (bikeSimpleMapInfo != null) {
            bikeNaviInfo.bikeSimpleMapInfo.distToNextGP = bikeSimpleMapInfo.getDistToNextGP();
            bikeNaviInfo.bikeSimpleMapInfo.nextRouteName = bikeSimpleMapInfo.getNextRouteName();
            bikeNaviInfo.bikeSimpleMapInfo.nextStepTurnMsg = bikeSimpleMapInfo.isNextStepTurnMsg();
            bikeNaviInfo.bikeSimpleMapInfo.paragraphLength = bikeSimpleMapInfo.getParagraphLength();
        }

        listenerImp.notifyAll(bdi -> bdi.onSimpleMapInfoUpdate(bikeNaviInfo.bikeSimpleMapInfo));
    }

    /**
     * Guide kind changes are ignored and not forwarded.
     */
    @Override
    public void onRouteGuideKind(final RouteGuideKind kind) {

    }


    /**
     * A single SDK exit event runs both handlers, so a user exit also plays the end announcement
     * and listeners get onNaviExit followed by onArriveDest; the CLICK exit type is recorded
     * before the status listener's onNaviExit runs.
     */
    private final IBNaviStatusListener ibNaviStatusListener = () -> {
        L.d(TAG, "onNaviExit");
        onNaviExit();
        onArriveDest();
    };

    /**
     * 导航退出监听：按主动退出处理后结束导航
     */
    public IBNaviStatusListener getIbNaviStatusListener() {
        // Returns the same lambda instance on every call.
        return ibNaviStatusListener;
    }

}
