/*
 * Clips a TextureMapView to a rounded rectangle. On every dispatchDraw, the path is rebuilt from
 * the current size and radius, and the canvas is clipped before the map and its children draw.
 */
package com.velvomex.smartbike.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import com.amap.api.maps.TextureMapView

/**
 * 圆角地图视图
 * 继承自TextureMapView，重写dispatchDraw方法实现圆角效果
 */
class RoundCornerMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureMapView(context, attrs, defStyleAttr) {

    private val path = Path()
    private val rectF = RectF()
    /**
     * In pixels. The default of 0 leaves square corners.
     */
    private var cornerRadius = 0f

    /**
     * 设置圆角半径
     * @param radius 圆角半径（像素）
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // 设置矩形区域
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        
        // 创建圆角路径
        path.reset()
        // Rebuilding the path on each draw keeps the clip matched to size changes without a
        // separate resize hook.
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        
        // 裁剪画布为圆角形状
        canvas.clipPath(path)
        
        // 绘制地图内容
        super.dispatchDraw(canvas)
    }
}
