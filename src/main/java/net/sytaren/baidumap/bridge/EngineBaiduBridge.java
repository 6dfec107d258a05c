package net.sytaren.baidumap.bridge;

import net.sytaren.baidumap.model.SafeAreaConfig;

/**
 * No head unit or cast screen here: the map is on the phone itself (portrait, square corners, no
 * safe-area insets).
 */
public class EngineBaiduBridge {

    private static final EngineBaiduBridgeInterface PHONE = new EngineBaiduBridgeInterface() {
        @Override
        public boolean isMirrorLand() {
            return false;
        }

        @Override
        public int getBaiduLayoutType() {
            return 0;
        }

        @Override
        public boolean isScreenCircle() {
            return false;
        }

        @Override
        public SafeAreaConfig getSafeAreaConfig() {
            return null;
        }
    };

    public static EngineBaiduBridgeInterface getImpl() {
        return PHONE;
    }
}
