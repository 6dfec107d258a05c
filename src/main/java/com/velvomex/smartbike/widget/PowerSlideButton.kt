/*
 * Draws a slide-to-confirm control: a rounded track with centered text, a square thumb at the
 * left, and an arrow drawable near the right edge. onMeasure sizes the thumb and track from the
 * measured height. onDraw paints everything from the current thumbX, and onTouchEvent moves thumbX
 * while a drag that began on the thumb lasts. On release, the thumb either snaps to the right end
 * and fires the completion listener, or returns to the left margin. One repeating ObjectAnimator
 * drives the level of a RotateDrawable found in the thumb, so the thumb spins while it is held.
 */
package com.velvomex.smartbike.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.velvomex.smartbike.App
import com.velvomex.smartbike.R

import kotlin.math.max
import kotlin.math.min

class PowerSlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 圆角半径（px），负值时使用轨道高度的一半（胶囊型）
    private var cornerRadiusPx = -1f // 默认使用胶囊型

    /**
     * Converts dp to pixels with the screen density. Any result of zero or more overrides the
     * capsule default that onDraw uses.
     */
    fun setCornerRadius(dp: Float) {
        cornerRadiusPx = dp * resources.displayMetrics.density
        invalidate()
    }
    // 轨道高度
    private var trackHeight = 0f

    // 背景画笔
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F0F3F8") // 浅灰色背景
    }

    // 文字画笔
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#565B64") // 中灰色文字
        textSize = 14f * resources.displayMetrics.scaledDensity // 14sp
        textAlign = Paint.Align.CENTER
    }



    // 滑块状态
    private var thumbX = 0f // 滑块X坐标
    // 拖动状态
    private var isDragging = false

    // 显示文字
    private var text = App.instance.getString(R.string.slide_to_open)

    // 可配置的参数
    private val thumbMarginDp = 1f // 滑块与按钮边缘的外边距 (单位: dp)
    private val indicatorMarginRightDp = 15f // 右侧指示器与按钮右边缘的距离 (单位: dp)
    // 右侧指示器边距（dp 值，绘制时再乘以 density）
    private var scaledIndicatorMarginRightPx = 15f
    /**
     * Side length of the square thumb in pixels. It stays 0 until onMeasure runs with a thumb
     * drawable set.
     */
    private var thumbWidth: Int = 0 // <--- 将在 onMeasure 中计算
    /**
     * Cleared when a drag starts on the thumb. Set again when the thumb returns to the left or
     * clearButton runs. It stays cleared after a completed slide.
     */
    private var isRightIndicatorVisible = true

    /**
     * Invoked on each release that ends past the completion threshold. While it is null,
     * completion only moves the thumb.
     */
    private var slideCompleteListener: (() -> Unit)? = null

    // 动画相关
    private var thumbDrawable: Drawable? = null
    private var rightIndicatorDrawable: Drawable? = null
    /**
     * Shared by every thumb drawable. setThumbDrawable swaps its target instead of creating a new
     * animator.
     */
    private var rotateAnimator: ObjectAnimator? = null

    // 缩放后的 Margin 像素值
    private var scaledThumbMarginPx: Float = 0f

    /**
     * Converts the 1 dp thumb margin to pixels once. onMeasure, onDraw and onTouchEvent all read
     * this value.
     */
    init {
        scaledThumbMarginPx = thumbMarginDp * resources.displayMetrics.density

        // 初始化旋转动画
        setupRotationAnimator()

        // 设置默认滑块图标
        setThumbDrawable(ContextCompat.getDrawable(context, R.drawable.thumb_close))
        rotateAnimator?.cancel()
        // 设置右侧指示器（箭头）Drawable
        setRightIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.arr_right))
    }

    /**
     * Animates the target's level from 0 to 10000 each second and restarts forever. A
     * RotateDrawable maps that level range onto its from/to angles, giving a continuous spin. The
     * target starts null so that setThumbDrawable can attach whichever drawable needs it.
     */
    private fun setupRotationAnimator() {
        // 初始不设目标，稍后设置
        rotateAnimator = ObjectAnimator.ofInt(null, "level", 0, 10000).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            // Redraws the view on every frame so the new level becomes visible.
            addUpdateListener {
                invalidate()
            }
        }
    }

    /**
     * Looks for the first RotateDrawable, either the drawable itself or a direct layer of a
     * LayerDrawable; nested layers are not searched. Finding one attaches the animator and starts
     * it immediately. Otherwise the animator is cancelled and detached, so it no longer drives the
     * previous drawable.
     */
    fun setThumbDrawable(drawable: Drawable?) {
        thumbDrawable = drawable

        // 尝试查找 RotateDrawable，可能是根 Drawable 或 LayerDrawable 的一层
        val rotateDrawableToAnimate: RotateDrawable? = when (drawable) {
            is RotateDrawable -> drawable
            is LayerDrawable -> (0 until drawable.numberOfLayers)
                .map { i -> drawable.getDrawable(i) }
                .find { layer -> layer is RotateDrawable } as? RotateDrawable
            else -> null
        }

        if (rotateDrawableToAnimate != null) {
            // 找到了 RotateDrawable，将其设置为动画目标
            rotateAnimator?.target = rotateDrawableToAnimate
            // 在设置 Drawable 后启动动画
            if (rotateAnimator?.isStarted == false) { // 仅在未启动时启动
                rotateAnimator?.start()
            }
        } else {
            // 如果没有找到 RotateDrawable，停止并清除目标
            rotateAnimator?.cancel()
            rotateAnimator?.target = null
        }

        invalidate()
    }

    fun setText(newText: String) {
        text = newText
        invalidate()
    }

    fun setTrackColor(color: Int) {
        trackPaint.color = color
        invalidate()
    }

    // 设置右侧指示器Drawable的方法
    fun setRightIndicatorDrawable(drawable: Drawable?) {
        rightIndicatorDrawable = drawable
        invalidate()
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
        invalidate()
    }

    /**
     * Starts from a 300x60 dp default. EXACTLY takes the parent's size, AT_MOST caps the default
     * at the parent's limit, and UNSPECIFIED keeps the default. At density 3 the default is
     * 900x180 px, and an AT_MOST width of 600 px yields 600.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultWidthDp = 300
        val defaultHeightDp = 60 // <--- 默认高度 60dp

        val defaultWidthPx = (defaultWidthDp * resources.displayMetrics.density).toInt()
        val defaultHeightPx = (defaultHeightDp * resources.displayMetrics.density).toInt() // <--- 默认高度像素值

        var measuredWidth = defaultWidthPx
        var measuredHeight = defaultHeightPx // <--- 初始化为计算出的默认高度像素值

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (widthMode) {
            MeasureSpec.EXACTLY -> {
                measuredWidth = widthSize
            }

            MeasureSpec.AT_MOST -> {
                measuredWidth = min(defaultWidthPx, widthSize)
            }

            MeasureSpec.UNSPECIFIED -> {
                measuredWidth = defaultWidthPx
            }
        }

        when (heightMode) {
            MeasureSpec.EXACTLY -> {
                measuredHeight = heightSize
            }

            MeasureSpec.AT_MOST -> {
                measuredHeight = min(defaultHeightPx, heightSize)
            }

            MeasureSpec.UNSPECIFIED -> {
                measuredHeight = defaultHeightPx // 使用基于上面默认dp值的像素
            }
        }

        // After this call, thumb size, track height and thumb position are derived only when a
        // thumb drawable exists. Each measure pass also puts the thumb back at the left margin.
        setMeasuredDimension(measuredWidth, measuredHeight)

        // --- 在这里计算依赖于高度的尺寸 ---
        if (thumbDrawable != null) {
            // 使用最终测量出的 measuredHeight 计算滑块大小
            this.thumbWidth = (measuredHeight - 2 * scaledThumbMarginPx).toInt()
            // The thumb is a square that fits the height minus one margin on top and one below. A
            // height of 180 px with a 3 px margin gives 174 px. A height of two margins or less
            // would give zero or less, so it is clamped to 1.
            if (this.thumbWidth <= 0) this.thumbWidth = 1 // 避免负数或零

            // 设置轨道高度为最终尺寸
            trackHeight = measuredHeight.toFloat() // <--- 设置轨道高度

            // 对滑块 Drawable 应用边界
            thumbDrawable?.setBounds(0, 0, thumbWidth, thumbWidth)

            // 确保滑块初始位置正确
            thumbX = scaledThumbMarginPx
        }
        // --- 结束尺寸计算 ---
    }

    /**
     * Draws in the order track, text, thumb, arrow, so the thumb covers the text. The track radius
     * is cornerRadiusPx when that is zero or more; otherwise it is half the track height, giving
     * fully rounded ends.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景轨道
        val radius = if (cornerRadiusPx >= 0f) cornerRadiusPx else trackHeight / 2
        // trackHeight equals the measured height, so these bounds center the track and normally
        // span the full view height.
        val topPosition = (height.toFloat() - trackHeight) / 2
        val bottomPosition = (height.toFloat() + trackHeight) / 2
        canvas.drawRoundRect(0f, topPosition, width.toFloat(), bottomPosition, radius, radius, trackPaint)

        // 绘制文字
        val textYPosition = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        // The baseline above centers the text's ascent-to-descent box on the view's middle. Ascent
        // is negative, so subtracting the half-sum lowers the baseline.
        canvas.drawText(text, width / 2f, textYPosition, textPaint)

        // 绘制滑块
        thumbDrawable?.let { drawable ->
            // 使用计算后的 thumbX 和 thumbWidth
            val drawableLeft = thumbX.toInt()
            val drawableTop = scaledThumbMarginPx.toInt() // <--- 使用缩放后的 margin
            val thumbSize = thumbWidth // 使用 onMeasure 中计算好的尺寸
            val drawableRight = (thumbX + thumbSize).toInt()
            // Bottom is the height minus the margin, so the rectangle is thumbWidth wide and about
            // thumbWidth tall, keeping the square from onMeasure.
            val drawableBottom = height - scaledThumbMarginPx.toInt() // <--- 使用缩放后的 margin

            // ACTION_DOWN hit-tests these same bounds, so a press only counts where the thumb was
            // last drawn.
            drawable.bounds = Rect(drawableLeft, drawableTop, drawableRight, drawableBottom)
            drawable.draw(canvas)
        }

        // 绘制右侧指示器（箭头）
        if (isRightIndicatorVisible && rightIndicatorDrawable != null) {
            val drawable = rightIndicatorDrawable!!
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight

            // 计算右侧指示器位置
            // 使用配置的距离右边缘的距离 (dp 转换为 px)
            val drawableRight = width - (scaledIndicatorMarginRightPx * resources.displayMetrics.density).toInt()
            val drawableLeft = drawableRight - intrinsicWidth
            // 垂直居中
            val drawableTop = (height - intrinsicHeight) / 2
            val drawableBottom = drawableTop + intrinsicHeight

            // 绘制箭头
            drawable.bounds = Rect(drawableLeft, drawableTop, drawableRight, drawableBottom)
            drawable.draw(canvas)
        }
    }

    /**
     * Returns true for every event while enabled, so the view keeps receiving the gesture even
     * when the press missed the thumb. MOVE, UP and CANCEL act only while dragging.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 判断点击是否在滑块区域
                thumbDrawable?.bounds?.let { bounds ->
                    if (bounds.contains(event.x.toInt(), event.y.toInt())) {
                        isDragging = true
                        // 开始旋转动画
                        startThumbRotationAnimation()
                        // 点击时隐藏右侧指示器
                        isRightIndicatorVisible = false
                        invalidate()
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // The finger maps to the thumb's center, then thumbX is clamped between the left
                // margin and width minus thumb minus margin. With width 900, thumb 174 and margin
                // 3, thumbX stays within 3..723.
                if (isDragging) {
                    // 更新滑块位置，基于当前手指位置 (event.x)
                    // 让手指触点大致对应滑块中心
                    val newPosition = event.x - thumbWidth / 2f

                    // 限制滑块在有效范围内 (考虑外边距)
                    thumbX =
                        max(
                            scaledThumbMarginPx,
                            min(newPosition, width - thumbWidth - scaledThumbMarginPx)
                        )

                    invalidate()
                }
            }

            // CANCEL is handled like UP, so an interrupted gesture still completes the slide if
            // the thumb was already past the threshold.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // The slide completes when the thumb's center is past 70% of the width. For width
                // 900 and thumb 174, thumbX must exceed 630 - 87 = 543.
                if (!isDragging) return true
                isDragging = false

                // 停止旋转动画
                stopThumbRotationAnimation()

                // 判断是否滑动到终点
                if (thumbX > width * 0.7f - thumbWidth / 2f) {
                    // 滑到终点，将滑块直接对齐到右边缘
                    // 滑动完成后不显示右侧指示器
                    thumbX = width - thumbWidth - scaledThumbMarginPx // 定位到右边缘
                    // The listener runs after the redraw is queued, while the arrow stays hidden.
                    invalidate() // 重绘以移动滑块

                    // 触发完成回调
                    slideCompleteListener?.invoke()

                } else {
                    // 未滑到终点，重置
                    thumbX = scaledThumbMarginPx // 复位到左边缘
                    invalidate() // 重绘以移动滑块

                    // 滑动完成且复位后显示右侧指示器
                    isRightIndicatorVisible = true
                    invalidate()
                }
            }
        }
        return true
    }

    // 外部调用重置按钮的方法
    fun clearButton() {
        // Restores the default text, thumb drawable and left position, and shows the arrow again.
        // The completion listener is kept.
        stopThumbRotationAnimation()
        setText(context.getString(R.string.slide_to_open)) // setText 已包含 invalidate
        // 重置滑块图标
        setThumbDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.thumb_close
            )
        ) // setThumbDrawable 已包含 invalidate
        // 设置滑块初始位置
        thumbX = scaledThumbMarginPx
        // 重置后显示右侧指示器
        isRightIndicatorVisible = true
        invalidate() // 最终确保重绘
        // setThumbDrawable may just have started the animator on a RotateDrawable in the default
        // thumb. This final cancel leaves the reset thumb still.
        rotateAnimator?.cancel()
    }

    // 开始滑块旋转动画
    fun startThumbRotationAnimation() {
        // 检查动画目标是否是 RotateDrawable
        if (rotateAnimator?.target != null) {
            // 检查动画是否未运行
            if (rotateAnimator?.isRunning == false) {
                // Only a thumb with an attached RotateDrawable is restarted here, and only when
                // the animator is not already running.
                rotateAnimator?.start()
            }
        }
    }

    // 停止滑块旋转动画
    fun stopThumbRotationAnimation() {
        // Cancelling leaves the drawable at its current level, so the thumb keeps the angle it had
        // reached.
        rotateAnimator?.cancel()
    }

    // 设置滑动完成监听器
    fun setOnSlideCompleteListener(listener: () -> Unit) {
        slideCompleteListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinite animator so it does not keep running and invalidating a detached
        // view.
        rotateAnimator?.cancel()
    }
}
