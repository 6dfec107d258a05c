/*
 * Singleton that answers screen-layout and vehicle questions by asking EngineBaiduBridge and
 * BMapBridge on every call, caching nothing, so each answer follows the bridges' current state.
 * The instance is created lazily through the holder class on the first get().
 */
package net.sytaren.baidumap;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.bridge.BMapBridge;

public class BMapNaviManagerFactory {

    private static final String TAG = "BMapNaviManagerFactory";

    public static BMapNaviManagerFactory get() {
        return Holder.INSTANCE;
    }

    public boolean isLand() {
        return EngineBaiduBridge.getImpl().isMirrorLand();
    }

    public boolean isLand2() {
        // True only when the bridge's layout type is exactly 2; any other value gives false.
        return EngineBaiduBridge.getImpl().getBaiduLayoutType() == 2;
    }
    public boolean isScreenCircle() {
        return EngineBaiduBridge.getImpl().isScreenCircle();
    }

    public BMapBridge.Vehicle getVehicleType() {
        return BMapBridge.get().getVehicleType();
    }

    private static class Holder {
        private final static BMapNaviManagerFactory INSTANCE = new BMapNaviManagerFactory();
    }
}
