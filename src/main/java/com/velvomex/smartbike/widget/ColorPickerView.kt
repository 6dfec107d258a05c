/*
 * Draws a hue ring into an offscreen bitmap, lets the user drag a white ring-shaped thumb around
 * it, and reports the color under the thumb. onSizeChanged works out the ring geometry from the
 * view size, paints the bitmap and places the thumb. It must run before onDraw or any touch,
 * because both dereference the bitmap. Touches become a distance and an angle from the center,
 * which updateThumbAndColor clamps into the ring and samples from the bitmap. setColor goes the
 * other way, from a color's hue and saturation to a thumb position, without reading the bitmap,
 * and both paths store currentColor and notify onColorChangedListener.
 */
package com.velvomex.smartbike.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.velvomex.smartbike.R
import com.velvomex.smartbike.util.DisplayUtils
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * 自定义颜色选择器
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var wheelRadius = 0f // 轮盘中轮画笔圆形半径
    private var wheelCenterX = 0f // 轮盘中心X点
    private var wheelCenterY = 0f // 轮盘中心Y点
    private var wheelThickness = 0f // 轮盘宽度
    private val colorWheelPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 轮盘画笔
    private var colorWheelBitmap: Bitmap? = null // 轮盘图片
    private var colorWheelCanvas: Canvas? = null // 轮盘画布
    private var thumbRadius = 30f // 滑动画笔圆形半径
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 移动画笔
    private var thumbX = 0f // 滑动结束点X
    private var thumbY = 0f // 滑动结束点Y
    private var currentColor = Color.RED // 当前该颜色
    /**
     * Called with the new color on every thumb update, including the two updates made while the
     * view is being sized.
     */
    var onColorChangedListener: ((Color: Int) -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView)
        thumbRadius = typedArray.getDimension(
            R.styleable.ColorPickerView_thumbRadius, DisplayUtils.dp2px(context, 15f).toFloat()
        )
        typedArray.recycle()
        // 初始化滑块画笔
        thumbPaint.color = Color.WHITE
        thumbPaint.style = Paint.Style.STROKE
        thumbPaint.strokeWidth = DisplayUtils.dp2px(context, 4f).toFloat()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For a 900x900 view the thickness is 300 and the radius is 450 - 150 = 300, so the stroke
        // covers distances 150 to 450 from the center at (450, 450). Thickness follows the width
        // only, while the radius uses the smaller side.
        wheelThickness = w.toFloat() / 3 // 轮盘宽度
        wheelRadius = (Math.min(w, h) / 2f) - (wheelThickness / 2) // 轮盘半径
        wheelCenterX = w.toFloat() / 2 // 轮盘中心点X
        wheelCenterY = h.toFloat() / 2 // 轮盘中心点Y
        // ~ 轮盘图片
        // The bitmap is drawn at (0, 0) in onDraw, so view touch coordinates index its pixels
        // directly in updateThumbAndColor.
        colorWheelBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        colorWheelCanvas = Canvas(colorWheelBitmap!!)
        // 轮盘颜色渐变
        val gradientColors = intArrayOf(
            Color.RED,
            Color.MAGENTA,
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.YELLOW,
            Color.RED
        )
        // 渐变器
        val sweepGradient = SweepGradient(wheelCenterX, wheelCenterY, gradientColors, null)
        colorWheelPaint.shader = sweepGradient
        colorWheelPaint.style = Paint.Style.STROKE // 描边
        colorWheelPaint.strokeWidth = wheelThickness // 宽度

        // 在画布中绘制颜色轮盘
        colorWheelCanvas!!.drawCircle(
            wheelCenterX, wheelCenterY, wheelRadius, colorWheelPaint
        )
        // 初始化滑块位置到最右侧
        updateThumbAndColor(wheelRadius + wheelThickness / 2, 0f)
        setColor(Color.RED)
    }


    override fun onDraw(canvas: Canvas) {
        // 绘制颜色轮盘
        canvas.drawBitmap(colorWheelBitmap!!, 0f, 0f, null)
        // 绘制滑块
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        // 计算点击点与中心的距离
        val dx = x - wheelCenterX
        val dy = y - wheelCenterY
        val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()

        // 检查点击是否在可接受的触摸范围内
        val innerRadius = wheelRadius - wheelThickness / 2
        val outerRadius = wheelRadius + wheelThickness / 2
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 检查点击是否在轮盘范围内
                if (distance >= innerRadius && distance <= outerRadius) {
                    //禁用父容器，避免右滑返回
                    parent.requestDisallowInterceptTouchEvent(true)
                    // Screen y grows downward, so atan2 gives the clockwise angle that matches the
                    // gradient layout, in the range -180 to 180 degrees; the cos and sin in
                    // updateThumbAndColor accept negative angles unchanged.
                    val angle = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()
                    updateThumbAndColor(distance, angle)
                    invalidate() // 更新视图
                    true
                } else {
                    // Returning false for a down outside the ring means this view receives no
                    // further events of that gesture.
                    false
                }
            }

            // 触摸移动时调用
            MotionEvent.ACTION_MOVE -> {
                // 如果点击在可接受的范围内，则更新颜色
                if (distance >= innerRadius && distance <= outerRadius) {
                    val angle = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()
                    updateThumbAndColor(distance, angle)
                    invalidate()
                    true
                } else {
                    // A move that leaves the band leaves the thumb where it was, but the gesture
                    // still belongs to this view.
                    false
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //恢复父容器，避免右滑返回
                parent.requestDisallowInterceptTouchEvent(false)
                true
            }

            else -> super.onTouchEvent(event)
        }
    }

    // 更新滑块位置和选中的颜色
    private fun updateThumbAndColor(distance: Float, angle: Float) {
        // 计算滑块的新位置
        val minThumbDistance = wheelRadius - wheelThickness / 2 + thumbRadius
        val maxThumbDistance = wheelRadius + wheelThickness / 2 - thumbRadius
        val newDistance = distance.coerceIn(minThumbDistance, maxThumbDistance)
        val radians = Math.toRadians(angle.toDouble())
        thumbX = (wheelCenterX + Math.cos(radians) * newDistance).toFloat()
        thumbY = (wheelCenterY + newDistance * Math.sin(radians)).toFloat()

        // 从位图中获取新的颜色
        val pixelColor = colorWheelBitmap!!.getPixel(thumbX.toInt(), thumbY.toInt())
        // 更新当前颜色
        currentColor = pixelColor
        onColorChangedListener?.invoke(currentColor)
    }

    fun setColor(color: Int) {
        // 将颜色转换为微调位置
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        // HSV H元素为色相的角度, 从0-360
        val hue = hsv[0] // 色相 (0-360)
        val saturation = hsv[1] // 饱和度 (0-1)

        // 计算Theta角度
        val theta =
            Math.toRadians(if (hue == 0f) 0.0 else (360 - hue).toDouble()) // 根据顺时针调整角度
        // Saturation interpolates between the same clamped bounds that updateThumbAndColor uses: 0
        // puts the thumb at the inner limit, 1 at the outer limit, and 0.5 at 300 in the 900px
        // example. Brightness is ignored.
        val finalRadius = wheelRadius - wheelThickness / 2 + thumbRadius +
                saturation * ((wheelRadius + wheelThickness / 2
                        - thumbRadius) - (wheelRadius - wheelThickness / 2
                        + thumbRadius)) // 饱和度找到半径
        // 计算X Y坐标
        thumbX = (wheelCenterX + cos(theta) * finalRadius).toFloat()
        thumbY = (wheelCenterY + finalRadius * sin(theta)).toFloat()
        // 更新当前颜色
        currentColor = color
        // Unlike touch updates, the listener receives the passed color itself, not a pixel from
        // the bitmap.
        onColorChangedListener?.invoke(color)
        invalidate()
    }

}
