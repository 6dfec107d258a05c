/*
 * Refresh header for SmartRefreshLayout that shows a Lottie animation inflated from loading_item.
 * The layout calls onStartAnimator when refreshing begins, which plays the animation, and onFinish
 * when refreshing ends, which pauses it. The drag, release, color and state callbacks do nothing,
 * so the header looks the same while it is being pulled.
 */
package com.velvomex.smartbike.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.velvomex.smartbike.R

class CustomRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    private lateinit var lottie: LottieAnimationView

    init {
        inflate(context, R.layout.loading_item, this)
        lottie = findViewById(R.id.lottie)
    }

    override fun getView(): View = this

    /**
     * Translate makes the header move down together with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    // 当开始刷新时，启动动画
    override fun onStartAnimator(
        refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int
    ) {
        lottie.playAnimation()
    }

    // 刷新结束时，停止动画
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        lottie.pauseAnimation()
        // The layout waits this many milliseconds before retracting the header, so the paused
        // frame stays visible until then.
        return 500
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState
    ) {
        when (newState) {
            RefreshState.None -> {
            }

            RefreshState.PullDownToRefresh -> {
            }

            RefreshState.Refreshing -> {
            }

            RefreshState.ReleaseToRefresh -> {
            }

            else -> {
            }
        }
    }

    /**
     * Horizontal drag is declined, so the header reacts only to vertical pulls.
     */
    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }
}
