// Stand-in for the host product's DisplayUtil: dp to pixels by the display density.
package net.fennora.sytaren.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
