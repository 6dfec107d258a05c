/*
 * Shows a device's SIM card and service plan status as label/value rows fed by two LiveData
 * streams of the shared DeviceInfoViewModel. initUI sets the fixed labels and registers both
 * observers, and initEvent asks the view model to load the user's combo. Each combo emission
 * decides which date rows are visible, what the status row reads, and which of two captions the
 * hosting DeviceInfoActivity shows. A non-null combo selects one caption and null selects the
 * other. onResume applies the same caption again from the combo's current value.
 */
package com.velvomex.smartbike.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.velvomex.smartbike.R
import com.velvomex.smartbike.activity.DeviceInfoActivity
import com.velvomex.smartbike.databinding.FragmentSmartServiceBinding
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.DeviceInfoViewModel

class SmartServiceFragment : BaseFragment<DeviceInfoViewModel, FragmentSmartServiceBinding>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSmartServiceBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun initUI(view: View) {
        binding.rowSim.tvLabel.text = "SIM卡:"
        binding.rowIccid.tvLabel.text = "ICCID:"
        binding.rowEffectiveDate.tvLabel.text = "生效日期:"
        binding.rowActiveDate.tvLabel.text = "激活日期:"
        binding.rowExpiryDate.tvLabel.text = "有效期至:"
        binding.rowEffectiveDate.tvLabel.text = "生效日期:"
        binding.rowActiveStatus.tvLabel.text = "激活状态:"



        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // is registered again with the next view.
        mViewModel.combo.observe(viewLifecycleOwner) {
            // The effective-date label is reset on every emission because the long-expired branch
            // relabels this row. Without the reset, a later emission would keep the wrong label.
            binding.rowEffectiveDate.tvLabel.text = "生效日期:"
            if (it != null) {
                (requireActivity() as DeviceInfoActivity).setText("去续费")
                // Only state 3 gets the expiry handling. Any other state of a non-null combo shows
                // as active.
                if (it.state==3){
                    // The result is compared against 30. For example, 31 hides the rows and
                    // returns early, while 30 keeps every row and shows the start date.
                    val differenceInt = StringUtils.getDaysDifferenceInt(it.endDate)
                    if (differenceInt > 30) {
                        // Expired for more than 30 days: only the expiry date is shown
                        binding.rowActiveDate.root.isGone = true
                        binding.rowExpiryDate.root.isGone = true
                        binding.rowActiveStatus.tvValue.text = "已失效"
                        binding.rowEffectiveDate.tvLabel.text = "失效日期:"
                        binding.rowEffectiveDate.tvValue.text =
                            StringUtils.formatTimestampToDateTime(it.endDate, "yyyy-MM-dd")
                        // Returning here skips filling the activation and expiry rows below, which
                        // stay hidden in this branch.
                        return@observe
                    } else {
                        // Rows are made visible again because an earlier emission may have hidden
                        // them.
                        binding.rowActiveDate.root.isVisible = true
                        binding.rowExpiryDate.root.isVisible = true
                        binding.rowEffectiveDate.tvValue.text =
                            StringUtils.formatTimestampToDateTime(it.startDate, "yyyy-MM-dd")
                        binding.rowActiveStatus.tvValue.text = "已过期"
                    }

                }else{
                    binding.rowActiveDate.root.isVisible = true
                    binding.rowExpiryDate.root.isVisible = true
                    binding.rowEffectiveDate.tvValue.text =
                        StringUtils.formatTimestampToDateTime(it.startDate, "yyyy-MM-dd")
                    binding.rowActiveStatus.tvValue.text = "已激活"
                    binding.rowActiveStatus.tvValue.setTextColor(resources.getColor(R.color.text_color_dark))
                }
                // This row shows startDate, the same value as the effective-date row in the
                // branches that reach it.
                binding.rowActiveDate.tvValue.text =
                    StringUtils.formatTimestampToDateTime(it.startDate, "yyyy-MM-dd")
                binding.rowExpiryDate.tvValue.text =
                    StringUtils.formatTimestampToDateTime(it.endDate, "yyyy-MM-dd")
            } else {
                // A null combo means no plan, so every date row shows a dash and the rows are
                // shown again.
                binding.rowActiveStatus.tvValue.text = "未激活"
                binding.rowActiveDate.root.isVisible = true
                binding.rowExpiryDate.root.isVisible = true
                binding.rowEffectiveDate.tvValue.text = "-"
                binding.rowActiveDate.tvValue.text = "-"
                binding.rowExpiryDate.tvValue.text = "-"
                (requireActivity() as DeviceInfoActivity).setText("去激活")
            }
        }
        // The value is dereferenced without a null check, so this stream must only emit non-null
        // SIM info.
        mViewModel.simCardInfo.observe(viewLifecycleOwner){
            binding.rowSim.tvValue.text = it.imei
            binding.rowIccid.tvValue.text = it.iccid
        }
    }

    override fun onResume() {
        super.onResume()
        // The caption is reapplied on each resume from the combo's latest value, so it is correct
        // even when no new emission arrives.
        if (mViewModel.combo.value!=null){
            (requireActivity() as DeviceInfoActivity).setText("去续费")

        }else  (requireActivity() as DeviceInfoActivity).setText("去激活")
    }

    override fun initEvent() {
        // The result comes back through the combo LiveData observed in initUI.
        mViewModel.getUserCombo()
    }


}
