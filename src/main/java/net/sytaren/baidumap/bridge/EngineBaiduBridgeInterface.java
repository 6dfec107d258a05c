package net.sytaren.baidumap.bridge;

import net.sytaren.baidumap.model.SafeAreaConfig;

/**
 * What the display engine tells the map module about the screen it draws on.
 */
public interface EngineBaiduBridgeInterface {
    boolean isMirrorLand();

    int getBaiduLayoutType();

    boolean isScreenCircle();

    SafeAreaConfig getSafeAreaConfig();
}
