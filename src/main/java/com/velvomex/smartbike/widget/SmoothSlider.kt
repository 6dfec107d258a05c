/*
 * Custom view that draws a grey track, a black filled part and a round thumb for a float progress
 * in 0..max. Touches and setProgress both go through update, which clamps the value, redraws and
 * calls the listener, so changes made in code are reported too.
 */
package com.velvomex.smartbike.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Horizontal slider with a continuous progress from 0 to max; dragging reports each change.
 */
class SmoothSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Must stay above 0: onDraw divides by it, and coerceIn throws if it is negative.
     */
    var max = 100f

    var progress = 0f
        private set

    private var listener: ((Float) -> Unit)? = null
    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = 4 * density }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; strokeWidth = 4 * density }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    fun setProgress(value: Int) {
        update(value.toFloat())
    }

    fun setOnProgressChangeListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    private fun update(value: Float) {
        progress = value.coerceIn(0f, max)
        invalidate()
        listener?.invoke(progress)
    }

    /**
     * The height fits the thumb: a 10 dp radius gives 20 dp, which is 60 px at density 3, plus
     * vertical padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((thumbRadius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val start = paddingLeft + thumbRadius
        val end = width - paddingRight - thumbRadius
        val y = height / 2f
        // The track is inset by the thumb radius. With width 300, radius 30 and no padding, start
        // is 30 and end is 270, so progress 50 of 100 puts x at 150.
        val x = start + (end - start) * progress / max
        canvas.drawLine(start, y, end, y, trackPaint)
        canvas.drawLine(start, y, x, y, activePaint)
        canvas.drawCircle(x, y, thumbRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Keeps the parent from taking over the drag until the finger lifts.
                parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
                val start = paddingLeft + thumbRadius
                val end = width - paddingRight - thumbRadius
                // Reverse of onDraw: x 150 maps to (150-30)/240*100 = 50. The check skips views
                // too narrow to have a track.
                if (end > start) update((event.x - start) / (end - start) * max)
            }
        }
        return true
    }
}
