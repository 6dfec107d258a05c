/*
 * A FrameLayout that pads its content by the insets from the engine bridge's SafeAreaConfig. It
 * uses zero padding when the config is null or the feature is switched off.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.SafeAreaConfig;
import net.fennora.sytaren.utils.L;

public class SafeAreaView extends FrameLayout {
    private static final String TAG = "SafeAreaView";
    /**
     * Field initializers run before the constructor body, so this is already true when padding is
     * first applied.
     */
    private boolean mEnable = true;

    public SafeAreaView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The config is read here once. Later config changes are picked up only when
        // setSafeAreaEnable actually changes the flag.
        applySafeAreaPadding();
    }

    public SafeAreaView(@NonNull Context context) {
        this(context, null);
    }

    public SafeAreaView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applySafeAreaPadding() {
        SafeAreaConfig safeAreaConfig = EngineBaiduBridge.getImpl().getSafeAreaConfig();
        L.d(TAG, "SafeAreaConfig=" + safeAreaConfig + " , mEnable=" + mEnable);
        if (safeAreaConfig != null && mEnable) {
            setPadding(safeAreaConfig.getPaddingLeft(), safeAreaConfig.getPaddingTop(),
                    safeAreaConfig.getPaddingRight(), safeAreaConfig.getPaddingBottom());
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    public void setSafeAreaEnable(boolean useSafeArea) {
        // Passing the current value does nothing, so repeated calls do not re-read the config.
        if (mEnable != useSafeArea) {
            mEnable = useSafeArea;
            applySafeAreaPadding();
        }
    }

    public boolean isSafeAreaEnable() {
        return mEnable;
    }
}
