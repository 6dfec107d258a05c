/*
 * Shows the user's growth level. The "experience" extra is mapped to a level from 1 to 5 with its
 * title, a progress bar toward the next level and a summary line. The screen also loads the avatar
 * without any caching, opens LevelDetailActivity, and opens a rules page in WebActivity.
 * calculateLevelInfo writes to binding, so it can only run once the view binding exists, as it
 * does in initView.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityLevelBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel

class LevelActivity : BaseActivity<DefaultViewModel, ActivityLevelBinding>() {


    override fun getViewBinding(): ActivityLevelBinding {
        return ActivityLevelBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // A missing extra defaults to 0, which lands in level 1 with 0% progress.
        calculateLevelInfo(intent.getIntExtra("experience", 0))

        binding.tvName.text = App.instance().userInfo?.nickName
        val option = RequestOptions.circleCropTransform()
        // The timestamp makes each request URL distinct, and with both caches disabled the avatar
        // is fetched anew on every load.
        Glide.with(this).load(
            "${App.instance.userInfo?.iconUrl}?time=${System.currentTimeMillis()}&&x-image-process=image/resize,m_lfit,h_200,w_200"
        )
            .apply(option)
            .error(R.drawable.ic_user).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.ivAvatar)

        binding.llDetail.setOnClickListener {
            startActivity(Intent(this@LevelActivity, LevelDetailActivity::class.java))
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.ivQuestion.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WebActivity::class.java
                ).putExtra(
                    "url",
                    "https://h5.example#/pages/level/rules?brand=demo"
                )
            )
        }
        binding.progressLevel.setOnTouchListener { _, _ ->
            true    //禁止进度条拖动
        }

    }

    /**
     * minGrowth..maxGrowth is an inclusive range. minNextLevel is the threshold for the next
     * level, and in every configured entry it equals maxGrowth + 1.
     */
    data class LevelInfo(
        val level: Int,
        val minGrowth: Int,
        val maxGrowth: Int,
        val minNextLevel: Int
    )

    fun calculateLevelInfo(currentGrowthValue: Int) {
        // 定义等级配置（1-4级，5级为最高级）

        val levelConfig = listOf(
            LevelInfo(1, 0, 199, 200),
            LevelInfo(2, 200, 499, 500),
            LevelInfo(3, 500, 999, 1000),
            LevelInfo(4, 1000, 1999, 2000)
        )         // 用户达到了最高级

        /**
         * Values of 2000 or more bypass the table: level 5 has no next threshold, so the
         * next-level label is hidden and the bar is full.
         */
        if (currentGrowthValue >= 2000) {
            binding.tvLevel.text = "Lv.5 尊享车神"
            binding.tvNextLevel.visibility = View.GONE
            binding.progressLevel.progress = 100
            binding.tvLevelDetail.text = "已获得${currentGrowthValue}成长值"
            return
        }


        // 查找当前等级（1~4级）
        val currentLevel = levelConfig.find {
            // The configured ranges cover 0..1999 with no gaps, so only negative values reach the
            // level-1 fallback.
            currentGrowthValue in it.minGrowth..it.maxGrowth
        } ?: levelConfig[0]  // 默认1级


        val currentLevelValue = currentLevel.level
        val earnedGrowth = currentGrowthValue
        val nextLevelMinGrowth = currentLevel.minNextLevel
        val needMoreGrowth = nextLevelMinGrowth - currentGrowthValue
        /**
         * Example: 650 falls in 500..999, so it is level 3 and needs 1000 - 650 = 350 more.
         * Progress is (650 - 500) / (1000 - 500) * 100 = 30.0.
         */
        var progress =
            (earnedGrowth - currentLevel.minGrowth).toDouble() / (nextLevelMinGrowth - currentLevel.minGrowth) * 100.0
        when (currentLevelValue) {
            1 -> binding.tvLevel.text = "Lv.1 爱车萌新"
            2 -> binding.tvLevel.text = "Lv.2 骑行达人"
            3 -> binding.tvLevel.text = "Lv.3 智行先锋"
            4 -> binding.tvLevel.text = "Lv.4 骑行大咖"
        }
        binding.tvLevelDetail.text =
            "已获得$earnedGrowth/${nextLevelMinGrowth}成长值，还需${needMoreGrowth}可升级"
        binding.tvNextLevel.text = "Lv.${currentLevelValue + 1}"
        /**
         * toInt truncates, so 29.9 shows as 29.
         */
        binding.progressLevel.progress = progress.toInt()
    }

}
