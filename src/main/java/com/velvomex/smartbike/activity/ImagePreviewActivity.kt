/*
 * Full-screen pager over image paths passed to start. Each page is a plain ImageView loaded by
 * Glide from the shop resource host, and a tap on any page finishes the activity. The indicator
 * shows the one-based page over the count and updates on each page change.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.velvomex.smartbike.databinding.ActivityImagePreviewBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel

/**
 * 门店图片全屏预览，左右滑动切换，点击图片关闭
 */
class ImagePreviewActivity : BaseActivity<DefaultViewModel, ActivityImagePreviewBinding>() {

    companion object {
        /**
         * images are relative paths, joined to the host in onBindViewHolder; position is the page
         * opened first.
         */
        fun start(context: Context, images: List<String>, position: Int) {
            // The list is copied into an ArrayList because putStringArrayListExtra accepts only
            // that type.
            context.startActivity(
                Intent(context, ImagePreviewActivity::class.java)
                    .putStringArrayListExtra("images", ArrayList(images))
                    .putExtra("position", position)
            )
        }
    }

    override fun getViewBinding(): ActivityImagePreviewBinding {
        return ActivityImagePreviewBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing extra gives an empty list: no pages, with the indicator reading 1/0.
        val images = intent.getStringArrayListExtra("images").orEmpty()
        binding.viewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val imageView = ImageView(parent.context).apply {
                    // ViewPager2 requires each page to match the parent in both dimensions and
                    // throws otherwise.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setOnClickListener { finish() }
                }
                // An anonymous holder is enough, since binding reaches the view through itemView
                // cast back to ImageView.
                return object : RecyclerView.ViewHolder(imageView) {}
            }

            override fun getItemCount(): Int = images.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Same image host as the store detail thumbnails, without the quality reduction.
                Glide.with(holder.itemView).load("https://resource.shop.example/${images[position]}")
                    .into(holder.itemView as ImageView)
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tvIndicator.text = "${position + 1}/${images.size}"
            }
        })
        // Passing false jumps without animation; ViewPager2 clamps a position beyond the last page
        // to the last page.
        binding.viewPager.setCurrentItem(intent.getIntExtra("position", 0), false)
        // Set directly as well, because onPageSelected may not fire when the requested page is
        // already current, as with position 0.
        binding.tvIndicator.text = "${binding.viewPager.currentItem + 1}/${images.size}"
    }
}
