package com.velvomex.smartbike.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import com.pelvivo.entry.BikeStatusModel
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityDeviceSettingBinding
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.util.ConnectEvent
import com.velvomex.smartbike.viewmodel.DeviceSettingViewModel
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.GlobalVariableManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Device settings screen. Connection state arrives through EventBus ConnectEvent; the activity is
 * also a GlobalVariableManager listener.
 */
class DeviceSettingActivity : BaseActivity<DeviceSettingViewModel,ActivityDeviceSettingBinding>(),GlobalVariableManager.OnGlobalVariableChangeListener {
    private var bikeStatusModel: BikeStatusModel?=null
    var ch: ExtraCharacteristicHandler? = null
    var writeType = 2

    override fun getViewBinding(): ActivityDeviceSettingBinding {
        return  ActivityDeviceSettingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        // Listeners are removed before super.onDestroy so no callback reaches the views after the
        // activity is torn down.
        GlobalVariableManager.unregisterListener(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        onDeviceStateUpdate(event.success)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The first state comes from the "isConnect" extra, which is false when absent. Later
        // changes arrive through onMessageEvent.
        onDeviceStateUpdate(intent.getBooleanExtra("isConnect", false))
        binding.ivBack.setOnClickListener { finish() }
        // The log view starts hidden, so its click listener only fires if something makes it
        // visible.
        binding.tvLog.setVisibility(View.GONE)
        binding.tvLog.setOnClickListener {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this@DeviceSettingActivity)
            // 获取日志内容
            val clickedText: String= mViewModel.log
            // 设置Dialog的消息
            builder.setMessage(clickedText)

            // 添加关闭按钮
            builder.setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }

            // 显示Dialog
            builder.show()
        }



        // Finds the binding whose alarmCode equals the current bike mac. With no match or no
        // device list, bindBo is null and the unbind label is shown; only an explicit mainTag of
        // false shows the exit-family label.
        val bindBo:BindBo? =App.getInstance().userDevice?.firstOrNull { it.alarmCode== mViewModel.currentBikeInfo?.mac }
        if(bindBo?.mainTag==false){
            binding.tvUnbind.setText(getString(R.string.exit_family))
        }else{
            binding.tvUnbind.setText(getString(R.string.unbind_device))
        }
        binding.tvUnbind.setOnClickListener {
            // Looked up again on click so the result reflects the device list at that moment, not
            // at initView.
            val bindBo:BindBo? =App.getInstance().userDevice?.firstOrNull { it.alarmCode== mViewModel.currentBikeInfo?.mac }
            // A missing record or a null mainTag counts as not master.
            val master=(bindBo?.mainTag ?: false)
            // A null record or an empty boxCode counts as pure and shows the confirmation dialog
            // directly. Otherwise control info is fetched first, with the loading flag raised
            // beforehand.
            val isPure = (bindBo?.boxCode.isNullOrEmpty())
            if(isPure){
                showDialog(
                    if(master) getString(R.string.unbind_tip) else getString(R.string.exit_family_tip),
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    UnbindConfirmationListener(this,master,bindBo),
                    null,
                    (master&&!isPure),
                    R.string.sync_unbind_locator
                )

            }else{
                mViewModel.apiLoading.postValue(true)
                mViewModel.getControlInfo()
            }

        }
        binding.rlVoice.setOnClickListener {
           val  intent=Intent(this@DeviceSettingActivity,SoundSettingActivity::class.java)
            startActivity(intent)
        }
        // "More" is shown for type 0 bikes, or for any bike when BluetoothService.supportPass() is
        // true.
        binding.llMore.visibility = if ((mViewModel.currentBikeInfo?.type == 0)||BluetoothService.supportPass()) View.VISIBLE else View.GONE


        binding.rlLight.setOnClickListener {
            val  intent=Intent(this@DeviceSettingActivity,LightListActivity::class.java)
            startActivity(intent)
        }
        binding.rlBioLock.setOnClickListener {
            val  intent=Intent(this@DeviceSettingActivity,BioLockListActivity::class.java)
            startActivity(intent)
        }



    }

    private fun handleC7(c7: C7){
        // Wrapped in runOnUiThread so view changes run on the main thread whichever thread calls
        // this.
        runOnUiThread {
            // -1 hides the lock row; 0 and 1 show it with the switch off or on. Other values leave
            // the row unchanged.
            when(c7.symLock){
                -1->binding.rlEleLock.visibility=View.GONE
                0->{
                    binding.rlEleLock.visibility=View.VISIBLE
                    binding.eleLockSwitch.isChecked=false
                }
                1->{
                    binding.rlEleLock.visibility=View.VISIBLE
                    binding.eleLockSwitch.isChecked=true
                }
            }
        }
    }

    private fun handleC6(c6: C6){
        runOnUiThread {
            if(c6.isAutoCloseState){
                // Only times 1 to 5 have labels; any other value keeps the previous text.
                when(c6.autoCloseTime){
                    1->{
                        binding.tvAutoClose.text=getString(R.string.min_one)
                    }
                    2->{
                        binding.tvAutoClose.text=getString(R.string.min_two)

                    }
                    3->{
                        binding.tvAutoClose.text=getString(R.string.min_three)

                    }
                    4->{
                        binding.tvAutoClose.text=getString(R.string.min_four)

                    }
                    5->{
                        binding.tvAutoClose.text=getString(R.string.min_five)

                    }
                }
            }else{
                binding.tvAutoClose.text=getString(R.string.close)
            }
            binding.autoLockSwitch.isChecked=c6.isAutoLockState
            // Sensitivity 1 to 3 maps to low, middle and high; other values keep the previous
            // text.
            when(c6.alarmSensitive){
                1->{
                    binding.tvShake.text=getString(R.string.low)
                }
                2->{
                    binding.tvShake.text=getString(R.string.middle)

                }
                3->{
                    binding.tvShake.text=getString(R.string.high)

                }
            }
        }
    }



    private fun showCustomDialog() {
        // 创建 AlertDialog Builder
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)

        // 获取自定义布局
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_ip_port, null)

        val editTextIp = dialogView.findViewById<EditText>(R.id.editTextIpAddress)
        val editTextPort = dialogView.findViewById<EditText>(R.id.editTextPort)

        // 设置标题和按钮
        builder.setTitle("自定义指令")
            .setView(dialogView)
            .setPositiveButton("确认") { dialog, _ ->
                // 处理确定按钮的点击事件
                // 获取用户输入的两段内容并发送自定义指令
                mViewModel.log = mViewModel.log +"\n\r发送自定义指令" + editTextIp.getText() + editTextPort.getText();
                // Type 0 bikes send through sendCustomCommand and log the reply. Every confirm
                // adds a new observer, tied to this activity's lifecycle.
                if(mViewModel.currentBikeInfo?.type==0){
                    val responseLiveData = sendCustomCommand(editTextIp.text.toString(),editTextPort.text.toString())
                    responseLiveData?.observe(this@DeviceSettingActivity){
                        mViewModel.log=mViewModel.log +"\n\r接收到返回值" + Utils.byteToHex(it.data?.value)
                    }
                }else{
                    mViewModel.sendComment(editTextIp.text.toString(),editTextPort.text.toString(),true)

                }

            }
            .setNegativeButton("关闭") { dialog, _ ->
                // 处理关闭按钮的点击事件
                dialog.cancel()
            }

        // 显示对话框
        builder.create().show()
    }


}
