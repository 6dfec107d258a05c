/*
 * Start screen with an animation and two actions: trying a virtual experience, or binding a
 * device. Binding goes straight to BindDeviceActivity when a stored token exists, and otherwise
 * starts the login flow through GoLoginUtils. The try action and the bind action with a token both
 * log an event through HomeViewModel before navigating.
 */
package com.velvomex.smartbike.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvomex.smartbike.activity.BindDeviceActivity
import com.velvomex.smartbike.activity.ExperienceActivity
import com.velvomex.smartbike.databinding.FragmentFirstLoginBinding
import com.velvomex.smartbike.util.GoLoginUtils
import com.velvomex.smartbike.viewmodel.HomeViewModel
import com.fenvavex.protocol.PreferencesUtil
import org.json.JSONObject

class FirstLoginFragment : BaseFragment<HomeViewModel, FragmentFirstLoginBinding>() {
    override fun initUI(view: View) {
        // Loads light.json from the app's assets and starts playing it.
        binding.lottieView.setAnimation("light.json")
        binding.lottieView.playAnimation()

        binding.tvTry.setOnClickListener {
            mViewModel.uploadJEvent("virtual_experience_click", JSONObject())
            startActivity(Intent(requireActivity(), ExperienceActivity::class.java))
        }
        binding.tvBind.setOnClickListener {
            // An empty token, including the default when none is stored, is treated as not logged
            // in.
            val string = PreferencesUtil.getString(requireActivity(), PreferencesUtil.TOKEN, "")
            if (string.isNotEmpty()) {
                mViewModel.uploadJEvent("bind_immediate_click", JSONObject())
                requireActivity().startActivity(
                    Intent(
                        requireContext(),
                        BindDeviceActivity::class.java
                    )
                )
            } else {
                // Without a token, login is started by initialising GoLoginUtils with the embedded
                // string instead of opening the bind screen.
                GoLoginUtils(requireActivity()).sdkInit(
                    "lumQULCp6cZgAeGLkGv/kek3jWy77zrXuj/nnyJ9FRJiAt7sVjxr4f0wT0L5WSrGOCXFLR7y7a5LfjiFLKNhAA8oMKi1KKZEWti6Q/FHJsX1m0vb3YAX1PbvnNd0mLUZeY1f6QpcKA3hjNDPulOto+9AgUwXRaxBWD/sCKUwE0UMUWNDT5NBvTR1bG/cVskdIwdQkQG4BSJLj0jtXyc7R84rrCAL9LSkB4SHOvzJd9R/K1CUxpLOyCdzD8dxvBGwOJU02F1xtVenfu/3U+ynJyBoVFie9Oc+cGG0hnGjWOTiVXtEypBM1w=="
                )
            }
        }

    }

    override fun initEvent() {
    }

    /**
     * Opens the system prompt to exempt this app from battery optimizations, but only when it is
     * not already exempt.
     */
    fun requestIgnoreBatteryOptimizations(context: Context) {
            val packageName = context.packageName
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
            if (!isIgnoring) {
                val intent = Intent().apply {
                    action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    data = Uri.parse("package:$packageName")
                }
                // Failures to start the settings screen are printed and swallowed, so the caller
                // does not crash.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Binding is assigned here so it exists before onViewCreated runs initUI.
            binding = FragmentFirstLoginBinding.inflate(inflater, container, false)
            return binding.root
        }
}
