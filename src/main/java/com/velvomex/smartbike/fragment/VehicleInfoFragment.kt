/*
 * Shows vehicle details for the bike in the view model's bike-info LiveData, joined with the
 * matching entry from the app's list of user devices. Each emission rewrites every row. A field
 * falls back to empty text when no device matches or the field is missing.
 */
package com.velvomex.smartbike.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.databinding.FragmentVehicleInfoBinding
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.DeviceInfoViewModel

class VehicleInfoFragment : BaseFragment<DeviceInfoViewModel, FragmentVehicleInfoBinding>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVehicleInfoBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun initUI(view: View) {
        mViewModel.getBikeInfoData().observe(viewLifecycleOwner) { bikeInfo: BikeInfo? ->

            val bindBo = App.getInstance().getUserDevice()?.firstOrNull { it.alarmCode == bikeInfo?.mac }
            binding.rowModel.tvLabel.text = getString(R.string.device_series)+":"
            // Without a matched device, the model row falls back to the bike's sn, then to an
            // empty string.
            binding.rowModel.tvValue.text = bindBo?.modelName ?:(bikeInfo?.sn ?:"")
            binding.rowFrame.tvLabel.text = getString(R.string.frame_num)+":"
            binding.rowFrame.tvValue.text = bindBo?.frameNo ?: ""
            binding.rowColor.tvLabel.text = getString(R.string.device_color)+":"
            binding.rowColor.tvValue.text = bindBo?.color ?: ""
            binding.rowDate.tvLabel.text = getString(R.string.bind_date)+":"
            // A missing bind date leaves the row empty. Otherwise the timestamp is formatted as
            // yyyy-MM-dd.
            binding.rowDate.tvValue.text = bindBo?.bindDate?.let {
                StringUtils.formatTimestampToDateTime(it,"yyyy-MM-dd")
            } ?: ""
        }
    }

    /**
     * Nothing is loaded here, so this fragment only displays whatever the bike-info LiveData
     * already holds or later emits.
     */
    override fun initEvent() {
    }
}
