/*
 * Test screen that links a color picker to a preview swatch. Each color the picker reports is
 * written into the preview's background, but only when that background is a GradientDrawable; any
 * other background leaves the swatch unchanged.
 */
package com.velvomex.smartbike.activity

import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import com.velvomex.smartbike.databinding.ActivityTestBinding
import com.velvomex.smartbike.viewmodel.TestViewModel

class TestActivity : BaseActivity<TestViewModel, ActivityTestBinding>() {

    private val currentHsv = floatArrayOf(0f, 1f, 1f)

    override fun getViewBinding(): ActivityTestBinding =
        ActivityTestBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 设置颜色变化监听器
        binding.colorPickerView.onColorChangedListener = { color ->
            val background = binding.colorPreview.background as? GradientDrawable
            background?.setColor(color)
        }
    }

    override fun initEvent() {
        super.initEvent()
    }
}
