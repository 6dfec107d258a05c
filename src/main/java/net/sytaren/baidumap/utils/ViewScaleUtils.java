/*
 * Resizes views by changing their layout params. autoSizeScale enlarges a view's layout box by a
 * factor, adds a 4dp margin, and then draws the view at the inverse scale, so its content lays out
 * in more room yet appears near its old size. scaleViewGroup multiplies the measured size of every
 * descendant by a factor.
 */
package net.sytaren.baidumap.utils;

import android.view.View;
import android.view.ViewGroup;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class ViewScaleUtils {

    private static final String TAG = "ViewScaleUtils";

    /**
     * Holds the factor last passed for the view whose id is R.id.fl_navi_container. It starts at
     * 1, and it becomes null if a null factor is passed for that view.
     */
    public static Float mirrorCustomScale = 1F;

    /**
     * 自动调整view大小
     */
    public static void autoSizeScale(final View view, final Float customScale) {

        L.d(TAG, "autoSizeScale view=" + view + " , customScale=" + customScale);

        if (view.getId() == R.id.fl_navi_container) {
            mirrorCustomScale = customScale;
            L.d(TAG, "autoSizeScale mirrorCustomScale=" + mirrorCustomScale);
        }

        // A null factor falls back to 1.25; the stored value above keeps whatever was passed,
        // including null.
        float scale = customScale != null ? customScale : 1.25F;
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // 设置View尺寸大小
        params.width = (int) ((float) view.getWidth() * scale) + DisplayUtil.dp2Px(view.getContext(), 4);
        params.height = (int) ((float) view.getHeight() * scale) + DisplayUtil.dp2Px(view.getContext(), 4);
        view.setLayoutParams(params);

        float resetScale = 1 / scale;
        // 适应反比缩小到自己的缩放
        view.setScaleX(resetScale);
        view.setScaleY(resetScale);
        view.requestLayout();
    }

    /**
     * Only descendants are resized; the group's own layout params are left as they are.
     */
    public static void scaleViewGroup(ViewGroup viewGroup, float scale) {
        int currentWidth = viewGroup.getWidth();
        int currentHeight = viewGroup.getHeight();

        // 遍历所有子View
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            int childWidth = child.getWidth();
            int childHeight = child.getHeight();

            // For example, a 200x100 child at scale 0.5 gets 100x50 params. The cast truncates, so
            // small fractions round down.
            int newChildWidth = (int) (childWidth * scale);
            int newChildHeight = (int) (childHeight * scale);

            if (child instanceof ViewGroup) {
                // 如果子View也是ViewGroup，递归调用
                scaleViewGroup((ViewGroup) child, scale);
            }

            // 更新子View的Layout参数
            ViewGroup.LayoutParams childParams = child.getLayoutParams();
            // 设置子View尺寸大小
            childParams.width = newChildWidth;
            childParams.height = newChildHeight;
            child.setLayoutParams(childParams);
        }
    }
}
