/*
 * Draws a horizontal track with evenly spaced segment dots, a progress fill up to a thumb, and up
 * to three labels below it, and lets the user drag or tap to pick a segment. init reads the XML
 * attributes and builds the paints once. onMeasure sizes the height from the thumb, track, dots
 * and labels, and onSizeChanged computes the dot x positions and puts the thumb on currentSegment.
 * Touch input moves thumbX freely while dragging, then getClosestSegment and animateThumbToSegment
 * snap it to a dot. A completed snap commits currentSegment and notifies the listener, and thumbX,
 * dotXPositions and snapAnimator are shared by drawing, touch handling and the animation.
 */
package com.velvomex.smartbike.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvomex.smartbike.R;

public class SegmentedSlider extends View {

    // Core configuration
    private int segmentCount;
    /**
     * Index of the selected dot; committed when a snap animation ends or by setCurrentSegment, and
     * reset to 0 by onSizeChanged if it is out of range.
     */
    private int currentSegment;

    // Slider visual properties
    private float trackHeight;
    private float dotRadius;
    private float borderWidth;

    // Paints
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint dotPaint;
    private Paint activeDotPaint;
    private Paint borderPaint;

    // Thumb properties
    private Drawable thumbDrawable;
    /**
     * Thumb size in pixels, taken from the drawable's intrinsic size (scaled down to at most three
     * track heights) or from twice the default radius; half the width also insets both track ends.
     */
    private int thumbWidth;
    private int thumbHeight;
    private Paint thumbPaint; // For default thumb drawn as circle
    private Paint thumbTextPaint;
    private float thumbRadiusDefault;

    // State tracking
    private float thumbX; // Current X position of the thumb center
    private boolean isDragging = false;
    /**
     * Pointer x from the previous drag event; each ACTION_MOVE adds the difference to thumbX, so
     * the thumb keeps its offset from the finger instead of jumping under it.
     */
    private float lastTouchX;
    /**
     * One snap at a time: starting a new snap or grabbing the thumb cancels this one, and a
     * cancelled snap does not commit its segment.
     */
    private ValueAnimator snapAnimator; // Running snap animation, if any

    /**
     * Extra inset inside the track ends before the dots are spaced; onSizeChanged drops it when
     * the width is too small for it.
     */
    private float dotPaddingHorizontal; // Horizontal padding to prevent dots from being cut off

    // 底部文字属性
    private float bottomTextMarginTop; // 底部文字到滑动条的距离
    private Paint bottomTextPaint; // 底部文字画笔
    private String leftBottomText; // 底部左侧文字
    private String centerBottomText; // 底部中间文字
    private String rightBottomText; // 底部右侧文字
    /**
     * Ascent-to-descent height of the label paint, fixed in init.
     */
    private float bottomTextHeight; // 底部文字的高度，用于onMeasure

    // Positions of segments
    private float[] dotXPositions;

    // Listener
    private OnSegmentChangeListener onSegmentChangeListener;

    // Interface for segment change callbacks
    public interface OnSegmentChangeListener {
        /**
         * Receives the new index after a completed snap changes the committed segment.
         */
        void onSegmentChanged(int newSegment);
    }

    public SegmentedSlider(Context context) {
        this(context, null);
    }

    public SegmentedSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Sets the dp defaults first so each XML dimension falls back to them, then reads the
     * attributes, sizes the thumb and builds the paints; the TypedArray is recycled only after its
     * last read.
     */
    private void init(Context context, AttributeSet attrs) {
        // Default values (in pixels)
        trackHeight = dpToPx(context, 10); // 轨道厚度 10dp
        dotRadius = dpToPx(context, 5); // 小圆点半径 5dp
        borderWidth = dpToPx(context, 2); // 边框宽度 2dp
        thumbRadiusDefault = dpToPx(context, 20); // 默认拇指半径 20dp
        dotPaddingHorizontal = dpToPx(context, 10);
        bottomTextMarginTop = dpToPx(context, 8); // 底部文字上边距 8dp

        // Read custom attributes from XML
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedSlider);

        // Defaults to ten segments with the first one selected; these values are not range-checked
        // here, and onSizeChanged resets an out-of-range currentSegment to 0.
        segmentCount = a.getInt(R.styleable.SegmentedSlider_segmentCount, 10);
        currentSegment = a.getInt(R.styleable.SegmentedSlider_currentSegment, 0);
        trackHeight = a.getDimension(R.styleable.SegmentedSlider_trackHeight, trackHeight);
        dotRadius = a.getDimension(R.styleable.SegmentedSlider_dotRadius, dotRadius);
        borderWidth = a.getDimension(R.styleable.SegmentedSlider_borderWidth, borderWidth);
        dotPaddingHorizontal =
                a.getDimension(
                        R.styleable.SegmentedSlider_dotPaddingHorizontal, dotPaddingHorizontal);
        bottomTextMarginTop =
                a.getDimension(
                        R.styleable.SegmentedSlider_bottomTextMarginTop, bottomTextMarginTop);

        // Colors
        int trackColor = a.getColor(R.styleable.SegmentedSlider_trackColor, Color.parseColor("#E0E0E0")); // Lighter gray
        int progressColor = a.getColor(R.styleable.SegmentedSlider_progressColor, Color.parseColor("#FF8C69")); // Orange
        int dotColor = a.getColor(R.styleable.SegmentedSlider_dotColor, Color.parseColor("#C0C0C0")); // Medium gray
        int activeDotColor = a.getColor(R.styleable.SegmentedSlider_activeDotColor, Color.parseColor("#FF4500")); // Darker orange
        int borderColor = a.getColor(R.styleable.SegmentedSlider_borderColor, Color.parseColor("#9E9E9E")); // Slightly darker gray
        int thumbColor = a.getColor(R.styleable.SegmentedSlider_thumbColor, Color.parseColor("#4CAF50")); // Green

        thumbDrawable = a.getDrawable(R.styleable.SegmentedSlider_thumbDrawable);
        if (thumbDrawable != null) {
            thumbWidth = thumbDrawable.getIntrinsicWidth();
            thumbHeight = thumbDrawable.getIntrinsicHeight();
            // 对自定义drawable限制大小
            int maxThumbSize = (int) (trackHeight * 3);
            if (thumbWidth > maxThumbSize || thumbHeight > maxThumbSize) {
                float scale = Math.min((float) maxThumbSize / thumbWidth, (float) maxThumbSize / thumbHeight);
                thumbWidth = (int) (thumbWidth * scale);
                thumbHeight = (int) (thumbHeight * scale);
            }
        } else {
            // 默认拇指
            thumbWidth = (int) (thumbRadiusDefault * 2);
            thumbHeight = (int) (thumbRadiusDefault * 2);
            thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            thumbPaint.setColor(thumbColor);
            thumbPaint.setStyle(Paint.Style.FILL);

            thumbTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            thumbTextPaint.setColor(Color.WHITE); // 默认文字颜色白色
            thumbTextPaint.setTextSize(thumbRadiusDefault); // 文本大小与半径相关
            thumbTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        // 底部文字属性
        int bottomTextColor = a.getColor(R.styleable.SegmentedSlider_bottomTextColor, Color.BLACK);
        // Labels default to black at 14dp; a missing label string stays null and is skipped when
        // measuring and drawing.
        float bottomTextSize = a.getDimension(R.styleable.SegmentedSlider_bottomTextSize, dpToPx(context, 14)); // 14dp 默认
        leftBottomText = a.getString(R.styleable.SegmentedSlider_leftBottomText);
        centerBottomText = a.getString(R.styleable.SegmentedSlider_centerBottomText);
        rightBottomText = a.getString(R.styleable.SegmentedSlider_rightBottomText);

        a.recycle(); // Recycle the TypedArray

        // Initialize Paints
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        activeDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeDotPaint.setColor(activeDotColor);
        activeDotPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setColor(bottomTextColor);
        bottomTextPaint.setTextSize(bottomTextSize);
        // 获取文本高度，用于测量
        Paint.FontMetrics fm = bottomTextPaint.getFontMetrics();
        bottomTextHeight = fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 滑动条所需的高度部分
        float sliderContentHeight = Math.max(0f, thumbHeight);
        sliderContentHeight = Math.max(sliderContentHeight, trackHeight + borderWidth); // Border can extend beyond track height slightly
        sliderContentHeight = Math.max(sliderContentHeight, dotRadius * 2);

        float totalDesiredHeight = sliderContentHeight;

        // 检查底部文字
        boolean hasBottomText = !isNullOrEmpty(leftBottomText) ||
                !isNullOrEmpty(centerBottomText) ||
                !isNullOrEmpty(rightBottomText);

        // Labels add margin plus line height only when at least one of the three is non-empty, so
        // a slider without labels stays as tall as its band.
        if (hasBottomText) {
            totalDesiredHeight += bottomTextMarginTop + bottomTextHeight;
        }

        // 添加上下内边距（如果启用）
        totalDesiredHeight += getPaddingTop() + getPaddingBottom();

        int desiredWidth = getSuggestedMinimumWidth(); // 宽度通常由父布局决定

        // Width follows the parent's spec; resolveSize keeps an exact height, caps the desired
        // height at an at-most limit, and otherwise uses the desired height.
        int width = getDefaultSize(desiredWidth, widthMeasureSpec);
        int height = resolveSize((int) totalDesiredHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With no segments there are no dots, so the thumb is parked at the left track end and
        // currentSegment is left unchanged.
        if (segmentCount <= 0) {
            dotXPositions = new float[0];
            thumbX = getPaddingLeft() + thumbWidth / 2f; // 定位到起点
            return;
        }

        dotXPositions = new float[segmentCount];

        // Calculate horizontal spacing (不包括上下)
        float startX = getPaddingLeft() + thumbWidth / 2f;
        float endX = getWidth() - getPaddingRight() - thumbWidth / 2f;

        // 应用水平内边距
        float spacingStartX = startX + dotPaddingHorizontal;
        float spacingEndX = endX - dotPaddingHorizontal;

        // 确保spacingStartX和spacingEndX正确分配
        if (spacingStartX > spacingEndX) {
            spacingStartX = startX + (segmentCount > 1 ? dotRadius : 0);
            spacingEndX = endX - (segmentCount > 1 ? dotRadius : 0);
            // 如果仍然越界，就直接中点分
            if (spacingStartX > spacingEndX) {
                float mid = (startX + endX) / 2f;
                spacingStartX = spacingEndX = mid;
            }
        }

        float availableWidth = spacingEndX - spacingStartX;
        float segmentWidth = 0;
        // A single dot sits at spacingStartX because segmentWidth stays 0, which also avoids
        // dividing by zero.
        if (segmentCount > 1) {
            segmentWidth = availableWidth / (segmentCount - 1);
        }

        for (int i = 0; i < segmentCount; i++) {
            dotXPositions[i] = spacingStartX + (i * segmentWidth);
        }

        // Set initial thumbX based on currentSegment
        if (currentSegment >= 0 && currentSegment < segmentCount) {
            thumbX = dotXPositions[currentSegment];
        } else {
            thumbX = dotXPositions[0]; // Default to first segment if invalid
            currentSegment = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Everything is centred vertically on the whole view rather than the padded area, which
        // matches the hit test in onTouchEvent.
        float centerY = getHeight() / 2f;

        // Track ends are inset by half the thumb width so the thumb can reach either end without
        // being clipped.
        float trackStartX = getPaddingLeft() + thumbWidth / 2f;
        float trackEndX = getWidth() - getPaddingRight() - thumbWidth / 2f;

        // 1. Draw track (background)
        RectF trackRect = new RectF(trackStartX, centerY - trackHeight / 2f, trackEndX, centerY + trackHeight / 2f);
        canvas.drawRoundRect(trackRect, trackHeight / 2f, trackHeight / 2f, trackPaint);

        // 2. Draw track border
        canvas.drawRoundRect(trackRect, trackHeight / 2f, trackHeight / 2f, borderPaint);

        // 3. Draw progress fill
        RectF progressRect = new RectF(trackStartX, centerY - trackHeight / 2f, thumbX, centerY + trackHeight / 2f);
        // The fill runs from the track start to the thumb centre and is drawn after the border, so
        // it covers the left part of the border.
        canvas.drawRoundRect(progressRect, trackHeight / 2f, trackHeight / 2f, progressPaint);

        // 4. Draw small dots (segments)
        if (dotXPositions != null) {
            for (int i = 0; i < segmentCount; i++) {
                // A dot counts as reached when it lies at or left of the thumb centre plus half a
                // dot radius: with dotRadius 10 and thumbX 148, a dot at 150 is active because 150
                // <= 153.
                if (dotXPositions[i] <= thumbX + dotRadius / 2) {
                    // 已到达或正压在上面的点颜色变深
                    canvas.drawCircle(dotXPositions[i], centerY, dotRadius, activeDotPaint);
                } else {
                    canvas.drawCircle(dotXPositions[i], centerY, dotRadius, dotPaint);
                }
            }
        }

        // 5. Draw thumb
        if (thumbDrawable != null) {
            // Bounds are set on every frame because thumbX changes; they centre the scaled
            // drawable on (thumbX, centerY).
            int left = (int) (thumbX - thumbWidth / 2f);
            int top = (int) (centerY - thumbHeight / 2f);
            int right = left + thumbWidth;
            int bottom = top + thumbHeight;
            thumbDrawable.setBounds(left, top, right, bottom);
            thumbDrawable.draw(canvas);
        } else {
            // Draw default circular thumb
            canvas.drawCircle(thumbX, centerY, thumbRadiusDefault, thumbPaint);
            // Draw "..." text in default thumb
            canvas.drawText("...", thumbX,
                    centerY + thumbTextPaint.getTextSize() / 3f, thumbTextPaint);
        }

        // 6. Draw bottom text
        // 在滑动条下方绘制文字
        float textBaseline = centerY + trackHeight / 2f + bottomTextMarginTop - bottomTextPaint.getFontMetrics().top;

        // The baseline is the track bottom plus the margin minus fontMetrics.top (a negative
        // value), which puts the text's top edge one margin below the track. Alignment is reset
        // before each label because all three share one paint. Left and right labels align to the
        // track ends, and the centre label aligns to the view centre.
        if (!isNullOrEmpty(leftBottomText)) {
            bottomTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(leftBottomText, trackStartX, textBaseline, bottomTextPaint);
        }
        if (!isNullOrEmpty(centerBottomText)) {
            bottomTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerBottomText, getWidth() / 2f, textBaseline, bottomTextPaint);
        }
        if (!isNullOrEmpty(rightBottomText)) {
            bottomTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(rightBottomText, trackEndX, textBaseline, bottomTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // The hit area is a circle whose diameter is the larger thumb dimension, centred where the
        // thumb is drawn.
        float thumbTouchSize = Math.max(thumbWidth, thumbHeight);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Check if touch is within the thumb's circle
                if (Math.sqrt(Math.pow(x - thumbX, 2) + Math.pow(y - getHeight() / 2f, 2)) <= thumbTouchSize / 2f) {
                    // Grabbing the thumb stops a running snap so the snap cannot overwrite thumbX
                    // during the drag; the cancelled snap then commits nothing.
                    if (snapAnimator != null) {
                        snapAnimator.cancel();
                    }
                    isDragging = true;
                    lastTouchX = x;
                    // Keeps a scrolling parent from taking over the gesture while the thumb is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true); // Prevent parent from intercepting touch
                    return true;
                } else if (y >= getPaddingTop() && y <= getHeight() - getPaddingBottom()) {
                    // If touch is on track but not on thumb, jump to nearest segment
                    float clampedX = Math.max(getPaddingLeft() + thumbWidth / 2f,
                            Math.min(x, getWidth() - getPaddingRight() - thumbWidth / 2f));
                    // A touch off the thumb but within the vertical padding snaps straight to the
                    // nearest dot; later moves in that gesture do not drag because isDragging
                    // stays false.
                    int nearestSegment = getClosestSegment(clampedX);
                    animateThumbToSegment(nearestSegment);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves by the pointer delta, not to the pointer's x, so grabbing the thumb
                // off-centre does not make it jump.
                if (isDragging) {
                    float dx = x - lastTouchX;
                    thumbX += dx;

                    // Constraint thumbX within track bounds
                    float startX = getPaddingLeft() + thumbWidth / 2f;
                    float endX = getWidth() - getPaddingRight() - thumbWidth / 2f;

                    // Clamped to the track ends, which can lie beyond the outer dots by
                    // dotPaddingHorizontal; the release snap brings the thumb back onto a dot.
                    thumbX = Math.max(startX, Math.min(thumbX, endX));
                    lastTouchX = x;
                    invalidate(); // Redraw the slider
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like release, so an interrupted drag still ends on a dot and
                // the parent may intercept again.
                if (isDragging) {
                    isDragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false); // Allow parent to intercept touch events again
                    int closestSegment = getClosestSegment(thumbX);
                    animateThumbToSegment(closestSegment); // Animate to the closest segment
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // Helper to find the closest segment index
    private int getClosestSegment(float currentX) {
        // Returns 0 when no dots exist, for example before the first layout or with a segment
        // count of zero or less.
        if (dotXPositions == null || dotXPositions.length == 0 || segmentCount <= 0) return 0;

        int closestIndex = 0;
        float minDistance = Float.MAX_VALUE;

        for (int i = 0; i < dotXPositions.length; i++) {
            float distance = Math.abs(currentX - dotXPositions[i]);
            // Strict less-than keeps the lower index on a tie: with dots at 50 and 150, x = 100
            // picks 0.
            if (distance < minDistance) {
                minDistance = distance;
                closestIndex = i;
            }
        }
        return closestIndex;
    }

    // Animate thumb to the target segment
    private void animateThumbToSegment(final int targetSegment) {
        // Ignores out-of-range targets and calls made before layout has built dotXPositions.
        if (dotXPositions == null || targetSegment < 0 || targetSegment >= segmentCount) {
            return;
        }

        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        // Starts from the current thumbX, so a snap that begins mid-drag or during another snap
        // moves on smoothly from there over 200 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(thumbX, dotXPositions[targetSegment]);
        snapAnimator = animator;
        animator.addUpdateListener(animation -> {
            thumbX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.setDuration(200);
        animator.start();
        // cancelled belongs to this animator, so when a superseded snap still gets onAnimationEnd
        // after cancel, it skips committing.
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // The listener is called only when the committed segment actually changes.
                if (currentSegment != targetSegment) {
                    currentSegment = targetSegment;
                    if (onSegmentChangeListener != null) {
                        onSegmentChangeListener.onSegmentChanged(currentSegment);
                    }
                }
            }
        });
    }

    // --- Public API Methods ---

    public void setCurrentSegment(int segment) {
        // Out-of-range segments are ignored. currentSegment is set before the snap starts, so the
        // snap's end finds it already equal to the target and the listener is not called for
        // changes made here.
        if (segment >= 0 && segment < segmentCount) {
            // 如果当前已经是这个segment，不重复动画
            if (currentSegment == segment) {
                // 仍然更新画面但不触发动画
                invalidate();
                return;
            }
            currentSegment = segment;
            // Before the first layout there are no dot positions, and onSizeChanged later places
            // the thumb on the stored index.
            if (dotXPositions != null && dotXPositions.length > 0) {
                animateThumbToSegment(currentSegment);
            } else {
                invalidate();
            }
        }
    }

    public int getCurrentSegment() {
        return currentSegment;
    }

    // 动态修改小圆点大小的方法
    public void setDotRadius(float radius) {
        // The radius feeds onMeasure, the dot drawing and the narrow-width fallback in
        // onSizeChanged, so a change triggers both a new layout and a redraw.
        if (this.dotRadius != radius) {
            this.dotRadius = radius;
            // 修改小圆点大小可能影响布局与绘制，需要重新测量和绘制
            requestLayout();
            invalidate();
        }
    }

    // 提供一个使用dp为单位的设置方法（更方便）
    public void setDotRadiusDp(float radiusDp) {
        // Converts with the current display density before applying the pixel setter.
        float radiusPx = dpToPx(getContext(), radiusDp);
        setDotRadius(radiusPx);
    }

    public void setOnSegmentChangeListener(OnSegmentChangeListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.onSegmentChangeListener = listener;
    }

    // Helper method to convert dp to px
    private float dpToPx(Context context, float dp) {
        // Multiplies by the display density, so 5dp at density 2.0 becomes 10px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    // 辅助方法：检查字符串是否为null或空
    private boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
