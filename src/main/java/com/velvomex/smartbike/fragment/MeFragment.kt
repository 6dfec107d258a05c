/*
 * Builds the "me" tab: the user's avatar and nickname, a card for the bike that is currently
 * selected, the service-plan status and the experience level, plus links to other screens. Shared
 * state is read from `App.instance` (`userInfo`, `userDevice`, `getCombo`) and from
 * `mViewModel.currentBikeInfo`. `onResume` fills the views directly from that state. The observers
 * in `initEvent` update the same views again whenever the `experience`, `combo` or `devices`
 * LiveData emits. `binding` is assigned in `onCreateView`, and every later method reads it.
 */
package com.velvomex.smartbike.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.activity.AboutUsActivity
import com.velvomex.smartbike.activity.BindDeviceActivity
import com.velvomex.smartbike.activity.ChooseDeviceActivity
import com.velvomex.smartbike.activity.HomeActivity
import com.velvomex.smartbike.activity.LevelActivity
import com.velvomex.smartbike.activity.MyAccountActivity
import com.velvomex.smartbike.activity.MyDataActivity
import com.velvomex.smartbike.activity.SettingActivity
import com.velvomex.smartbike.activity.SmartServiceActivity
import com.velvomex.smartbike.activity.WebActivity
import com.velvomex.smartbike.databinding.FragmentMeBinding
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.HomeViewModel
import org.json.JSONObject

/**
 * The type arguments give `mViewModel` the type `HomeViewModel` and `binding` the type
 * `FragmentMeBinding`, which are used throughout.
 */
class MeFragment : BaseFragment<HomeViewModel, FragmentMeBinding>() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing `attachToRoot = false` leaves it to the fragment manager to add the root view to
        // `container`.
        binding = FragmentMeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This asks for a fresh experience value on every resume, which the `experience` observer
        // in `initEvent` then turns into a level.
        mViewModel.getUserExperience()
        // Today's date is shown as a placeholder expiry. The `combo` observer replaces it with
        // `combo.date` for states 2 and 3, and with "--" for state -1.
        binding.tvServiceDuration.text =
            getString(
                R.string.service_expiration,
                StringUtils.formatTimestampToDateTime(System.currentTimeMillis(), "yyyy-MM-dd")
            )
        if (App.instance().userInfo != null) {
            binding.tvNickname.text = App.instance().userInfo?.nickName
            val myOptions = RequestOptions.circleCropTransform()
            // The `time` parameter makes each URL unique. Together with `skipMemoryCache(true)`
            // and `DiskCacheStrategy.NONE`, this means Glide reloads the avatar on every resume,
            // so a newly changed avatar appears. If the load fails, `ic_user` is shown, and the
            // image is cropped to a circle.
            Glide.with(requireActivity())
                .load(
                    "${App.instance.userInfo?.iconUrl}?time=${System.currentTimeMillis()}&&x-image-process=image/resize,m_lfit,h_200,w_200"
                )
                .apply(myOptions)
                .error(R.drawable.ic_user)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivUser)
        }

        // The device card is shown only when a current bike is known and the user has at least one
        // bound device. Otherwise the else branch shows the empty placeholder.
        if (mViewModel.currentBikeInfo != null && App.instance.userDevice != null
            && App.instance.userDevice?.isNotEmpty() == true
        ) {
            // Bound device matching the current bike, if any
            val bindBo = App.instance.userDevice
                ?.firstOrNull {
                    // The `!!` relies on the null check of `currentBikeInfo` in the condition
                    // above. A device matches when its `alarmCode` equals the bike's `mac`.
                    it.alarmCode == mViewModel.currentBikeInfo!!.mac
                }
            binding.llDeviceEmpty.visibility = View.GONE
            binding.layoutDevice.visibility = View.VISIBLE
            // `deviceName` is used when it is non-empty, otherwise `modelName`. For example, a
            // `deviceName` of "" shows the model name. When no device matches, both are null.
            binding.tvName.text = if (bindBo?.deviceName?.isNotEmpty() == true
            ) bindBo?.deviceName else bindBo?.modelName
            // This shows the number of days since `bindDate`, as computed by
            // `StringUtils.getDaysDifferenceInt`.
            binding.tvDeviceTime.text = getString(
                R.string.device_time,
                StringUtils.getDaysDifferenceInt(bindBo?.bindDate)
            )
            // The device list is searched again to get `imgUrl` for the path of the image URL. If
            // loading fails, `ic_device` is shown.
            Glide.with(requireContext())
                .load(
                    "https://resource.vendor.example/${
                        App.instance.userDevice?.firstOrNull {
                            it.alarmCode == mViewModel.currentBikeInfo?.mac
                        }?.imgUrl
                    }?x-image-process=image/resize,m_lfit,h_200,w_200"
                )
                .error(R.mipmap.ic_device)
                .into(binding.ivDevice)
            // The owner badge appears only for a matched device whose `mainTag` is true.
            binding.tvOwner.visibility =
                if (bindBo != null && bindBo?.mainTag == true) View.VISIBLE else View.GONE
            // The smart-service row needs three things: a matched device, a non-empty `boxCode`,
            // and `mainTag` not false. For example, `mainTag` true with `boxCode` "" hides the
            // row.
            binding.rlSmartService.visibility =
                if (bindBo == null || bindBo.boxCode.isNullOrEmpty()
                    || bindBo?.mainTag == false
                ) View.GONE else View.VISIBLE
        } else {
            // With no current bike or no bound devices, the service row is hidden along with the
            // card.
            binding.rlSmartService.visibility = View.GONE
            binding.llDeviceEmpty.visibility = View.VISIBLE
            binding.layoutDevice.visibility = View.GONE
        }
    }

    /**
     * Each click handler opens another screen. Most of them first log a named event through
     * `uploadJEvent` with a JSON payload.
     */
    override fun initUI(view: View) {
        // The WeChat contact row is always visible, whatever the layout default is.
        binding.rlContactWechat.visibility = View.VISIBLE

        binding.ivUser.setOnClickListener {
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    MyAccountActivity::class.java
                )
            )
        }

        binding.rlService.setOnClickListener {
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    SmartServiceActivity::class.java
                )
            )
        }

        binding.tvScan.setOnClickListener {
            mViewModel.uploadJEvent("add_vihical", JSONObject())
            requireActivity().startActivity(
                Intent(
                    requireContext(),
                    BindDeviceActivity::class.java
                )
            )
        }

        binding.ivSetting.setOnClickListener {
            mViewModel.uploadJEvent("settings", JSONObject())
            // The request is made on the host activity with code 100, so the result goes to that
            // activity's `onActivityResult` and not to this fragment.
            requireActivity().startActivityForResult(
                Intent(
                    requireContext(),
                    SettingActivity::class.java
                ), 100
            )
        }

        binding.layoutDevice.setOnClickListener {
            mViewModel.uploadJEvent("my_beloved_car", JSONObject())
            (requireActivity() as HomeActivity).connectPause()
            startActivity(Intent(requireActivity(), ChooseDeviceActivity::class.java))
        }

        // `WebActivity` reads the page to load from the "url" extra.
        binding.rlUseGuide.setOnClickListener {
            mViewModel.uploadJEvent("Usage Guide", JSONObject())
            startActivity(
                Intent(
                    requireActivity(),
                    WebActivity::class.java
                ).putExtra("url", "https://h5.vendor.example#/pages/usageGuide/index?brand=vendor")
            )
        }

        binding.llLevel.setOnClickListener {
            // The payload records the level currently on screen, for example "Lv.3", as set by the
            // `experience` observer.
            mViewModel.uploadJEvent(
                "click_userlevel", JSONObject()
                    .put("user_level", binding.tvLevel.text)
            )
            // This passes whatever experience value is latest at click time. Before the first load
            // completes, that is the LiveData's current value.
            startActivity(
                Intent(
                    requireActivity(),
                    LevelActivity::class.java
                ).putExtra("experience", mViewModel.experience.value)
            )
        }

        binding.rlContactWechat.setOnClickListener {
            mViewModel.uploadJEvent("wechat_service", JSONObject())
            startActivity(
                Intent(
                    requireActivity(),
                    WebActivity::class.java
                ).putExtra("url", "https://h5.vendor.example#/pages/customerService/myCode?brand=vendor")
            )
        }

        binding.rlMyMedal.setOnClickListener {
            mViewModel.uploadJEvent("click_mybadge", JSONObject())
            startActivity(
                Intent(
                    requireActivity(),
                    WebActivity::class.java
                ).putExtra("url", "https://h5.vendor.example#/pages/badge/index?brand=vendor")
            )
        }

        binding.rlAboutUs.setOnClickListener {
            mViewModel.uploadJEvent("about_us", JSONObject())
            startActivity(Intent(requireActivity(), AboutUsActivity::class.java))
        }

        binding.llMyData.setOnClickListener {
            startActivity(Intent(requireActivity(), MyDataActivity::class.java))
        }

        // `ACTION_DIAL` only opens the dialer with the number filled in, so it needs no call
        // permission. The `resolveActivity` check skips `startActivity` when no app can handle it,
        // which avoids `ActivityNotFoundException`.
        binding.rlTel.setOnClickListener {
            mViewModel.uploadJEvent("contact_service", JSONObject())
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${getString(R.string.tel)}")
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    override fun initEvent() {
        // This requests the experience value once when the events are wired up. The observer below
        // renders both this result and later ones.
        mViewModel.getUserExperience()
        // The observer follows this fragment's view lifecycle. Bands are 0–199
        // Lv.1, 200–499 Lv.2, 500–999 Lv.3, 1000–1999 Lv.4 and 2000 and up Lv.5. For example, 750
        // gives Lv.3, and negative values fall to Lv.1.
        mViewModel.experience.observe(viewLifecycleOwner) {
            if (it > 1999) {
                binding.tvLevel.text = "Lv.5"
                binding.tvLevelName.text = "尊享车神"
            } else if (it >= 1000 && it <= 1999) {
                binding.tvLevel.text = "Lv.4"
                binding.tvLevelName.text = "骑行大咖"
            } else if (it >= 500 && it <= 999) {
                binding.tvLevel.text = "Lv.3"
                binding.tvLevelName.text = "智行先锋"
            } else if (it >= 200 && it <= 499) {
                binding.tvLevel.text = "Lv.2"
                binding.tvLevelName.text = "骑行达人"
            } else {
                binding.tvLevel.text = "Lv.1"
                binding.tvLevelName.text = "爱车萌新"
            }
        }

        // State 3 shows the expired style in red, state 2 shows the pay prompt, and state -1 shows
        // the pick-a-plan prompt. Any other state leaves the views as they are, and a null value
        // hides the service row.
        mViewModel.combo.observe(viewLifecycleOwner) {
            if (it != null) {
                when (it.state) {
                    3 -> {
                        val combo =
                            App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())
                        if (combo != null) {
                            binding.tvServiceDuration.text =
                                getString(
                                    R.string.service_expiration,
                                    StringUtils.formatTimestampToDateTime(
                                        combo.date,
                                        "yyyy-MM-dd"
                                    )
                                )
                        }
                        binding.tvGoService.setTextColor(resources.getColor(R.color.color_warn_red))
                        binding.tvGoService.text = getString(R.string.service_expired)
                        binding.tvGoService.setBackgroundResource(R.drawable.bg_red_round_8)
                    }

                    2 -> {
                        val combo =
                            App.instance.getCombo(mViewModel.currentBikeInfo?.mac.toString())
                        if (combo != null) {
                            binding.tvServiceDuration.text =
                                getString(
                                    R.string.service_expiration,
                                    StringUtils.formatTimestampToDateTime(
                                        combo.date,
                                        "yyyy-MM-dd"
                                    )
                                )
                        }
                        binding.tvGoService.setTextColor(Color.WHITE)
                        binding.tvGoService.text = getString(R.string.go_pay)
                        binding.tvGoService.setBackgroundResource(R.drawable.bg_black_8)
                    }

                    -1 -> {
                        binding.tvGoService.setTextColor(Color.WHITE)
                        binding.tvGoService.text = getString(R.string.service_pick)
                        binding.tvGoService.setBackgroundResource(R.drawable.bg_pick_service)
                        binding.tvServiceDuration.text =
                            getString(R.string.service_expiration, "--")
                    }
                }
            } else {
                binding.rlSmartService.visibility = View.GONE
            }
        }

        // This repeats the card logic from `onResume` whenever the device list changes. The
        // emitted list only decides whether the card is shown; the matching device is still looked
        // up in `App.instance.userDevice`.
        mViewModel.devices.observe(viewLifecycleOwner) {
            if (it != null && it.isNotEmpty() && mViewModel.currentBikeInfo != null) {
                val bindBo =
                    App.instance.userDevice?.firstOrNull { item ->
                        item.alarmCode == mViewModel.currentBikeInfo!!.mac
                    }
                binding.llDeviceEmpty.visibility = View.GONE
                binding.layoutDevice.visibility = View.VISIBLE
                binding.tvName.text =
                    if (bindBo?.deviceName?.isNotEmpty() == true) bindBo.deviceName else bindBo?.modelName
                binding.tvDeviceTime.text = getString(
                    R.string.device_time,
                    StringUtils.getDaysDifferenceInt(bindBo?.bindDate)
                )
                // Here `mainTag` is read as a plain Boolean, while `onResume` compares it with `==
                // true` and `== false`.
                binding.tvOwner.visibility =
                    if (bindBo != null && bindBo.mainTag) View.VISIBLE else View.GONE
                binding.rlSmartService.visibility =
                    if (bindBo == null || bindBo.boxCode.isNullOrEmpty() || !bindBo.mainTag)
                        View.GONE
                    else
                        View.VISIBLE
                Glide.with(requireContext())
                    .load(
                        "https://resource.vendor.example/${
                            App.instance.userDevice?.firstOrNull { item ->
                                item.alarmCode == mViewModel.currentBikeInfo?.mac
                            }?.imgUrl
                        }?x-image-process=image/resize,m_lfit,h_200,w_200"
                    )
                    .error(R.mipmap.ic_device)
                    .into(binding.ivDevice)
            } else {
                // An empty or null list, or no current bike, resets the views to the empty state,
                // just as the else branch in `onResume` does.
                binding.rlSmartService.visibility = View.GONE
                binding.llDeviceEmpty.visibility = View.VISIBLE
                binding.layoutDevice.visibility = View.GONE
            }
        }
    }

}
