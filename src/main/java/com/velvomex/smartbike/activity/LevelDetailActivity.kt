/*
 * Shows a paged list of experience records supplied by LevelViewModel. initView builds the
 * RecyclerView and a scroll listener that requests the next page near the bottom. initEvent
 * requests the first page, replaces the adapter contents on each items emission, and shows or
 * hides a loading footer from loadingState. The observers use itemAdapter, which is only assigned
 * in initView.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvomex.smartbike.adapter.ExperienceAdapter
import com.velvomex.smartbike.databinding.ActivityLevelDetailBinding
import com.velvomex.smartbike.viewmodel.LevelViewModel

class LevelDetailActivity : BaseActivity<LevelViewModel, ActivityLevelDetailBinding>() {
    /**
     * Kept as a field so the scroll listener can query positions without casting the
     * RecyclerView's layout manager.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var itemAdapter: ExperienceAdapter
    override fun getViewBinding(): ActivityLevelDetailBinding {
        return ActivityLevelDetailBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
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
        binding.ivBack.setOnClickListener { finish() }
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // 配置 RecyclerView
        binding.recycle.apply {
            // The qualified this is needed because inside apply, layoutManager means the
            // RecyclerView's own property.
            layoutManager = this@LevelDetailActivity.layoutManager
        }
        itemAdapter =
            ExperienceAdapter(mutableListOf())

        binding.recycle.adapter = itemAdapter
        binding.recycle.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 滚动监听实现分页加载
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // 当滚动到底部且不是加载状态时触发加载
                if (!mViewModel.isLoading && !mViewModel.isLastPage &&
                    visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
                    firstVisibleItemPosition >= 0 &&
                    totalItemCount >= mViewModel.pageSize
                ) {
                    // Example: with pageSize 10, 10 items, first visible 3 and 7 visible, 3 + 7 >=
                    // 10 triggers a load. The pageSize check skips loading when the first page is
                    // short, and firstVisibleItemPosition >= 0 excludes the -1 returned when
                    // nothing is laid out. The isLoading check stops repeated scroll events from
                    // issuing duplicate requests.
                    mViewModel.getLevelDetail()
                }
            }
        })
    }

    override fun initEvent() {
        super.initEvent()
        mViewModel.getLevelDetail()
        mViewModel.items.observe(this) {
            // Each emission clears the adapter and re-adds every item, so items must carry the
            // accumulated list; otherwise earlier pages would vanish.
            itemAdapter.clear()
            itemAdapter.addAll(it)
        }
        mViewModel.loadingState.observe(this) { state ->
            when (state) {
                // The footer is added while loading and removed on both success and error, while
                // Idle leaves it as it is.
                LevelViewModel.UiState.Loading -> itemAdapter.addLoadingFooter()
                is LevelViewModel.UiState.Success -> itemAdapter.removeLoadingFooter()
                is LevelViewModel.UiState.Error -> itemAdapter.removeLoadingFooter()
                LevelViewModel.UiState.Idle -> {}
            }
        }

    }
}
