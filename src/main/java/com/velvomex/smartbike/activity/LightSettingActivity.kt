/*
 * Lets the user edit the light effect for one lighting scene on a bike and sends the result to the
 * bike. The caller passes the scene, the supported modes and, optionally, the saved effect as
 * intent extras. initView reads them, builds one tab per supported mode and wires every control.
 * refreshView shows the controls for the chosen mode and sets colorNum, which is the cap on the
 * multi-colour list. The confirm button encodes the controls into an XDLightEffectConfig and sends
 * it as hex under "2502", either through mViewModel.sendComment (bike type 1) or as a
 * characteristic write. A reply that begins with the same 25 02 bytes, arriving through either
 * listener path, sets RESULT_OK and closes the screen.
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.google.android.material.tabs.TabLayout
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityLightSettingBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel
import com.velvomex.smartbike.widget.BottomDialog
import com.velvomex.smartbike.widget.BottomSelectDialog
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.TypeConversion
import com.fenvavex.protocol.light.BreathingLightParams
import com.fenvavex.protocol.light.FlashingLightParams
import com.fenvavex.protocol.light.FlowingLightParams
import com.fenvavex.protocol.light.JumpingLightParams
import com.fenvavex.protocol.light.LightAbility
import com.fenvavex.protocol.light.SolidLightParams
import com.fenvavex.protocol.light.StarryLightParams
import com.fenvavex.protocol.light.StreamLightParams
import com.fenvavex.protocol.light.XDEffectMode
import com.fenvavex.protocol.light.XDFlashMode
import com.fenvavex.protocol.light.XDFlowDirection
import com.fenvavex.protocol.light.XDLightEffectConfig
import com.fenvavex.protocol.light.XDLightMode
import com.fenvavex.protocol.light.XDLightScene
import com.fenvavex.protocol.light.XDRGBColor
import timber.log.Timber

/**
 * Registers itself with GlobalVariableManager only when the current bike type is 1; every other
 * type listens on the characteristic handler ch instead.
 */
class LightSettingActivity : BaseActivity<DefaultViewModel, ActivityLightSettingBinding>(),
    GlobalVariableManager.OnGlobalVariableChangeListener {
    /**
     * Set in initView only when the bike type is not 1, and stays null otherwise. Confirm passes
     * it to mViewModel.sendCommand together with writeType.
     */
    var ch: ExtraCharacteristicHandler? =null
    /**
     * The single colour used by the solid, single-colour flashing and stream modes, and the colour
     * the "+" chip appends. Red until a card, the picker, the RGB dialog or a restored effect
     * changes it.
     */
    private var currentColor = Color.RED
    /**
     * The maximum number of entries in colors. The initEvent observer also uses it to switch
     * panels: 1 shows the single-colour preview, and any other value shows the chip row.
     * refreshView posts 1 or 7 depending on the mode.
     */
    val colorNum = MutableLiveData(7)
    /**
     * The colour list sent by the multi-colour modes. addColor keeps its size at or below
     * colorNum, and reset clears and refills it from the saved effect.
     */
    private val colors = mutableListOf<Int>()
    /**
     * The scene read from the "screen" extra. It sets the title and is passed with !! into every
     * encoded config, so it must be present when confirm is tapped.
     */
    var screen: XDLightScene? = null
    /**
     * The saved effect from the "effect" extra, and the only optional extra. When it is null the
     * screen starts from the first supported mode and the reset button does nothing.
     */
    private var effect: XDLightEffectConfig? = null
    /**
     * The "ability" extra. Tabs are created in the order of its supportedLightModes list, so a
     * tab's position indexes straight into that list.
     */
    private var ability: LightAbility? = null
    /**
     * Chosen in initView from the extra characteristic's properties and passed with each write. It
     * keeps WRITE_TYPE_DEFAULT for type-1 bikes, where it goes unused.
     */
    var writeType: Int = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

    override fun getViewBinding(): ActivityLightSettingBinding =
        ActivityLightSettingBinding.inflate(layoutInflater)

    /**
     * Unregistering here covers the type-1 path when the screen closes without receiving the 25 02
     * reply.
     */
    override fun onDestroy() {
        GlobalVariableManager.unregisterListener(this)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs in this order: the one-time guide, the reply channel, the intent extras, the title and
     * tabs, the control listeners, the initial state, and finally the confirm handler.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Shared by the guide pages. It punches a transparent hole over each highlighted view and
        // outlines it in white.
        val options = HighlightOptions.Builder().setOnHighlightDrewListener { canvas, rectF ->
            // 挖空焦点
            val eraser = Paint(Paint.ANTI_ALIAS_FLAG)
            // CLEAR erases the guide's dimmed overlay inside rectF, so the real view shows
            // through.
            eraser.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            canvas.drawRoundRect(rectF, 0f, 0f, eraser)
            // 绘制边框
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            borderPaint.color = Color.WHITE          // 边框颜色
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = 8f             // 边框粗细
            // A stroke is centred on its path. With width 8 and the rect grown by 4 on each side,
            // the stroke covers the band from rectF's edge to 8 px outside it and never draws over
            // the cleared hole.
            val strokeRect = RectF(
                rectF.left - 4f,                         // 向外扩展边框粗细一半
                rectF.top - 4f,
                rectF.right + 4f,
                rectF.bottom + 4f
            )
            canvas.drawRoundRect(strokeRect, 0f, 0f,borderPaint)
        }.build()

        // The three pages highlight the mode tabs, then the picker and common colours, then
        // brightness. Each "next" button moves on with showPage and the last one removes the
        // guide. setShowCounts(1) with a fixed label limits the guide to a single showing under
        // that label.
        NewbieGuide.with(this)
            .setShowCounts(1)
            .setLabel("user_guide_v1")
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {
                }

                override fun onRemoved(controller: Controller?) {
                }
            })
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(binding.tabLayout,options)
                    .setLayoutRes(R.layout.guide_step_1)
                    .setEverywhereCancelable(false)
                    .setOnLayoutInflatedListener { view, controller ->
                        view.findViewById<Button>(R.id.next).setOnClickListener {
                            controller.showPage(1)
                        }
                    }
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(binding.colorPickerView,options)
                    .addHighLightWithOptions(binding.rlCommonColor,options)
                    .setLayoutRes(R.layout.guide_step_2)
                    .setOnLayoutInflatedListener { view, controller ->
                        view.findViewById<Button>(R.id.next).setOnClickListener {
                            controller.showPage(2)
                        }
                    }
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(binding.rlBright,options)
                    .setLayoutRes(R.layout.guide_step_3)
                    .setOnLayoutInflatedListener { view, controller ->
                        view.findViewById<Button>(R.id.next).setOnClickListener {
                            // On the last page, remove() closes the guide instead of moving to
                            // another page.
                            controller.remove()
                        }
                    }
            ).show()
        // Type-1 bikes get replies through GlobalVariableManager.onExtra. Every other type gets an
        // extra-characteristic handler, whose notifications are watched below.
        if (!(mViewModel.currentBikeInfo?.getType() == 1)){
            // Uses the last extra characteristic whose UUID string contains "fbb4". Without the
            // type-0 SDK there is no connection view model and no channel.
            ch =connectionViewModel?.createExtraCharacteristicHandler(
                connectionViewModel?.getExtraCharacteristics()!!.filter {
                    it.uuid.toString().contains("fbb4")
                }.lastOrNull())
            // Writes with response when the characteristic has PROPERTY_WRITE, and without
            // response otherwise.
            writeType=if ((connectionViewModel?.getExtraCharacteristics()?.filter {
                    it.uuid.toString().contains("fbb4")
                }?.lastOrNull()?.properties?.and(BluetoothGattCharacteristic.PROPERTY_WRITE) ?: 0) > 0) {
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            } else {
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            }
            // Each notification is logged as hex. A payload starting with "2502", the same code
            // the confirm handler sends, is taken as the bike's acknowledgement. setResult and
            // finish are posted to the UI thread because the callback may arrive elsewhere.
            ch?.indicate {
                Timber.tag("readData").d(Utils.byteToHex(it))
                if (Utils.byteToHex(it).isNotEmpty()&&Utils.byteToHex(it).startsWith("2502")){
                    runOnUiThread {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }else{
            // The type-1 counterpart of the indicate callback. onExtra handles the acknowledgement
            // and unregisters this listener.
            GlobalVariableManager.registerListener(this)
        }
        // 兼容性获取数据
        ability = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and newer use the typed getSerializableExtra; older versions use the untyped
            // call with a cast. The casts for ability and screen are non-null, so the caller must
            // supply both extras, while effect is cast as nullable and may be absent.
            intent.getSerializableExtra("ability", LightAbility::class.java)
        } else {
            intent.getSerializableExtra("ability") as LightAbility
        }
        effect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("effect", XDLightEffectConfig::class.java)
        } else {
            intent.getSerializableExtra("effect") as XDLightEffectConfig?
        }

        screen = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("screen", XDLightScene::class.java)
        } else {
            intent.getSerializableExtra("screen") as XDLightScene
        }
        // A null scene, or any scene not listed, falls back to the final else label.
        binding.tvTitle.text = when (screen) {
            XDLightScene.POWER_OFF -> "下电场景"
            XDLightScene.DISARM -> "撤防场景"
            XDLightScene.ARM -> "设防场景"
            XDLightScene.DRIVING -> "行驶场景"
            XDLightScene.STATIONARY -> "静止场景"
            XDLightScene.WARNING -> "警告场景"
            XDLightScene.PROMPT -> "提示场景"
            XDLightScene.LEFT_TURN -> "左转向灯场景"
            XDLightScene.RIGHT_TURN -> "右转向灯场景"
            XDLightScene.EMERGENCY_BRAKE -> "急刹场景"
            else -> "上电场景"
        }
        binding.ivBack.setOnClickListener { finish() }
        // Unknown modes still get a tab with an empty label. This keeps tab positions aligned with
        // supportedLightModes, which onTabSelected and confirm both index by position.
        ability?.let {
            it.supportedLightModes?.forEach { mode ->
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText(when (mode) {
                    XDLightMode.SOLID -> "常亮"
                    XDLightMode.BREATHING -> "呼吸"
                    XDLightMode.FLASHING -> "闪烁"
                    XDLightMode.JUMPING -> "跳变"
                    XDLightMode.FLOWING -> "流光"
                    XDLightMode.STREAM -> "流线"
                    XDLightMode.STARRY -> "星空"
                    else -> ""
                }))
            }
        }

        // Each quick-colour card sets both the preview and currentColor. White uses the
        // gray-bordered drawable, presumably so a white swatch stays visible, and not a plain
        // white fill.
        binding.cardRed.setOnClickListener {
            binding.colorView.setBackgroundResource(R.color.color_red)
            currentColor = getColor(R.color.color_red)
        }
        binding.cardGreen.setOnClickListener {
            binding.colorView.setBackgroundResource(R.color.color_green)
            currentColor = getColor(R.color.color_green)
        }
        binding.cardWhite.setOnClickListener {
            binding.colorView.setBackgroundResource(R.drawable.bg_color_gray_16)
            currentColor = getColor(R.color.white)
        }
        binding.cardPurple.setOnClickListener {
            binding.colorView.setBackgroundResource(R.color.color_purple)
            currentColor = getColor(R.color.color_purple)
        }
        binding.cardYellow.setOnClickListener {
            binding.colorView.setBackgroundResource(R.color.color_yellow)
            currentColor = getColor(R.color.color_yellow)
        }
        // Switching tabs rebuilds the control set for the mode at that tab's index. The listener
        // is attached after the tabs are added, so the automatic selection of the first tab does
        // not fire it; this is why initView calls refreshView or reset explicitly afterwards.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ability?.supportedLightModes?.let {
                    tab?.let { it1 -> refreshView(it[it1.position]) }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        binding.tvRecovery.setOnClickListener {
            val positiveButtonText = getString(R.string.confirm)
            val negativeButtonText = getString(R.string.cancel)
            // Only shows the confirmation dialog. What happens on confirm is up to
            // LightSettingConfirmListener, which receives this activity.
            showDialog("确认将该场景恢复到默认设置嘛",
                positiveButtonText, negativeButtonText,
                LightSettingConfirmListener(this))
        }
        // The sliders work in segments and the labels show segment × 10. For example, brightness
        // segment 7 shows "70%". Confirm encodes the same ×10 values.
        binding.brightSlider.setOnSegmentChangeListener {
            binding.tvBright.text = "${binding.brightSlider.currentSegment*10}%"
        }
        binding.breathSlider.setOnSegmentChangeListener {
            binding.tvBreathSpeed.text = "${binding.breathSlider.currentSegment*10}"
        }
        binding.flowSlider.setOnSegmentChangeListener {
            binding.tvFlowSpeed.text = "${binding.flowSlider.currentSegment*10}"
        }
        binding.flowDirectSlider.setOnSegmentChangeListener {
            binding.tvFlowPosition.text = "${binding.flowDirectSlider.currentSegment*10}"
        }
        binding.rlColorMode.setOnClickListener {
            // Each picker lists a string array. Confirm later maps the chosen text back to an enum
            // by comparing it with literal strings, so the array entries must match those literals
            // exactly; any other text falls to the else default.
            val flashModes = resources.getStringArray(R.array.flash_mode).toMutableList()
            showSelectDialog(flashModes, LightSettingColorModeSelectListener(this))
        }
        binding.rlEffectMode.setOnClickListener {
            val effectModes = resources.getStringArray(R.array.effect_mode).toMutableList()
            showSelectDialog(effectModes, LightSettingEffectModeSelectListener(this))
        }
        binding.rlFlowDirect.setOnClickListener {
            val directs = resources.getStringArray(R.array.flow_direct).toMutableList()
            showSelectDialog(directs, LightSettingFlowDirectSelectListener(this))
        }




        // currentColor follows the picker in every mode. The preview swatch only follows it while
        // colorNum is 1, because in multi-colour modes the picked colour waits until the "+" chip
        // adds it.
        binding.colorPickerView.onColorChangedListener = { color ->
            if (colorNum.value == 1) {
                if (color==Color.WHITE){
                    binding.colorView.setBackgroundResource(R.drawable.bg_color_gray_16)
                }else{
                    binding.colorView.setBackgroundColor(color)
                }
            }
            currentColor = color
        }
        // With no saved effect, the first supported mode is shown. Otherwise reset restores the
        // saved mode, tab and values.
        if (effect == null) {
            ability?.supportedLightModes?.get(0)?.let { refreshView(it) }
        } else {
            reset()
        }
        binding.tvReset.setOnClickListener {
            // Re-applies the saved effect and drops any unsaved edits. Without a saved effect the
            // button does nothing.
            if (effect!=null){
                reset()
            }
        }
        binding.tvConfirm.setOnClickListener {
            // The mode comes from the selected tab's index, relying on tabs and
            // supportedLightModes sharing an order. With no tab selected (index -1) or no ability,
            // none of the branches below runs.
            val mode =ability?.supportedLightModes?.get(binding.tabLayout.selectedTabPosition)
            // Checked for every mode, before the mode-specific rules. Each rejection shows a toast
            // and returns without sending anything.
            if (binding.brightSlider.currentSegment == 0) {
                showToast("亮度不能为0")
                return@setOnClickListener
            }
            // Every branch builds XDLightEffectConfig(screen, true, 10, brightness × 10, mode
            // params), encodes it and hex-strings the bytes. The hex is then sent under "2502"
            // through sendComment for type-1 bikes or through ch with writeType for the rest. The
            // branches differ only in their checks and params.
            when (mode) {
                XDLightMode.SOLID -> {
                    // Solid needs only brightness. It sends currentColor, so slider segment 5
                    // encodes brightness 50.
                    val sValue = TypeConversion.bytes2HexString(
                        XDLightEffectConfig(
                            screen!!,
                            true,
                            10,
                            (binding.brightSlider.currentSegment * 10).toByte(),
                            SolidLightParams(XDRGBColor.fromColor(currentColor))
                        ).encodeData()
                    ).toString()
                    if (mViewModel.currentBikeInfo?.getType() == 1){
                        mViewModel.sendComment("2502",sValue,true)
                    }else{
                        mViewModel.sendCommand(ch,mViewModel.getExtraCommand("2502",sValue),writeType)
                    }
                }

                XDLightMode.BREATHING -> {
                    // Breathing requires at least one colour and a non-zero speed from
                    // breathSlider; speed segment 3 encodes 30.
                    if (colors.isEmpty()){
                        showToast("至少选择一个颜色")
                        return@setOnClickListener
                    }
                    if (binding.breathSlider.currentSegment == 0) {
                        showToast("播放速度不能为0")
                        return@setOnClickListener
                    }
                    val sValue = TypeConversion.bytes2HexString(
                        XDLightEffectConfig(
                            screen!!,
                            true,
                            10,
                            (binding.brightSlider.currentSegment * 10).toByte(),
                            BreathingLightParams(
                                (binding.breathSlider.currentSegment * 10).toByte(),
                                colors.map { XDRGBColor.fromColor(it) }
                            )
                        ).encodeData()
                    ).toString()
                    if (mViewModel.currentBikeInfo?.getType() == 1){
                        mViewModel.sendComment("2502",sValue,true)
                    }else{
                        mViewModel.sendCommand(ch,mViewModel.getExtraCommand("2502",sValue),writeType)
                    }
                }

                XDLightMode.FLASHING -> {
                    if (binding.breathSlider.currentSegment == 0) {
                        showToast("播放速度不能为0")
                        return@setOnClickListener
                    }
                    // Flashing reuses breathSlider for its speed. The single-colour mode sends
                    // just currentColor, and any other mode needs the colour list to be non-empty.
                    // The same text then picks the XDFlashMode below.
                    val list:List<XDRGBColor> = if (binding.tvColorMode.text.toString() == "单色闪烁"){
                        mutableListOf<XDRGBColor>(XDRGBColor.fromColor(currentColor))
                    }else{
                        if (colors.isEmpty()){
                            showToast("至少选择一个颜色")
                            return@setOnClickListener
                        }
                        colors.map { XDRGBColor.fromColor(it) }
                    }
                    val sValue = TypeConversion.bytes2HexString(
                        XDLightEffectConfig(
                            screen!!,
                            true,
                            10,
                            (binding.brightSlider.currentSegment * 10).toByte(),
                            FlashingLightParams(
                                (binding.breathSlider.currentSegment * 10).toByte(),
                                when (binding.tvColorMode.text.toString()) {
                                    "单色闪烁" -> {
                                        XDFlashMode.SINGLE_COLOR
                                    }

                                    "颜色交替闪烁" -> {
                                        XDFlashMode.COLOR_ALTERNATE
                                    }

                                    "位置交替闪烁" -> {
                                        XDFlashMode.POSITION_ALTERNATE
                                    }

                                    "交叉闪烁" -> {
                                        XDFlashMode.CROSS
                                    }

                                    else -> {
                                        XDFlashMode.SINGLE_COLOR
                                    }
                                }, list
                            )
                        ).encodeData()
                    ).toString()
                    if (mViewModel.currentBikeInfo?.getType() == 1){
                        mViewModel.sendComment("2502",sValue,true)
                    }else{
                        mViewModel.sendCommand(ch,mViewModel.getExtraCommand("2502",sValue),writeType)
                    }
                }

                XDLightMode.JUMPING -> {
                    if (binding.breathSlider.currentSegment == 0) {
                        showToast("播放速度不能为0")
                        return@setOnClickListener
                    }
                    // Jumping is the only mode that needs two or more colours. It also sends the
                    // breath and gradient switches as flags.
                    if (colors.size<2){
                        showToast("至少选择两个颜色")
                        return@setOnClickListener
                    }
                    val sValue = TypeConversion.bytes2HexString(
                        XDLightEffectConfig(
                            screen!!,
                            true,
                            10,
                            (binding.brightSlider.currentSegment * 10).toByte(),
                            JumpingLightParams(
                                (binding.breathSlider.currentSegment * 10).toByte(),
                                binding.switchBreath.isChecked,
                                binding.switchGradient.isChecked,
                                colors.map {
                                    XDRGBColor.fromColor(it)
                                }
                            )
                        ).encodeData()
                    ).toString()
                    if (mViewModel.currentBikeInfo?.getType() == 1){
                        mViewModel.sendComment("2502",sValue,true)
                    }else{
                        mViewModel.sendCommand(ch,mViewModel.getExtraCommand("2502",sValue),writeType)
                    }
                }

                XDLightMode.FLOWING -> {
                    // Flowing needs at least one colour and uses flowSlider for its speed, not
                    // breathSlider. Its direction and effect mode are read back from the text of
                    // tvFlowDirect and tvEffectMode.
                    if (colors.isEmpty()){
                        showToast("至少选择一个颜色")
                        return@setOnClickListener
                    }
                    if (binding.flowSlider.currentSegment == 0) {
                        showToast("流动速度不能为0")
                        return@setOnClickListener
                    }
                    val sValue = TypeConversion.bytes2HexString(
                        XDLightEffectConfig(
                            screen!!,
                            true,
                            10,
                            (binding.brightSlider.currentSegment * 10).toByte(),
                            FlowingLightParams(
                                (binding.flowSlider.currentSegment * 10).toByte(),
                                when (binding.tvFlowDirect.text.toString()) {
                                    "从左至右" -> {
                                        XDFlowDirection.LEFT_TO_RIGHT
                                    }

                                    "从右至左" -> {
                                        XDFlowDirection.RIGHT_TO_LEFT
                                    }

                                    "中间到两边" -> {
                                        XDFlowDirection.CENTER_TO_SIDES
                                    }

                                    "两边到中间" -> {
                                        XDFlowDirection.SIDES_TO_CENTER
                                    }

                                    else -> {
                                        XDFlowDirection.LEFT_TO_RIGHT
                                    }
                                },
                                when (binding.tvEffectMode.text.toString()) {
                                    "流光" -> {
                                        XDEffectMode.FLOWING
                                    }

                                    "飞入" -> {
                                        XDEffectMode.FLY_IN
                                    }

                                    "飞出" -> {
                                        XDEffectMode.FLY_OUT
                                    }

                                    "覆盖" -> {
                                        XDEffectMode.COVER
                                    }

                                    "单向扫描" -> {
                                        XDEffectMode.SINGLE_SCAN
                                    }

                                    "来回扫描" -> {
                                        XDEffectMode.ROUND_TRIP_SCAN
                                    }

                                    else -> {
                                        XDEffectMode.FLOWING
                                    }
                                }, colors.map { XDRGBColor.fromColor(it) }
                            )
                        ).encodeData()
                    ).toString()
                    if (mViewModel.currentBikeInfo?.getType() == 1){
                        mViewModel.sendComment("2502",sValue,true)
                    }else{
                        mViewModel.sendCommand(ch,mViewModel.getExtraCommand("2502",sValue),writeType)
                    }
                }

                // Stream sends a single colour (currentColor) with speed and direction. It also
                // sends a start position taken from flowDirectSlider × 10, so position segment 4
                // encodes 40.
                XDLightMode.STREAM -> {
                    if (binding.flowSlider.currentSegment == 0) {
                        showToast("流动速度不能为0")
                        return@setOnClickListener
                    }
                    val sValue = TypeConversion.bytes2HexString(
                        XDLightEffectConfig(
                            screen!!,
                            true,
                            10,
                            (binding.brightSlider.currentSegment * 10).toByte(),
                            StreamLightParams(
                                (binding.flowSlider.currentSegment * 10).toByte(),
                                when (binding.tvFlowDirect.text.toString()) {
                                    "从左至右" -> {
                                        XDFlowDirection.LEFT_TO_RIGHT
                                    }

                                    "从右至左" -> {
                                        XDFlowDirection.RIGHT_TO_LEFT
                                    }

                                    "中间到两边" -> {
                                        XDFlowDirection.CENTER_TO_SIDES
                                    }

                                    "两边到中间" -> {
                                        XDFlowDirection.SIDES_TO_CENTER
                                    }

                                    else -> {
                                        XDFlowDirection.LEFT_TO_RIGHT
                                    }
                                },
                                (binding.flowDirectSlider.currentSegment * 10).toByte(),
                                XDRGBColor.fromColor(currentColor)
                            )
                        ).encodeData()
                    ).toString()
                    if (mViewModel.currentBikeInfo?.getType() == 1){
                        mViewModel.sendComment("2502",sValue,true)
                    }else{
                        mViewModel.sendCommand(ch,mViewModel.getExtraCommand("2502",sValue),writeType)
                    }
                }

                // Starry checks the same two things as breathing, speed first and colour list
                // second.
                XDLightMode.STARRY -> {
                    if (binding.breathSlider.currentSegment == 0) {
                        showToast("播放速度不能为0")
                        return@setOnClickListener
                    }
                    if (colors.isEmpty()){
                        showToast("至少选择一个颜色")
                        return@setOnClickListener
                    }
                    val sValue = TypeConversion.bytes2HexString(
                        XDLightEffectConfig(
                            screen!!,
                            true,
                            10,
                            (binding.brightSlider.currentSegment * 10).toByte(),
                            StarryLightParams(
                                (binding.breathSlider.currentSegment * 10).toByte(),
                                colors.map { XDRGBColor.fromColor(it) }
                            )
                        ).encodeData()
                    ).toString()
                    if (mViewModel.currentBikeInfo?.getType() == 1){
                        mViewModel.sendComment("2502",sValue,true)
                    }else{
                        mViewModel.sendCommand(ch,mViewModel.getExtraCommand("2502",sValue),writeType)
                    }
                }

                else -> {}
            }
            // Reached after any branch that did not return early, including when no mode matched.
            // It reports the command as sent; it does not wait for the 25 02 reply.
            showToast("设置成功")
        }
    }

    /**
     * Opens the RGB dialog starting from red. The chosen colour becomes the preview and
     * currentColor, and is appended to the chip list only while that list is visible and below its
     * colorNum cap.
     */
    private fun openColorPicker(canvasActivity: LightSettingActivity, view: View) {
        canvasActivity.showColorPickerDialog(canvasActivity,Color.RED) { selectedColor ->
            // 这里处理选中的颜色
            canvasActivity.binding.colorView.setBackgroundColor(selectedColor)
            currentColor = selectedColor
            if (binding.llColors.visibility == View.VISIBLE&&colors.size<colorNum.value!!){
                canvasActivity.addColor(selectedColor)
            }
        }
    }

    /**
     * Restores the saved effect into the controls. It empties colors first so the refill starts
     * clean, then selects the saved mode's tab and calls refreshView directly. The direct call is
     * needed because select() on the tab that is already selected does not fire onTabSelected.
     */
    private fun reset() {
        effect?.let {
            colors.clear()
            // lastIndexOf returns -1 for a mode the ability lacks, and getTabAt(-1) returns null,
            // so the tab selection is skipped.
            ability?.supportedLightModes?.lastIndexOf(it.lightMode)?.let { it1 ->
                binding.tabLayout.getTabAt(
                    it1
                )?.select()
            }
            refreshView(it.lightMode)
            // The stored brightness is a percent. Integer division picks the segment: 75 gives
            // segment 7, while the label shows the exact "75%" until the slider is moved.
            binding.brightSlider.setCurrentSegment(it.brightness / 10)
            binding.tvBright.text = "${it.brightness.toInt()}%"
            when (it.lightMode) {
                XDLightMode.SOLID -> {
                    val t = it.params as SolidLightParams
                    // Each mode's values are applied inside colorPickerView.post, so they run on a
                    // later main-thread turn and not inline. Multi-colour branches refill colors
                    // there and redraw the chips.
                    binding.colorPickerView.post {
                        if (t.color.toIntColor() == Color.WHITE){
                            binding.colorView.setBackgroundResource(R.drawable.bg_color_gray_16)
                        }else{
                            binding.colorView.setBackgroundColor(t.color.toIntColor())
                        }
                        binding.colorPickerView.setColor(t.color.toIntColor())
                    }
                }

                XDLightMode.BREATHING -> {
                    val t = it.params as BreathingLightParams
                    binding.colorPickerView.post {
                        binding.breathSlider.setCurrentSegment(t.speed / 10)
                        binding.tvBreathSpeed.text = "${t.speed}"
                        t.colors.forEach { color ->
                            colors.add(color.toIntColor())
                        }
                        refreshColorsView()
                    }
                }

                XDLightMode.FLASHING -> {
                    val t = it.params as FlashingLightParams
                    binding.colorPickerView.post {
                        binding.breathSlider.setCurrentSegment(t.speed / 10)
                        binding.tvBreathSpeed.text = "${t.speed}"
                        // The shown text is taken from R.array.flash_mode by index, in the same
                        // order as the literals confirm matches. In the single-colour case, the
                        // first stored colour becomes the preview and the picker colour.
                        when (t.flashMode) {
                            XDFlashMode.SINGLE_COLOR -> {
                                binding.singleColor.visibility = View.VISIBLE
                                binding.llColors.visibility = View.GONE
                                binding.tvColorMode.text =
                                    resources.getStringArray(R.array.flash_mode)[0]
                                if (t.colors.get(0).toIntColor() == Color.WHITE){
                                    binding.colorView.setBackgroundResource(R.drawable.bg_color_gray_16)
                                }else{
                                    binding.colorView.setBackgroundColor(t.colors.get(0).toIntColor())
                                }
                                binding.colorPickerView.setColor(t.colors.get(0).toIntColor())
                            }

                            XDFlashMode.COLOR_ALTERNATE -> {
                                binding.singleColor.visibility = View.GONE
                                binding.llColors.visibility = View.VISIBLE
                                binding.tvColorMode.text =
                                    resources.getStringArray(R.array.flash_mode)[1]
                                t.colors.forEach { color ->
                                    colors.add(color.toIntColor())
                                }
                                // Posting colorNum makes the initEvent observer run
                                // refreshColorsView, which draws the refilled list. Because of
                                // that, this branch does not call refreshColorsView itself.
                                colorNum.postValue(7)
                            }

                            XDFlashMode.POSITION_ALTERNATE -> {
                                binding.singleColor.visibility = View.GONE
                                binding.llColors.visibility = View.VISIBLE
                                binding.tvColorMode.text =
                                    resources.getStringArray(R.array.flash_mode)[2]
                                t.colors.forEach { color ->
                                    colors.add(color.toIntColor())
                                }
                                colorNum.postValue(7)
                            }

                            XDFlashMode.CROSS -> {
                                binding.singleColor.visibility = View.GONE
                                binding.llColors.visibility = View.VISIBLE
                                binding.tvColorMode.text =
                                    resources.getStringArray(R.array.flash_mode)[3]
                                t.colors.forEach { color ->
                                    colors.add(color.toIntColor())
                                }
                                colorNum.postValue(7)
                            }
                        }
                    }
                }

                XDLightMode.JUMPING -> {
                    val t = it.params as JumpingLightParams
                    binding.colorPickerView.post {
                        binding.breathSlider.setCurrentSegment(t.speed / 10)
                        binding.tvBreathSpeed.text = "${t.speed}"
                        binding.switchBreath.isChecked = t.breathing
                        binding.switchGradient.isChecked = t.gradient
                        t.colors.forEach { color ->
                            colors.add(color.toIntColor())
                        }
                        refreshColorsView()
                    }
                }

                XDLightMode.FLOWING -> {
                    val t = it.params as FlowingLightParams
                    binding.colorPickerView.post {
                        binding.flowSlider.setCurrentSegment(t.speed / 10)
                        binding.tvFlowSpeed.text = "${t.speed}"
                        // Both when expressions cover every listed enum value with an array index,
                        // and the array order must match the literals used by confirm.
                        binding.tvFlowDirect.text = when (t.direction) {
                            XDFlowDirection.LEFT_TO_RIGHT -> resources.getStringArray(R.array.flow_direct)[0]
                            XDFlowDirection.RIGHT_TO_LEFT -> resources.getStringArray(R.array.flow_direct)[1]
                            XDFlowDirection.CENTER_TO_SIDES -> resources.getStringArray(R.array.flow_direct)[2]
                            XDFlowDirection.SIDES_TO_CENTER -> resources.getStringArray(R.array.flow_direct)[3]
                        }
                        binding.tvEffectMode.text = when (t.effectMode) {
                            XDEffectMode.FLOWING -> resources.getStringArray(R.array.effect_mode)[0]
                            XDEffectMode.FLY_IN -> resources.getStringArray(R.array.effect_mode)[1]
                            XDEffectMode.FLY_OUT -> resources.getStringArray(R.array.effect_mode)[2]
                            XDEffectMode.COVER -> resources.getStringArray(R.array.effect_mode)[3]
                            XDEffectMode.SINGLE_SCAN -> resources.getStringArray(R.array.effect_mode)[4]
                            XDEffectMode.ROUND_TRIP_SCAN -> resources.getStringArray(R.array.effect_mode)[5]
                        }
                        t.colors.forEach { color ->
                            colors.add(color.toIntColor())
                        }
                        refreshColorsView()
                    }
                }

                XDLightMode.STREAM -> {
                    val t = it.params as StreamLightParams
                    binding.colorPickerView.post {
                        binding.flowSlider.setCurrentSegment(t.speed / 10)
                        binding.tvFlowSpeed.text = "${t.speed}"
                        // Stream stores its start position as a percent-like value; for example 40
                        // restores flowDirectSlider to segment 4.
                        binding.flowDirectSlider.setCurrentSegment(t.startPosition / 10)
                        binding.tvFlowPosition.text = "${t.startPosition}"
                        binding.tvFlowDirect.text = when (t.direction) {
                            XDFlowDirection.LEFT_TO_RIGHT -> resources.getStringArray(R.array.flow_direct)[0]
                            XDFlowDirection.RIGHT_TO_LEFT -> resources.getStringArray(R.array.flow_direct)[1]
                            XDFlowDirection.CENTER_TO_SIDES -> resources.getStringArray(R.array.flow_direct)[2]
                            XDFlowDirection.SIDES_TO_CENTER -> resources.getStringArray(R.array.flow_direct)[3]
                        }
                        if (t.color.toIntColor() == Color.WHITE){
                            binding.colorView.setBackgroundResource(R.drawable.bg_color_gray_16)
                        }else{
                            binding.colorView.setBackgroundColor(t.color.toIntColor())
                        }
                        binding.colorPickerView.setColor(t.color.toIntColor())
                    }
                }

                XDLightMode.STARRY -> {
                    val t = it.params as StarryLightParams
                    binding.colorPickerView.post {
                        binding.breathSlider.setCurrentSegment(t.speed / 10)
                        binding.tvBreathSpeed.text = "${t.speed}"
                        t.colors.forEach { color ->
                            colors.add(color.toIntColor())
                        }
                        refreshColorsView()
                    }
                }

                else -> {}
            }
        }


    }

    override fun initEvent() {
        super.initEvent()
        // A value of 1 shows the single-colour preview and hides the chip row. Any other cap shows
        // the row and rebuilds it so the "+" chip reflects the new cap. The observer also fires
        // when the same value is posted again.
        colorNum.observe(this) {
            if (it == 1) {
                binding.singleColor.visibility = View.VISIBLE
                binding.llColors.visibility = View.GONE
                return@observe
            }
            binding.singleColor.visibility = View.GONE
            binding.llColors.visibility = View.VISIBLE
            refreshColorsView()
        }
    }

    /**
     * Appends only while the list is below colorNum. At 7 of 7 the call changes nothing but still
     * redraws.
     */
    private fun addColor(color: Int) {
        synchronized(colors) {
            colorNum.value?.let {
                if (colors.size < it) {
                    colors.add(color)
                }

            }
        }
        refreshColorsView()

    }

    /**
     * Removes the first entry equal to this colour value. With duplicates such as two reds,
     * tapping either chip removes the first red.
     */
    private fun removeColor(color: Int) {
        synchronized(colors) {
            colors.remove(color)
        }
        refreshColorsView()
    }

    /**
     * 重新绘制颜色 View
     */
    private fun refreshColorsView() {
        // Rebuilds the row from scratch: one chip per colour in list order. A trailing "+" chip is
        // added only while the list is below colorNum, so 3 colours with cap 7 produce four items.
        synchronized(colors) {
            binding.llColors.removeAllViews()
            colors.forEach { color ->
                val colorView = createColorItem(color)
                binding.llColors.addView(colorView)
            }
            // 添加 “+” 图标
            colorNum.value?.let {
                if (colors.size < it) {
                    val addView = createAddItemView()
                    binding.llColors.addView(addView)
                }
            }
        }
    }

    /**
     * 创建颜色 View
     */
    private fun createColorItem(color: Int): View {
        // The view is inflated without attaching, and the caller adds it. White gets the bordered
        // drawable, as the preview does.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.item_color, binding.llColors, false)
        view.findViewById<View>(R.id.color_view).apply {
            if (color == Color.WHITE){
                setBackgroundResource(R.drawable.bg_color_gray_16)
            }else{
                setBackgroundColor(color)
            }
        }

        // The listener captures the colour value, not the position, so removal goes through
        // removeColor's equal-value rule.
        view.setOnClickListener {
            removeColor(color)
        }
        return view
    }

    /**
     * 创建添加按钮
     */
    private fun createAddItemView(): View {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.item_color, binding.llColors, false)
        view.findViewById<View>(R.id.color_view).setBackgroundResource(R.drawable.ic_add_color)
        // The delete icon is hidden because this item adds instead of removes. Tapping it appends
        // whatever currentColor holds at that moment.
        view.findViewById<ImageView>(R.id.iv_del).visibility = View.GONE
        view.setOnClickListener {
            addColor(currentColor)
        }
        return view
    }

    /**
     * Shows an AlertDialog with R, G and B fields seeded from initialColor. Each field has a minus
     * button, a plus button and a text watcher that caps it at 255 and refreshes a live preview.
     * Confirm passes the typed values to onColorSelected; cancel does nothing.
     */
    fun showColorPickerDialog(
        context: Context,
        initialColor: Int,
        onColorSelected: (Int) -> Unit
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rgb, null)

        val colorPreview = view.findViewById<View>(R.id.view_color_preview)
        val rEdit = view.findViewById<EditText>(R.id.et_r_value)
        val gEdit = view.findViewById<EditText>(R.id.et_g_value)
        val bEdit = view.findViewById<EditText>(R.id.et_b_value)

        // 初始化 RGB 值
        rEdit.setText(Color.red(initialColor).toString())
        gEdit.setText(Color.green(initialColor).toString())
        bEdit.setText(Color.blue(initialColor).toString())

        // 更新预览颜色函数
        fun updatePreview() {
            // Text that is empty or not a number counts as 0, and each part is clamped to 0..255,
            // so the preview always gets a valid colour.
            val r = rEdit.text.toString().toIntOrNull() ?: 0
            val g = gEdit.text.toString().toIntOrNull() ?: 0
            val b = bEdit.text.toString().toIntOrNull() ?: 0
            colorPreview.setBackgroundColor(
                Color.rgb(
                    r.coerceIn(0, 255),
                    g.coerceIn(0, 255),
                    b.coerceIn(0, 255)
                )
            )
        }

        // 设置加减按钮逻辑（带边界校验）
        fun setupCounter(et: EditText, btnMinus: View, btnPlus: View) {
            btnMinus.setOnClickListener {
                var value = et.text.toString().toIntOrNull() ?: 0
                // Minus stops at 0 and plus stops at 255. Non-numeric text is read as 0, so
                // pressing plus on empty text gives "1".
                if (value > 0) {
                    value--
                    et.setText(value.toString())
                }
            }

            btnPlus.setOnClickListener {
                var value = et.text.toString().toIntOrNull() ?: 0
                if (value < 255) {
                    value++
                    et.setText(value.toString())
                }
            }

            et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val num = s.toString().toIntOrNull()
                    // A typed 300 is replaced with "255". That setText re-enters this watcher with
                    // 255, which passes and refreshes the preview.
                    if (num != null && num > 255) {
                        et.setText("255")
                    }
                    updatePreview()
                }
            })
        }

        // 绑定加减按钮
        setupCounter(
            rEdit,
            view.findViewById(R.id.btn_r_minus),
            view.findViewById(R.id.btn_r_plus)
        )
        setupCounter(
            gEdit,
            view.findViewById(R.id.btn_g_minus),
            view.findViewById(R.id.btn_g_plus)
        )
        setupCounter(
            bEdit,
            view.findViewById(R.id.btn_b_minus),
            view.findViewById(R.id.btn_b_plus)
        )

        // 初始化预览颜色
        updatePreview()

        // 弹窗展示
        AlertDialog.Builder(context)
            .setTitle("选择颜色 (RGB)")
            .setView(view)
            .setPositiveButton("确定") { _, _ ->
                val r = rEdit.text.toString().toIntOrNull() ?: 0
                val g = gEdit.text.toString().toIntOrNull() ?: 0
                val b = bEdit.text.toString().toIntOrNull() ?: 0
                // The values are parsed again here and are not clamped. The watcher has already
                // capped each field at 255, and blank fields become 0.
                onColorSelected(Color.rgb(r, g, b))
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Sets colorNum and the visibility of each optional control row for one mode. It does not
     * reset any values, so speeds, colours and texts carry over between tabs.
     */
    private fun refreshView(mode: XDLightMode) {
        when (mode) {
            XDLightMode.SOLID -> {
                // A cap of 1 switches the observer to the single-colour preview. Solid and stream
                // post 1 and the list-based modes post 7; colorNum is posted, not set directly, so
                // the panel switches on a later main-thread pass.
                colorNum.postValue(1)
                binding.rlColorMode.visibility = View.GONE
                binding.rlBreathSpeed.visibility = View.GONE
                binding.rlFlowSpeed.visibility = View.GONE
                binding.rlFlowPosition.visibility = View.GONE
                binding.rlFlowDirect.visibility = View.GONE
                binding.rlEffectMode.visibility = View.GONE
                binding.rlBreathEffect.visibility = View.GONE
                binding.rlGradientEffect.visibility = View.GONE
            }

            XDLightMode.BREATHING -> {
                colorNum.postValue(7)
                binding.rlColorMode.visibility = View.GONE
                binding.rlBreathSpeed.visibility = View.VISIBLE
                binding.rlFlowSpeed.visibility = View.GONE
                binding.rlFlowPosition.visibility = View.GONE
                binding.rlFlowDirect.visibility = View.GONE
                binding.rlEffectMode.visibility = View.GONE
                binding.rlBreathEffect.visibility = View.GONE
                binding.rlGradientEffect.visibility = View.GONE
            }

            XDLightMode.FLASHING -> {
                // Flashing reads the current colour-mode text. Only the single-colour text posts
                // 1; any other text, including an empty label, posts 7.
                colorNum.postValue(if (binding.tvColorMode.text.toString() != "单色闪烁") 7 else 1)
                binding.rlColorMode.visibility = View.VISIBLE
                binding.rlBreathSpeed.visibility = View.VISIBLE
                binding.rlFlowSpeed.visibility = View.GONE
                binding.rlFlowPosition.visibility = View.GONE
                binding.rlFlowDirect.visibility = View.GONE
                binding.rlEffectMode.visibility = View.GONE
                binding.rlBreathEffect.visibility = View.GONE
                binding.rlGradientEffect.visibility = View.GONE
            }

            XDLightMode.JUMPING -> {
                colorNum.postValue(7)
                binding.rlColorMode.visibility = View.GONE
                binding.rlBreathSpeed.visibility = View.VISIBLE
                binding.rlFlowSpeed.visibility = View.GONE
                binding.rlFlowPosition.visibility = View.GONE
                binding.rlFlowDirect.visibility = View.GONE
                binding.rlEffectMode.visibility = View.GONE
                // Jumping is the only mode that shows the breath and gradient switches that
                // confirm sends.
                binding.rlBreathEffect.visibility = View.VISIBLE
                binding.rlGradientEffect.visibility = View.VISIBLE
            }

            XDLightMode.FLOWING -> {
                colorNum.postValue(7)
                binding.rlColorMode.visibility = View.GONE
                binding.rlBreathSpeed.visibility = View.GONE
                binding.rlFlowSpeed.visibility = View.VISIBLE
                binding.rlFlowPosition.visibility = View.GONE
                binding.rlFlowDirect.visibility = View.VISIBLE
                binding.rlEffectMode.visibility = View.VISIBLE
                binding.rlBreathEffect.visibility = View.GONE
                binding.rlGradientEffect.visibility = View.GONE
            }

            XDLightMode.STREAM -> {
                colorNum.postValue(1)
                binding.rlColorMode.visibility = View.GONE
                binding.rlBreathSpeed.visibility = View.GONE
                binding.rlFlowSpeed.visibility = View.VISIBLE
                binding.rlFlowPosition.visibility = View.VISIBLE
                binding.rlFlowDirect.visibility = View.VISIBLE
                binding.rlEffectMode.visibility = View.GONE
                binding.rlBreathEffect.visibility = View.GONE
                binding.rlGradientEffect.visibility = View.GONE
            }

            XDLightMode.STARRY -> {
                colorNum.postValue(7)
                binding.rlColorMode.visibility = View.GONE
                binding.rlBreathSpeed.visibility = View.VISIBLE
                binding.rlFlowSpeed.visibility = View.GONE
                binding.rlFlowPosition.visibility = View.GONE
                binding.rlFlowDirect.visibility = View.GONE
                binding.rlEffectMode.visibility = View.GONE
                binding.rlBreathEffect.visibility = View.GONE
                binding.rlGradientEffect.visibility = View.GONE
            }

            else -> {}
        }
    }

    /**
     * The type-1 form of the acknowledgement check: the first two bytes must be 0x25 and 0x02,
     * matching the "2502" prefix the handler path looks for.
     */
    override fun onExtra(b: ByteArray?) {
        if ((b != null) && toHexString(byteArrayOf(b[0]))=="25" && toHexString(byteArrayOf(b[1]))=="02") {
            // Unregisters before finishing so no more callbacks reach this activity. The finish
            // itself is posted to the UI thread.
            GlobalVariableManager.unregisterListener(this)
            runOnUiThread {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * These callbacks are left empty; only onExtra affects this screen.
     */
    override fun onC6(newValue: C6?) {
    }

    override fun onC7(newValue: C7?) {
    }

    override fun onC8(newValue: C8?) {
    }

    override fun onPass(b: ByteArray?) {}

    override fun onRead(b: ByteArray?) {}
}
