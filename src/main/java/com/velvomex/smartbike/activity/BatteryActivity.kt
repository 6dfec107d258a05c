/*
 * Shows one row per battery for the current bike, and tints the container by whether any row has a
 * real voltage. initEvent picks a data source. If the bike's matching userDevice entry has a
 * boxCode, it asks the view model for device state. Otherwise, when the "isConnect" extra is true,
 * readings come from the ECU status live data for type 0 bikes or from the GlobalVariableManager
 * C8 snapshot for other types. Every source ends by posting a list to batteryInfo, whose single
 * observer rebuilds the rows through addBattery.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityBatteryBinding
import com.velvomex.smartbike.repository.BaseRepository
import com.velvomex.smartbike.viewmodel.BatteryViewModel
import com.fenvavex.protocol.GlobalVariableManager

class BatteryActivity :
    BaseActivity<BatteryViewModel, ActivityBatteryBinding>() {

    override fun getViewBinding(): ActivityBatteryBinding =
        ActivityBatteryBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }
    }

    override fun initEvent() {
        super.initEvent()
        var isSingle = false
        // The userDevice entry is found by comparing its alarmCode with the current bike's mac; a
        // missing list, no match or an empty boxCode all fall to the else branch.
        if (App.instance.userDevice?.firstOrNull {
                    it.alarmCode == mViewModel.currentBikeInfo?.mac
                }?.boxCode?.isNotEmpty() == true) {
            mViewModel.getDeviceState()
        }else {
            // Without the extra the flag stays false and nothing is posted here, so rows appear
            // only if deviceStateData later emits.
            isSingle = intent.getBooleanExtra("isConnect", false)
            if (isSingle) {
                if (mViewModel.currentBikeInfo?.type == 0) {
                    connectionViewModel?.ecuStatus?.observe(this) {
                        // Only one reading is known, so the other fields get "-1", which
                        // addBattery shows as "--" because each of its checks needs a value of at
                        // least zero; the voltage is pre-formatted, e.g. 52.34 becomes "52.3".
                        val batteryInfo = BaseRepository.BatteryInfo(
                            "-1", "-1",
                            it.voltagePercentage.toString(), "-1", "-1", String.format(
                                "%.1f",
                                it.voltageValue
                            )
                        )
                        mViewModel.batteryInfo.postValue(ArrayList<BaseRepository.BatteryInfo>().apply {
                            add(batteryInfo)
                        })
                    }
                } else {
                    // The C8 snapshot is read once, when this code runs; later C8 changes do not
                    // update the rows from this branch.
                    var batteryInfo = BaseRepository.BatteryInfo(
                        "-1", "-1",
                        GlobalVariableManager.getC8()?.batteryLevel.toString(), "-1", "-1", String.format(
                            "%.1f",
                            GlobalVariableManager.getC8()?.batteryVoltage
                        )
                    )
                    mViewModel.batteryInfo.postValue(ArrayList<BaseRepository.BatteryInfo>().apply {
                        add(batteryInfo)
                    })
                }
            }
        }
        // Device state is used as-is only when it carries a non-empty battery list and its
        // connectStatus prints as "true"; otherwise the same type-based fallback as the
        // local-connection path builds a single reading.
        mViewModel.deviceStateData.observe(this) {
            if (it.batteryInfos != null && !it.batteryInfos!!.isEmpty() && it.connectStatus.toString() == "true") {
                mViewModel.batteryInfo.postValue(it.batteryInfos)
            } else if (mViewModel.currentBikeInfo?.type == 0) {
                connectionViewModel?.ecuStatus?.observe(this) {
                    var batteryInfo = BaseRepository.BatteryInfo(
                        "-1", "-1",
                        it.voltagePercentage.toString(), "-1", "-1", String.format(
                            "%.1f",
                            it.voltageValue
                        )
                    )
                    mViewModel.batteryInfo.postValue(ArrayList<BaseRepository.BatteryInfo>().apply {
                        add(batteryInfo)
                    })
                }
            } else {
                var batteryInfo = BaseRepository.BatteryInfo(
                    "-1", "-1",
                    GlobalVariableManager.getC8()?.batteryLevel.toString(), "-1", "-1", String.format(
                        "%.1f",
                        GlobalVariableManager.getC8()?.batteryVoltage
                    )
                )
                mViewModel.batteryInfo.postValue(ArrayList<BaseRepository.BatteryInfo>().apply {
                    add(batteryInfo)
                })
            }

        }
        // Values arrive through postValue, so this observer runs on the main thread and can touch
        // views directly.
        mViewModel.batteryInfo.observe(this) {
            // Any exception while rebuilding is printed, and the remaining batteries in that list
            // are not added.
            try {
                // isOpened becomes true once any battery's voltage parses to a number of zero or
                // more; e.g. voltages "-1" and "48.0" give the enabled background.
                var isOpened = false
                if (it != null && !it.isEmpty()) {
                    // 先移除旧的电池条目（保留第一个子视图）
                    val childCount = binding.llBattery.childCount
                    binding.llBattery.removeViews(1, childCount - 1)
                    for (battery in it) {
                        if (battery.voltage!=null&&(battery.voltage.toDoubleOrNull() ?: -1.0)>=0) {
                            isOpened = true
                        }
                        addBattery(battery)
                    }
                    binding.llBattery.setBackgroundResource(
                        if (isOpened) R.drawable.bg_battery_enable else R.drawable.bg_battery_disable
                    )
                } else {
                    // A null or empty list shows one placeholder row of "--" values with the
                    // disabled background.
                    addBattery(null)
                    binding.llBattery.setBackgroundResource(R.drawable.bg_battery_disable)
                }
            }catch (e:Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Inflates one item_battery row without attaching it, fills its five text views, then appends
     * it to llBattery.
     */
    fun addBattery(battery: BaseRepository.BatteryInfo?) {
        val batteryView = LayoutInflater.from(this)
            .inflate(R.layout.item_battery, binding.llBattery, false)

        val tvBattery = batteryView.findViewById<TextView>(R.id.tv_battery_name)
        val tvPercent = batteryView.findViewById<TextView>(R.id.tv_battery_percent)
        val tvVoltage = batteryView.findViewById<TextView>(R.id.tv_battery_v)
        val tvTem = batteryView.findViewById<TextView>(R.id.tv_battery_tem)
        val tvChargeNum = batteryView.findViewById<TextView>(R.id.tv_charge_num)

        // The number is the child count before this row is added, so with the one kept child the
        // first battery is labelled 1 and the second 2.
        tvBattery.text = "主电池${binding.llBattery.childCount}"

        if (battery == null) {
            tvPercent.text = "--"
            tvVoltage.text = "--"
            tvTem.text = "--"
            tvChargeNum.text = "--次"
        } else {
            // soc is shown as given only when it parses as a non-negative integer, so "85" stays
            // "85" while "-1" or "abc" shows "--".
            tvPercent.text = if (battery.soc != null && (battery.soc.toIntOrNull() ?: -1)>=0) battery.soc else "--"

            tvVoltage.text = if (battery.voltage != null && (battery.voltage.toDoubleOrNull() ?: -1.0)>=0)
                String.format("%.1f", battery.voltage.toDouble())
            else "--"

            // soh and cycleCount use toInt, which throws on non-numeric text instead of falling
            // back to "--"; the observer's catch then stops the rebuild.
            tvTem.text = if (battery.soh.toInt()>=0) battery.soh else "--"

            tvChargeNum.text = if (battery.cycleCount.toInt()>=0) battery.cycleCount+"次" else "--次"
        }
        binding.llBattery.addView(batteryView)
    }

}
