/*
 * Lottie view that works as a checkable toggle with separate light and night animation assets.
 * Both asset paths come from required XML attributes, and the current mode picks which one is
 * loaded. Checking plays the animation forward, while unchecking stops it and rewinds to the first
 * frame.
 */
package com.velvomex.smartbike.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import com.airbnb.lottie.LottieAnimationView
import com.velvomex.smartbike.R

class LottieView(
    context: Context?,
    attrs: AttributeSet?
) : LottieAnimationView(context, attrs), Checkable {

    enum class Mode {
        Light, Night
    }

    private var checked: Boolean = false
    private var mode: Mode = Mode.Light
    private var lightAnimationPath: String = ""
    private var nightAnimationPath: String = ""

    init {
        context!!.obtainStyledAttributes(attrs, R.styleable.LottieView)
            .apply {
                setAnimationPath(getString(R.styleable.LottieView_lightAnimationPath), true)
                setAnimationPath(getString(R.styleable.LottieView_nightAnimationPath), false)
            }
    }

    fun setAnimationPath(animationPath: String?, isLight: Boolean) {
        // Empty or missing paths are rejected, so inflating without both attributes throws.
        if (animationPath.isNullOrEmpty()) throw NullPointerException("LottieView animationPath is empty.")
        if (isLight)
            lightAnimationPath = animationPath
        else
            nightAnimationPath = animationPath
        // Reloads the animation for the current mode even when only the other mode's path changed.
        selectAnimation()
    }

    private fun selectAnimation() {
        if (mode == Mode.Light)
            setAnimation(lightAnimationPath)
        else if (mode == Mode.Night)
            setAnimation(nightAnimationPath)
    }

    fun selectMode(mode: Mode) {
        this.mode = mode
        selectAnimation()
    }

    override fun setChecked(checked: Boolean) {
        try {
            if (this.checked != checked) {
                this.checked = checked
                if (isAnimating) cancelAnimation()
                if (checked) {
                    // A negative speed would play backwards, so reversing it makes the check
                    // animation run forward.
                    if (speed < 0) reverseAnimationSpeed()
                    playAnimation()
                } else {
                    cancelAnimation()
                    progress = 0F
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun isChecked(): Boolean = this.checked

    override fun toggle() = setChecked(!checked)
}
