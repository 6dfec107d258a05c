/*
 * Shows which light scenes a connected bike supports and the effect set for each, fetched over
 * Bluetooth. In initData, type-1 bikes send the request through the view model's sendComment, and
 * replies come to onExtra from GlobalVariableManager. Other bikes get a handler on an extra
 * characteristic whose uuid contains "fbb4", and replies come to its indicate callback. Both paths
 * first request the "2501" ability and submit its supported scenes to the adapter, then request
 * "2502" and add each effect config to a shared list before refreshing rows. Tapping a row opens
 * LightSettingActivity, and a RESULT_OK return recreates the screen so everything is fetched
 * again.
 */
package com.velvomex.smartbike.activity

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityLightListBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.light.LightAbility
import com.fenvavex.protocol.light.XDLightEffectConfig
import com.fenvavex.protocol.light.XDLightMode
import com.fenvavex.protocol.light.XDLightScene
import timber.log.Timber

class LightListActivity : BaseActivity<DefaultViewModel, ActivityLightListBinding>(),
    GlobalVariableManager.OnGlobalVariableChangeListener {

    /**
     * Created in initView, so it is null until then. Reply handlers use safe calls on it, so a
     * reply that arrives earlier only skips the UI update.
     */
    var adapter: ScreenAdapter? = null

    override fun getViewBinding(): ActivityLightListBinding =
        ActivityLightListBinding.inflate(layoutInflater)


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.recycleLight.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = ScreenAdapter()
        binding.recycleLight.adapter = adapter
        binding.ivBack.setOnClickListener { finish() }
    }

    /**
     * Holds the most recently parsed ability. The adapter reads it to hide the last divider, and
     * it is passed on to the settings screen.
     */
    private var ability: LightAbility? = null
    /**
     * Collects effect configs from "2502" replies with no de-duplication; lookups take the first
     * config whose scene matches. Additions and lookups lock on the list itself, because replies
     * are handled outside the UI thread's binding code.
     */
    private val list = mutableListOf<XDLightEffectConfig>()
    /**
     * Stays null on the type-1 path, which never builds a characteristic handler.
     */
    var ch: ExtraCharacteristicHandler? = null
    var writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    override fun initData() {
        super.initData()
        // For type-1 bikes the request goes out through sendComment, and the reply is handled in
        // onExtra rather than by a characteristic callback.
        if (mViewModel.getCurrentBikeInfo()?.type == 1) {
            mViewModel.sendComment("2101", "2501", true)
        } else {
            val characteristic =
                connectionViewModel?.extraCharacteristics?.lastOrNull { it.uuid.toString().contains("fbb4") }
            ch = connectionViewModel?.createExtraCharacteristicHandler(
                characteristic
            )
            // Uses write-with-response when the characteristic advertises PROPERTY_WRITE, and
            // no-response otherwise. Without the type-0 SDK there is no channel.
            writeType =
                if (((characteristic?.properties ?: 0) and BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                } else {
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                }
            // "2501" replies carry the light ability, "2502" replies one effect config
            ch?.indicate {
                Timber.tag("readData").d(Utils.byteToHex(it))
                // A "2501" hex prefix means the first two bytes are 0x25 and 0x01.
                if (Utils.byteToHex(it).isNotEmpty() && Utils.byteToHex(it).startsWith("2501")) {
                    // The full reply is parsed here, whereas onExtra drops the last two bytes
                    // before parsing.
                    ability = LightAbility.fromBytes(it)
                    runOnUiThread {
                        adapter?.submitList(ability?.supportedScenes)
                    }
                    // Effect configs are requested only after an ability reply, so the scene rows
                    // exist before their modes fill in. Each further ability reply sends the
                    // request again.
                    mViewModel.sendCommand(ch, "2101022502", writeType)
                } else if (Utils.byteToHex(it).isNotEmpty() && Utils.byteToHex(it)
                        .startsWith("2502")
                ) {
                    val fromData = XDLightEffectConfig.fromData(it)
                    if (fromData != null) {
                        synchronized(list) {
                            list.add(fromData)
                            runOnUiThread {
                                // This rebinds every row, so each row looks up its config again in
                                // the list.
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            // Starts the chain. The indicate callback is registered above before this request is
            // sent.
            mViewModel.sendCommand(ch, "2101022501", writeType)
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is active only between onResume and onPause, so onExtra does not see
        // replies that arrive while the screen is paused.
        GlobalVariableManager.registerListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        GlobalVariableManager.unregisterListener(this)
    }

    override fun onPass(value: ByteArray) {
    }

    override fun onRead(value: ByteArray) {
    }

    override fun onC6(newValue: C6) {
    }

    override fun onC7(newValue: C7) {
    }

    override fun onC8(newValue: C8) {
    }

    override fun onExtra(it: ByteArray?) {
        it?.let {
            // Compares the first two bytes as hex. For example, 0x25 0x02 gives "25" and "02" and
            // takes the effect-config branch.
            if (byteArrayOf(it[0]).toHexString() == "25" && byteArrayOf(it[1]).toHexString() == "01") {
                // Drops the last two bytes before parsing; a 10-byte reply is parsed from its
                // first 8 bytes.
                ability = LightAbility.fromBytes(it.take(it.size - 2).toByteArray())
                mViewModel.sendComment("2101", "2502", true)
                runOnUiThread {
                    adapter?.submitList(ability?.supportedScenes)
                }
            } else if (byteArrayOf(it[0]).toHexString() == "25" && byteArrayOf(it[1]).toHexString() == "02") {
                val fromData = XDLightEffectConfig.fromData(it)
                if (fromData != null) {
                    synchronized(list) {
                        list.add(fromData)
                        runOnUiThread {
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, not requestCode. Recreating reruns initView and initData,
        // which starts with a new, empty config list.
        if (resultCode == RESULT_OK) {
            recreate()
        }
    }

    /**
     * Declared inner so binding can read the activity's ability and list and can start activities.
     */
    inner class ScreenAdapter : BaseQuickAdapter<XDLightScene, QuickViewHolder>() {
        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: XDLightScene?,
        ) {
            // The tip view is hidden on every row.
            holder.setGone(R.id.tv_tip, true)
            holder.setText(
                R.id.tv_tag, when (item) {
                    XDLightScene.POWER_ON -> {
                        "上电"
                    }

                    XDLightScene.POWER_OFF -> {
                        "下电"
                    }

                    XDLightScene.DISARM -> {
                        "撤防"
                    }

                    XDLightScene.ARM -> {
                        "设防"
                    }

                    XDLightScene.DRIVING -> {
                        "行驶"
                    }

                    XDLightScene.STATIONARY -> {
                        "静止"
                    }

                    XDLightScene.WARNING -> {
                        "警告"
                    }

                    XDLightScene.PROMPT -> {
                        "提示"
                    }

                    XDLightScene.LEFT_TURN -> {
                        "左转向灯"
                    }

                    XDLightScene.RIGHT_TURN -> {
                        "右转向灯"
                    }

                    XDLightScene.EMERGENCY_BRAKE -> {
                        "急刹"
                    }

                    else -> {
                        ""
                    }
                }
            )
            // Hides the divider on the last row. For example, with 4 supported scenes, position 3
            // gives 3+1 == 4, so the divider is hidden.
            holder.setGone(
                R.id.view,
                ability?.supportedScenes != null && position + 1 == ability?.supportedScenes?.size
            );
            synchronized(list) {
                val config = list.firstOrNull { it.scene == item }
                if (config != null) {
                    holder.setText(R.id.tv_name, when (config.lightMode) {
                        XDLightMode.SOLID -> {
                            "常亮"
                        }

                        XDLightMode.BREATHING -> {
                            "呼吸"
                        }

                        XDLightMode.FLASHING -> {
                            "闪烁"
                        }

                        XDLightMode.JUMPING -> {
                            "跳变"
                        }

                        XDLightMode.FLOWING -> {
                            "流光"
                        }

                        XDLightMode.STREAM -> {
                            "流线"
                        }

                        XDLightMode.STARRY -> {
                            "星空"
                        }
                    });
                } else {
                    // Shown until a "2502" reply for this scene arrives and the row is rebound.
                    holder.setText(R.id.tv_name, "未设置")
                }
            }

            holder.itemView.setOnClickListener {
                item?.let {
                    val intent = Intent(this@LightListActivity, LightSettingActivity::class.java)
                    intent.putExtra("screen", it)
                    intent.putExtra("ability", ability)
                    // When the list is empty, the lock is skipped and no "effect" extra is sent,
                    // so the settings screen receives only the scene and the ability.
                    if (list.isNotEmpty()) {
                        val effect = synchronized(list) { list.firstOrNull { s -> s.scene == it } }
                        effect?.let {
                            intent.putExtra("effect", effect)
                        }
                    }
                    // A result from this request reaches onActivityResult above.
                    startActivityForResult(intent, 1000)
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int,
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_music_user_defined, parent)
        }
    }

}
