/*
 * Shows the current bike's Bluetooth and 4G firmware versions from the activity-shared
 * DeviceInfoViewModel, hiding the 4G row when the matching user device has no box code. Observers
 * are registered in initUI before initEvent triggers getDeviceInfo.
 */
package com.velvomex.smartbike.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.FragmentFirmwareInfoBinding
import com.velvomex.smartbike.viewmodel.DeviceInfoViewModel

class FirmwareInfoFragment : BaseFragment<DeviceInfoViewModel, FragmentFirmwareInfoBinding>() {
    override fun initUI(view: View) {

        // Matches each device's alarmCode against the current bike's mac; a null list or no match
        // also hides the 4G layout.
        val bikeDevice = App.instance.userDevice
            ?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo?.mac }
        binding.layout4g.visibility =
            if (bikeDevice?.boxCode.isNullOrEmpty()) View.GONE else View.VISIBLE

        mViewModel.bluetoothVersion.observe(viewLifecycleOwner) {
            // An empty version shows "--", otherwise it gets a prefix, e.g. "1.2" becomes "V1.2".
            binding.tvBtVersion.text = if (it.isEmpty()) "--" else "V${it}"
        }

        mViewModel.currentVersion.observe(viewLifecycleOwner) {
            binding.tv4gVersion.text = if (it.isEmpty()) "--" else "V${it}"
        }

    }

    override fun initEvent() {
        mViewModel.getDeviceInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFirmwareInfoBinding.inflate(inflater, container, false)
        return binding.root
    }
}
