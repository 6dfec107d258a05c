/*
 * Shows the family members list and opens either the add screen or a member's permission screen.
 * onResume asks the view model for the family, and the shareData observer passes membersUsers to
 * ShareAdapter, so the list reloads each time the screen comes back, including after an add. Each
 * row binds the name, hides the location and trajectory icons per flag, draws a divider between
 * rows and loads a circular avatar with caching off.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityUserManageBinding
import com.velvomex.smartbike.net.model.UserInfo
import com.velvomex.smartbike.viewmodel.UserManageViewModel
import org.json.JSONObject

class UserManageActivity : BaseActivity<UserManageViewModel, ActivityUserManageBinding>() {

    override fun getViewBinding(): ActivityUserManageBinding {
        return ActivityUserManageBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.tvAddFamily.setOnClickListener {
            startActivity(Intent(this, UserAddActivity::class.java))
        }
        shareAdapter = ShareAdapter()
        binding.recycleFamily.adapter = shareAdapter
        binding.recycleFamily.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs on every resume, not once, so members added or changed on other screens
        // show up when the user returns.
        mViewModel.getFamily()
    }

    override fun initEvent() {
        super.initEvent()
        mViewModel.uploadJEvent("user_management_view", JSONObject())
        mViewModel.shareData.observe(this) {
            // submitList replaces the whole list each time shareData emits.
            shareAdapter?.submitList(it.membersUsers)
        }
    }

    var shareAdapter: ShareAdapter? = null

    inner class ShareAdapter : BaseQuickAdapter<UserInfo, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_share, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: UserInfo?) {
            holder.setText(R.id.tv_name, item?.nickName)
            // An icon is hidden only when its flag is exactly false; a null item or null flag
            // compares unequal to false, so the icon stays visible.
            holder.setGone(R.id.iv_location, item?.positioningState == false)
            holder.setGone(R.id.iv_trajectory, item?.viewTrajectoryState == false)
            // With 3 items, positions 0 and 1 show the divider (0 and 1 < 2), while position 2
            // does not, so there is no line under the last row.
            holder.setVisible(R.id.line, position < itemCount - 1)
            // 头像裁剪为圆形
            val requestOptions = RequestOptions.circleCropTransform()
            // The time query parameter changes on every bind, and both caches are skipped, so a
            // changed avatar appears without a stale copy; a failed load shows ic_user.
            Glide.with(this@UserManageActivity)
                .load("https://resource.bikemaker.example/images/usericons/${item?.userId}.png?time=${System.currentTimeMillis()}")
                .apply(requestOptions)
                .skipMemoryCache(true)  // 跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)  // 不缓存任何级别
                .error(R.drawable.ic_user)
                .into(holder.getView<ImageView>(R.id.iv_user))
            // Opens the same permission screen as the add flow, but with isAdd false.
            holder.itemView.setOnClickListener {
                startActivity(
                    Intent(this@UserManageActivity, UserPermissionActivity::class.java).putExtra(
                        "user",
                        item
                    ).putExtra("isAdd", false)
                )
            }
        }
    }
}
