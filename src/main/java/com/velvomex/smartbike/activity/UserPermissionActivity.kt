/*
 * Shows one user's permissions on the current bike and lets the owner add that user, or edit or
 * remove them. initView reads the add or edit mode and the user from the intent. It matches the
 * current bike against the app's device list to decide whether the location and trajectory rows
 * appear, then fills the profile views and wires the buttons to the view model. initEvent closes
 * the screen once editSuccess turns true.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityUserPermissionBinding
import com.velvomex.smartbike.net.model.UserInfo
import com.velvomex.smartbike.viewmodel.UserPermissionViewModel

class UserPermissionActivity :
    BaseActivity<UserPermissionViewModel, ActivityUserPermissionBinding>() {
    /**
     * True when granting a new user, false when editing an existing one; it is read from the
     * intent before any view is filled.
     */
    var isAdd = false
    var user: UserInfo? = null
    override fun getViewBinding(): ActivityUserPermissionBinding {
        return ActivityUserPermissionBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        isAdd = intent.getBooleanExtra("isAdd", false)
        // From API 33 the typed overload is used; older versions need the untyped call and a cast.
        user = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //  接收传来的对象信息
            intent.getSerializableExtra(
                "user", UserInfo::class.java
            )
        } else {
            intent.getSerializableExtra("user") as UserInfo?
        }
        // The match is the device whose alarmCode equals the current bike's mac; with no match,
        // boxCode is null.
        val bo = App.instance.userDevice?.find {
            it.alarmCode == mViewModel.currentBikeInfo?.mac
        }

        val boxCode = bo?.boxCode

        if (!boxCode.isNullOrEmpty()) {
            binding.rlLocation.visibility = View.VISIBLE
            binding.rlTrajectory.visibility = View.VISIBLE
            binding.tvSettings.visibility = View.VISIBLE
        } else {
            // Without a box code both switches are forced off, so a later add or save sends false
            // for both permissions.
            binding.locationSwitch.isChecked = false
            binding.trajectorySwitch.isChecked = false
            binding.rlLocation.visibility = View.GONE
            binding.rlTrajectory.visibility = View.GONE
            binding.tvSettings.visibility = View.GONE
        }

        // Type 0 hides the seat row and type 1 hides the lock row; any other type shows both.
        binding.rlOpenSeat.visibility =
            if (mViewModel.currentBikeInfo?.type == 0) View.GONE else View.VISIBLE
        binding.rlLock.visibility =
            if (mViewModel.currentBikeInfo?.type == 1) View.GONE else View.VISIBLE
        // Only edit mode preloads the user's current states, and a missing value counts as off.
        if (!isAdd) {
            binding.locationSwitch.isChecked = user?.positioningState ?: false
            binding.trajectorySwitch.isChecked = user?.viewTrajectoryState ?: false
        }

        // 请求头图片避免缓存
        val options = RequestOptions.circleCropTransform()
        // The time query gives each load a distinct URL, and with both caches skipped the avatar
        // is fetched anew every time.
        Glide.with(this)
            .load( "https://resource.vendor.example/images/usericons/${user?.userId}.png?time=${System.currentTimeMillis()}")
            .apply(options)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(R.drawable.ic_user)
            .into(binding.ivAvatar)
        binding.tvName.text = user?.nickName
        val phone = user?.phone
        // Keeps the first four characters and everything from index 8, so 13812345678 becomes
        // 1381****5678.
        binding.tvPhone.text = "${phone?.substring(0, 4)}****${phone?.subSequence(8, phone.length)}"
        binding.tvDelete.visibility = if (isAdd) View.GONE else View.VISIBLE
        binding.tvAdd.text = getString(if (isAdd) R.string.confirm_add else R.string.save)
        binding.tvAdd.setOnClickListener {
            if (isAdd) {
               mViewModel.addUser(
                    user!!.phone,
                    binding.locationSwitch.isChecked,
                    binding.trajectorySwitch.isChecked
                )
            } else {
                mViewModel.editUser(
                    id = user!!.userId,
                    phone = user!!.phone,
                    locationPermission = binding.locationSwitch.isChecked,
                    trajectoryPermission = binding.trajectorySwitch.isChecked,
                )
            }
        }
        binding.tvDelete.setOnClickListener {
            mViewModel.removeUser(user!!.userId)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Only add mode sets RESULT_OK before finishing, which lets the caller tell that a user
        // was added.
        mViewModel.editSuccess.observe(this) { success ->
            if (success) {
                if (isAdd) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    finish()
                }
            }
        }
    }
}
