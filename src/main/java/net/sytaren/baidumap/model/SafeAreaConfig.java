/*
 * Carries twenty integer layout values: padding, common margins, common component sizes, two
 * circle-layout values, and overall width, height, margin and display size. The values are set on
 * the nested Builder, and build() copies every one of them into a new instance. Afterwards the
 * instance exposes them only through getters and toString, and nothing in the class changes them.
 * Any value never set on the Builder stays at the int default of 0. The class does no checks on
 * range or sign.
 */
package net.sytaren.baidumap.model;

/**
 * <pre>
 *     desc   : 安全区统一配置
 * </pre>
 */
public class SafeAreaConfig {
    /**
     * Padding for each side. These fields are final, so they are fixed once the constructor has
     * copied them from the Builder.
     */
    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingRight;
    private final int paddingBottom;

    /**
     * The end margin is spelled commonMarginENd in the field, the getter and the Builder method
     * alike, so renaming it must touch all three.
     */
    private final int commonMarginTop;
    private final int commonMarginStart;
    private final int commonMarginENd;
    private final int commonMarginBottom;

    /**
     * Common size limits for individual parts of the layout. They are final and read only through
     * their getters.
     */
    private final int commonHudWidth;
    private final int commonHudHeight;
    private final int commonRoadNameMaxWidth;
    private final int commonCrossEnlargeHeight;
    private final int commonServerAreaHeight;

    /**
     * Unlike the fields above, these are not final, but the constructor is the only place that
     * assigns them.
     */
    private int circleShowHudWidth; //选择为圆形的导航显示最大宽度
    private int circleTopHudMargin; //圆形布局导航距离顶部距离

    /**
     * Overall size group. Like the circle values, these are non-final but written only in the
     * constructor, so an instance does not change after build().
     */
    private int width;
    private int height;
    private int margin;
    private int disPlayWidth;
    private int disPlayHeight;

    /**
     * Private, so build() is the only way to create an instance. It reads the Builder's private
     * fields directly, which a nested class allows. Because ints are copied, later Builder calls
     * do not affect this object.
     */
    private SafeAreaConfig(Builder builder) {
        paddingLeft = builder.paddingLeft;
        paddingTop = builder.paddingTop;
        paddingRight = builder.paddingRight;
        paddingBottom = builder.paddingBottom;
        commonMarginTop = builder.commonMarginTop;
        commonMarginStart = builder.commonMarginStart;
        commonMarginENd = builder.commonMarginENd;
        commonMarginBottom = builder.commonMarginBottom;
        commonHudWidth = builder.commonHudWidth;
        commonHudHeight = builder.commonHudHeight;
        commonRoadNameMaxWidth = builder.commonRoadNameMaxWidth;
        commonCrossEnlargeHeight = builder.commonCrossEnlargeHeight;
        commonServerAreaHeight = builder.commonServerAreaHeight;
        circleShowHudWidth = builder.circleShowHudWidth;
        circleTopHudMargin = builder.circleTopHudMargin;

        width = builder.width;
        height = builder.height;
        margin = builder.margin;
        disPlayWidth = builder.disPlayWidth;
        disPlayHeight = builder.disPlayHeight;
    }

    @Override
    public String toString() {
        // Lists all twenty values for logging. The two circle values are printed in the reverse
        // order of their field declarations.
        return "SafeAreaConfig{" +
            "paddingLeft=" + paddingLeft +
            ", paddingTop=" + paddingTop +
            ", paddingRight=" + paddingRight +
            ", paddingBottom=" + paddingBottom +
            ", commonMarginTop=" + commonMarginTop +
            ", commonMarginStart=" + commonMarginStart +
            ", commonMarginENd=" + commonMarginENd +
            ", commonMarginBottom=" + commonMarginBottom +
            ", commonHudWidth=" + commonHudWidth +
            ", commonHudHeight=" + commonHudHeight +
            ", commonRoadNameMaxWidth=" + commonRoadNameMaxWidth +
            ", commonCrossEnlargeHeight=" + commonCrossEnlargeHeight +
            ", commonServerAreaHeight=" + commonServerAreaHeight +
            ", circleTopHudMargin=" + circleTopHudMargin +
            ", circleShowHudWidth=" + circleShowHudWidth +
            ", width=" + width +
            ", height=" + height +
            ", margin=" + margin +
            ", disPlayWidth=" + disPlayWidth +
            ", disPlayHeight=" + disPlayHeight +
            '}';
    }

    /**
     * The getters return stored values exactly as given, with no scaling or fallback, so an unset
     * value reads as 0.
     */
    public int getCircleTopHudMargin() {
        return circleTopHudMargin;
    }

    public int getCircleShowHudWidth() {
        return circleShowHudWidth;
    }

    public int getDisPlayWidth() {
        return disPlayWidth;
    }

    public int getDisPlayHeight() {
        return disPlayHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMargin() {
        return margin;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getCommonMarginTop() {
        return commonMarginTop;
    }

    public int getCommonMarginStart() {
        return commonMarginStart;
    }

    public int getCommonMarginENd() {
        return commonMarginENd;
    }

    public int getCommonMarginBottom() {
        return commonMarginBottom;
    }

    public int getCommonHudWidth() {
        return commonHudWidth;
    }

    public int getCommonHudHeight() {
        return commonHudHeight;
    }

    public int getCommonRoadNameMaxWidth() {
        return commonRoadNameMaxWidth;
    }

    public int getCommonCrossEnlargeHeight() {
        return commonCrossEnlargeHeight;
    }

    public int getCommonServerAreaHeight() {
        return commonServerAreaHeight;
    }


    /**
     * A mutable accumulator. Each setter stores one value and returns the same Builder so calls
     * can be chained, and the order of calls does not change the result.
     */
    public static final class Builder {
        /**
         * These mirror the outer fields one to one. A field added to SafeAreaConfig needs a
         * matching field here, a setter and a copy line in the constructor, or it will always be
         * 0.
         */
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;

        private int commonMarginTop;
        private int commonMarginStart;
        private int commonMarginENd;
        private int commonMarginBottom;

        private int commonHudWidth;
        private int commonHudHeight;
        private int commonRoadNameMaxWidth;
        private int commonCrossEnlargeHeight;
        private int commonServerAreaHeight;
        private int circleTopHudMargin;
        private int circleShowHudWidth;

        private int width;
        private int height;
        private int margin;
        private int disPlayWidth;
        private int disPlayHeight;

        public Builder() {
        }

        /**
         * Calling a setter twice keeps only the last value.
         */
        public Builder paddingLeft(int val) {
            paddingLeft = val;
            return this;
        }

        public Builder paddingTop(int val) {
            paddingTop = val;
            return this;
        }

        public Builder paddingRight(int val) {
            paddingRight = val;
            return this;
        }

        public Builder paddingBottom(int val) {
            paddingBottom = val;
            return this;
        }

        public Builder commonMarginTop(int val) {
            commonMarginTop = val;
            return this;
        }

        public Builder commonMarginStart(int val) {
            commonMarginStart = val;
            return this;
        }

        public Builder commonMarginENd(int val) {
            commonMarginENd = val;
            return this;
        }

        public Builder commonMarginBottom(int val) {
            commonMarginBottom = val;
            return this;
        }

        public Builder commonHudWidth(int val) {
            commonHudWidth = val;
            return this;
        }

        public Builder commonHudHeight(int val) {
            commonHudHeight = val;
            return this;
        }

        public Builder commonRoadNameMaxWidth(int val) {
            commonRoadNameMaxWidth = val;
            return this;
        }

        public Builder commonCrossEnlargeHeight(int val) {
            commonCrossEnlargeHeight = val;
            return this;
        }

        public Builder commonServerAreaHeight(int val) {
            commonServerAreaHeight = val;
            return this;
        }

        public Builder width(int val) {
            width = val;
            return this;
        }

        public Builder height(int val) {
            height = val;
            return this;
        }

        public Builder margin(int val) {
            margin = val;
            return this;
        }

        public Builder disPlayWidth(int val) {
            disPlayWidth = val;
            return this;
        }

        public Builder disPlayHeight(int val) {
            disPlayHeight = val;
            return this;
        }

        public Builder circleShowHudWidth(int val) {
            circleShowHudWidth = val;
            return this;
        }

        public Builder circleTopHudMargin(int val) {
            circleTopHudMargin = val;
            return this;
        }

        /**
         * Each call makes a new, independent snapshot, so one Builder can be changed between calls
         * to produce several different configs. Calling it with no setters yields all zeros.
         */
        public SafeAreaConfig build() {
            return new SafeAreaConfig(this);
        }
    }
}
