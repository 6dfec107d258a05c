/*
 * Lets the user edit eight one-byte settings and returns them as a hex command in the activity
 * result: four integer fields kept between 1 and 254, and four sliders shown as progress plus 10
 * percent. setData fills the fields and sliders from a 16-digit hex string, taken from an intent
 * extra or a preset. Each field watcher or slider change then calls refreshCommand, which
 * re-encodes all eight values into the command LiveData. Confirming either sends at once or, when
 * any field is 20 or more, first asks again through a warning dialog. sendCommand adds a prefix to
 * the stored command, sets RESULT_OK and finishes, so the caller reads it from the returned intent
 * under "command".
 */
package com.velvomex.smartbike.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.RadioButton
import androidx.lifecycle.MutableLiveData
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivitySpeedBinding
import com.velvomex.smartbike.viewmodel.DefaultViewModel
import com.velvomex.smartbike.widget.BottomWarnDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Screen state lives in the widgets themselves; the only copy kept outside them is command, which
 * refreshCommand rebuilds from all eight widgets on each change.
 */
class SpeedRateActivity : BaseActivity<DefaultViewModel, ActivitySpeedBinding>() {
    /**
     * Holds the last fully parsed 16-digit encoding. refreshCommand is its only writer, and it
     * stays unset until a refresh finds all four fields holding integers.
     */
    val command = MutableLiveData<String>()

    override fun getViewBinding(): ActivitySpeedBinding {
        return ActivitySpeedBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 显示提示弹窗
        val cancelText = getString(R.string.cancel)
        // Shown as soon as the screen opens. Cancel closes the activity without calling setResult,
        // while onConfirm does nothing here, so the user stays on the screen.
        val confirmationDialog =
            BottomWarnDialog(
                "警告：\n        铅酸电池容量在20Ah以下时，建议最大电流不超过25A；\n        铅酸电池容量在20Ah~30Ah时，建议最大电流不超过32A；\n        铅酸电池容量在31Ah~38Ah时，建议最大电流不超过45A；\n因用户未遵循此建议设置所造成的铅酸电池损坏及其他任何损失，均由用户自行负责。",
                "我知道了",
                cancelText
            )
        confirmationDialog.setListener(object : BottomWarnDialog.ConfirmationDialogListener {
            override fun onConfirm() {
            }

            override fun onCancel() {
                // 取消
                finish()
            }

        })
        confirmationDialog.showAllowingStateLoss(
            supportFragmentManager, "warnDialog"
        )

        // 设置档位选项点击事件监听器
        binding.radioGroupOptions.setOnCheckedChangeListener { group, checkedId ->
            // 循环遍历每个RadioButton
            for (i in 0 until group.childCount) {
                // The as? cast yields null for any child that is not a RadioButton, and the
                // null-safe calls below then do nothing for it.
                val radioButton = group.getChildAt(i) as? RadioButton
                // 让当前的RadioButton突出显示
                if (radioButton?.id == checkedId) {
                    // The checked button gets the dark color and 16sp bold text, and every other
                    // button goes back to 14sp normal text, so only one option looks selected
                    // after each change.
                    radioButton?.setTextColor(resources.getColor(R.color.text_color_dark))
                    radioButton?.textSize = 16f
                    radioButton?.setTypeface(null, android.graphics.Typeface.BOLD)
                } else {
                    radioButton?.setTextColor(resources.getColor(R.color.text_color))
                    radioButton?.textSize = 14f
                    radioButton?.setTypeface(null, android.graphics.Typeface.NORMAL)
                }
            }
        }
        // Starts on the option tied to the "param" extra, matching the setData call at the end of
        // this method.
        binding.radioGroupOptions.check(R.id.radio_button4)

        binding.ivBack.setOnClickListener {
            finish()
        }
        // Restores the values passed in the "param" extra, the same ones loaded when the screen
        // opens.
        binding.radioButton4.setOnClickListener {
            binding.radioGroupOptions.check(R.id.radio_button4)
            setData(intent.getStringExtra("param"))
        }
        binding.radioButton1.setOnClickListener {
            binding.radioGroupOptions.check(R.id.radio_button1)
            setData("1919191E3C505A64")
            // setData posts the slider updates to the main queue, while the field setText calls
            // refresh with the old slider values. Refreshing again after 200 ms lets the posted
            // updates run first, so the command then holds the preset's slider bytes.
            GlobalScope.launch(Dispatchers.Main) {
                delay(200)
                refreshCommand()
            }
        }
        binding.radioButton2.setOnClickListener {
            binding.radioGroupOptions.check(R.id.radio_button2)
            setData("1E1E1E23465A646E")
            GlobalScope.launch(Dispatchers.Main) {
                delay(200)
                refreshCommand()
            }

        }
        binding.radioButton3.setOnClickListener {
            binding.radioGroupOptions.check(R.id.radio_button3)
            // Loads the values passed in the "custom" extra; a missing extra makes setData do
            // nothing, and the delayed refresh then just re-encodes the current widgets.
            setData(intent.getStringExtra("custom"))
            GlobalScope.launch(Dispatchers.Main) {
                delay(200)
                refreshCommand()
            }

        }

        binding.firstSlider.setOnProgressChangeListener {
            val progress = binding.firstSlider.progress.toInt()
            // Progress is shown and encoded as progress plus 10, so progress 40 displays 50% and
            // is encoded as hex 32.
            binding.tvFirstRate.text = "${progress + 10}%"
            refreshCommand()
        }
        binding.secondSlider.setOnProgressChangeListener {
            val progress = binding.secondSlider.progress.toInt()
            binding.tvSecondRate.text = "${progress + 10}%"
            refreshCommand()
        }
        binding.thirdSlider.setOnProgressChangeListener {
            val progress = binding.thirdSlider.progress.toInt()
            binding.tvThirdRate.text = "${progress + 10}%"
            refreshCommand()
        }
        binding.sSlider.setOnProgressChangeListener {
            val progress = binding.sSlider.progress.toInt()
            binding.tvSRate.text = "${progress + 10}%"
            refreshCommand()
        }

        // 第一档位输入框数字变化监听
        binding.etFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit, including the setText calls made by setData, by the plus and
            // minus buttons and by this watcher itself.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text.isNotEmpty()) {
                    try {
                        // Digits beyond Int range also throw NumberFormatException here, so the
                        // field keeps that text and the command is not refreshed.
                        val currentValue = text.toInt()

                        // Clamping calls setText, which re-enters this watcher with the clamped
                        // value; that nested call sets the button states and refreshes, and this
                        // call then refreshes once more. For example, typing 300 becomes 254,
                        // disables plus and enables minus.
                        if (currentValue > 254) {
                            // 处理大于254的情况
                            binding.etFirst.setText("254")
                            binding.etFirst.setSelection("254".length) // 将光标移动到最后一位
                        } else if (currentValue < 1) {
                            // 处理小于1的情况
                            binding.etFirst.setText("1")
                            binding.etFirst.setSelection("1".length) // 将光标移动到最后一位
                        } else if (currentValue == 254) {
                            // At the upper bound the plus button is disabled and drawn in the
                            // disabled color, while minus is enabled again.
                            binding.ivAddFirst.isEnabled = false
                            binding.ivAddFirst.setSvgColor(Color.parseColor("#A9ADB7"))
                            binding.ivReduceFirst.isEnabled = true
                            binding.ivReduceFirst.setSvgColor(Color.parseColor("#565B64"))
                        } else if (currentValue == 1) {
                            // At the lower bound minus is disabled instead; every value in between
                            // enables both, restoring a button that an earlier bound had disabled.
                            binding.ivReduceFirst.isEnabled = false
                            binding.ivReduceFirst.setSvgColor(Color.parseColor("#A9ADB7"))
                            binding.ivAddFirst.isEnabled = true
                            binding.ivAddFirst.setSvgColor(Color.parseColor("#565B64"))
                        } else {
                            binding.ivAddFirst.isEnabled = true
                            binding.ivAddFirst.setSvgColor(Color.parseColor("#565B64"))
                            binding.ivReduceFirst.isEnabled = true
                            binding.ivReduceFirst.setSvgColor(Color.parseColor("#565B64"))
                        }
                        // refreshCommand parses all four fields. An empty or non-numeric field
                        // anywhere makes it keep the last command.
                        refreshCommand()
                    } catch (e: NumberFormatException) {
                        // 输入的文本不是整数，忽略
                    }
                }
            }
        })
        // 第一档位加号第一档输入框
        binding.ivAddFirst.setOnClickListener {
            // A field without an integer makes the tap do nothing. The new text goes through the
            // watcher, which clamps it and refreshes the command.
            val num = binding.etFirst.text.toString().toIntOrNull() ?: return@setOnClickListener
            val newNum = num + 1
            binding.etFirst.setText("${newNum}")
        }
        // 第一档位减号第一档输入框
        binding.ivReduceFirst.setOnClickListener {
            val num = binding.etFirst.text.toString().toIntOrNull() ?: return@setOnClickListener
            // Minus from 1 gives 0, which the watcher raises back to 1.
            val newNum = num - 1
            binding.etFirst.setText("${newNum}")
        }
        // Resets both the highlighted option and all eight values to those in the "param" extra.
        binding.tvReset.setOnClickListener {
            binding.radioGroupOptions.check(R.id.radio_button4)
            setData(intent.getStringExtra("param"))
        }

        // 第二档位输入框数字变化监听
        binding.etSecond.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Same rules as the first field's watcher: clamp to 1..254, set the plus and minus
            // states at the bounds, then refresh the command.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text.isNotEmpty()) {
                    try {
                        val currentValue = text.toInt()

                        if (currentValue > 254) {
                            // 处理大于254的情况
                            binding.etSecond.setText("254")
                            binding.etSecond.setSelection("254".length) // 将光标移动到最后一位
                        } else if (currentValue < 1) {
                            // 处理小于1的情况
                            binding.etSecond.setText("1")
                            binding.etSecond.setSelection("1".length) // 将光标移动到最后一位
                        } else if (currentValue == 254) {
                            binding.ivAddSecond.isEnabled = false
                            binding.ivAddSecond.setSvgColor(Color.parseColor("#A9ADB7"))
                            binding.ivReduceSecond.isEnabled = true
                            binding.ivReduceSecond.setSvgColor(Color.parseColor("#565B64"))
                        } else if (currentValue == 1) {
                            binding.ivReduceSecond.isEnabled = false
                            binding.ivReduceSecond.setSvgColor(Color.parseColor("#A9ADB7"))
                            binding.ivAddSecond.isEnabled = true
                            binding.ivAddSecond.setSvgColor(Color.parseColor("#565B64"))
                        } else {
                            binding.ivAddSecond.isEnabled = true
                            binding.ivAddSecond.setSvgColor(Color.parseColor("#565B64"))
                            binding.ivReduceSecond.isEnabled = true
                            binding.ivReduceSecond.setSvgColor(Color.parseColor("#565B64"))
                        }
                        refreshCommand()
                    } catch (e: NumberFormatException) {
                        // 输入的文本不是整数，忽略
                    }
                }
            }
        })
        // 第二档位加号第二档输入框
        binding.ivAddSecond.setOnClickListener {
            val num = binding.etSecond.text.toString().toIntOrNull() ?: return@setOnClickListener
            val newNum = num + 1
            binding.etSecond.setText("${newNum}")
        }
        // 第二档位减号第二档输入框
        binding.ivReduceSecond.setOnClickListener {
            val num = binding.etSecond.text.toString().toIntOrNull() ?: return@setOnClickListener
            val newNum = num - 1
            binding.etSecond.setText("${newNum}")
        }

        // 第三档位输入框数字变化监听
        binding.etThird.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Third field, with the same clamping, button states and refresh as the first.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text.isNotEmpty()) {
                    try {
                        val currentValue = text.toInt()

                        if (currentValue > 254) {
                            // 处理大于254的情况
                            binding.etThird.setText("254")
                            binding.etThird.setSelection("254".length) // 将光标移动到最后一位
                        } else if (currentValue < 1) {
                            // 处理小于1的情况
                            binding.etThird.setText("1")
                            binding.etThird.setSelection("1".length) // 将光标移动到最后一位
                        } else if (currentValue == 254) {
                            binding.ivAddThird.isEnabled = false
                            binding.ivAddThird.setSvgColor(Color.parseColor("#A9ADB7"))
                            binding.ivReduceThird.isEnabled = true
                            binding.ivReduceThird.setSvgColor(Color.parseColor("#565B64"))
                        } else if (currentValue == 1) {
                            binding.ivReduceThird.isEnabled = false
                            binding.ivReduceThird.setSvgColor(Color.parseColor("#A9ADB7"))
                            binding.ivAddThird.isEnabled = true
                            binding.ivAddThird.setSvgColor(Color.parseColor("#565B64"))
                        } else {
                            binding.ivAddThird.isEnabled = true
                            binding.ivAddThird.setSvgColor(Color.parseColor("#565B64"))
                            binding.ivReduceThird.isEnabled = true
                            binding.ivReduceThird.setSvgColor(Color.parseColor("#565B64"))
                        }
                        refreshCommand()
                    } catch (e: NumberFormatException) {
                        // 输入的文本不是整数，忽略
                    }
                }
            }
        })
        // 第三档位加号第三档输入框
        binding.ivAddThird.setOnClickListener {
            val num = binding.etThird.text.toString().toIntOrNull() ?: return@setOnClickListener
            val newNum = num + 1
            binding.etThird.setText("${newNum}")
        }
        // 第三档位减号第三档输入框
        binding.ivReduceThird.setOnClickListener {
            val num = binding.etThird.text.toString().toIntOrNull() ?: return@setOnClickListener
            val newNum = num - 1
            binding.etThird.setText("${newNum}")
        }

        // s档位输入框数字变化监听
        binding.etS.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fourth field, with the same clamping, button states and refresh as the first; its
            // value is the fourth pair in the command.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text.isNotEmpty()) {
                    try {
                        val currentValue = text.toInt()

                        if (currentValue > 254) {
                            // 处理大于254的情况
                            binding.etS.setText("254")
                            binding.etS.setSelection("254".length) // 将光标移动到最后一位
                        } else if (currentValue < 1) {
                            // 处理小于1的情况
                            binding.etS.setText("1")
                            binding.etS.setSelection("1".length) // 将光标移动到最后一位
                        } else if (currentValue == 254) {
                            binding.ivAddS.isEnabled = false
                            binding.ivAddS.setSvgColor(Color.parseColor("#A9ADB7"))
                            binding.ivReduceS.isEnabled = true
                            binding.ivReduceS.setSvgColor(Color.parseColor("#565B64"))
                        } else if (currentValue == 1) {
                            binding.ivReduceS.isEnabled = false
                            binding.ivReduceS.setSvgColor(Color.parseColor("#A9ADB7"))
                            binding.ivAddS.isEnabled = true
                            binding.ivAddS.setSvgColor(Color.parseColor("#565B64"))
                        } else {
                            binding.ivAddS.isEnabled = true
                            binding.ivAddS.setSvgColor(Color.parseColor("#565B64"))
                            binding.ivReduceS.isEnabled = true
                            binding.ivReduceS.setSvgColor(Color.parseColor("#565B64"))
                        }
                        refreshCommand()
                    } catch (e: NumberFormatException) {
                        // 输入的文本不是整数，忽略
                    }
                }
            }
        })
        // s档位加号s档输入框
        binding.ivAddS.setOnClickListener {
            val num = binding.etS.text.toString().toIntOrNull() ?: return@setOnClickListener
            val newNum = num + 1
            binding.etS.setText("${newNum}")
        }
        // s档位减号s档输入框
        binding.ivReduceS.setOnClickListener {
            val num = binding.etS.text.toString().toIntOrNull() ?: return@setOnClickListener
            val newNum = num - 1
            binding.etS.setText("${newNum}")
        }

        // 确认按钮
        binding.tvConfirm.setOnClickListener {
            // Each ?: return leaves the handler when that field holds no integer, so nothing is
            // sent and no dialog appears. The direct send needs all four fields below 20: 15, 15,
            // 15, 15 sends at once, while 15, 15, 15, 20 shows the warning first.
            if ((binding.etFirst.text.toString().toIntOrNull() ?: return@setOnClickListener) < 20 &&
                (binding.etSecond.text.toString().toIntOrNull() ?: return@setOnClickListener) < 20 &&
                (binding.etThird.text.toString().toIntOrNull() ?: return@setOnClickListener) < 20 &&
                (binding.etS.text.toString().toIntOrNull() ?: return@setOnClickListener) < 20
            ) {
                sendCommand()
            } else {
                val saveText = getString(R.string.save)
                val cancelText = getString(R.string.cancel)
                // Here the confirm button carries the save label, and onCancel does nothing, so
                // cancelling leaves the screen open with its values.
                val confirmationDialog = BottomWarnDialog(
                    "警告：\n        铅酸电池容量在20Ah以下时，建议最大电流不超过25A；\n        铅酸电池容量在20Ah~30Ah时，建议最大电流不超过32A；\n        铅酸电池容量在31Ah~38Ah时，建议最大电流不超过45A；\n因用户未遵循此建议设置所造成的铅酸电池损坏及其他任何损失，均由用户自行负责。",
                    saveText,
                    cancelText
                )
                confirmationDialog.setListener(object : BottomWarnDialog.ConfirmationDialogListener {
                    override fun onConfirm() {
                        // Sends the command as last encoded, the same as the direct path.
                        sendCommand()
                    }

                    override fun onCancel() {

                    }

                })
                confirmationDialog.showAllowingStateLoss(
                    supportFragmentManager, "warnDialog"
                )
            }
        }
        // Fills the widgets from the "param" extra once every listener is attached, so the field
        // watchers run and refresh command as each value lands.
        setData(intent.getStringExtra("param"))
    }

    /**
     * 生成命令
     */
    private fun refreshCommand() {
        // Encodes eight values in fixed order, two hex digits each: the four fields, then each
        // slider's progress plus 10. With fields 200, 1, 1, 1 and every slider at 40, this gives
        // C8010101 followed by 32323232.
        val v = try { convertDecimalToHex(binding.etFirst.text.toString().toInt()) +
                convertDecimalToHex(binding.etSecond.text.toString().toInt()) +
                convertDecimalToHex(binding.etThird.text.toString().toInt()) +
                convertDecimalToHex(binding.etS.text.toString().toInt()) +
                convertDecimalToHex(binding.firstSlider.progress.toInt() + 10) +
                convertDecimalToHex(binding.secondSlider.progress.toInt() + 10) +
                convertDecimalToHex(binding.thirdSlider.progress.toInt() + 10) +
                convertDecimalToHex(binding.sSlider.progress.toInt() + 10) } catch (e: NumberFormatException) { return }
        // Set at once on the main thread, so sendCommand always reads the current values.
        command.value = v
        Timber.i("command=${command.value}")
    }

    private fun sendCommand() {
        // The result carries a fixed prefix followed by the 16 digits from command, and the caller
        // reads it under the "command" key.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(
                "command", "1a03b30d1800000000${command.value}"
            )
        })
        finish()
    }

    override fun initEvent() {
        super.initEvent()
    }

    /**
     * Expects at least 16 hex digits, read as eight pairs in the order refreshCommand writes them.
     * A shorter string makes substring throw, and null leaves every widget unchanged. Each field
     * setText fires its watcher, so the command is re-encoded four times while the fields fill in.
     */
    private fun setData(param: String?) {
        param?.let {
            binding.etFirst.setText("${convertHexToDecimal(it.substring(0, 2))}")
            binding.etSecond.setText("${convertHexToDecimal(it.substring(2, 4))}")
            binding.etThird.setText("${convertHexToDecimal(it.substring(4, 6))}")
            binding.etS.setText("${convertHexToDecimal(it.substring(6, 8))}")
            // Slider updates are posted to the view's queue and run after this method returns.
            // Each stored byte drops by 10 to undo the offset, so pair 32, which is 50, gives
            // progress 40.
            binding.firstSlider.post {
                binding.firstSlider.setProgress(
                    convertHexToDecimal(
                        it.substring(
                            8, 10
                        )
                    ) - 10
                )
            }
            binding.secondSlider.post {
                binding.secondSlider.setProgress(
                    convertHexToDecimal(it.substring(10, 12)) - 10
                )
            }
            binding.thirdSlider.post {
                binding.thirdSlider.setProgress(
                    convertHexToDecimal(
                        it.substring(
                            12, 14
                        )
                    ) - 10
                )
            }
            binding.sSlider.post {
                binding.sSlider.setProgress(
                    convertHexToDecimal(
                        it.substring(
                            14, 16
                        )
                    ) - 10
                )
            }
            // Labels show progress plus 10, the same format the slider listeners write.
            binding.tvFirstRate.text = "${(binding.firstSlider.progress + 10).toInt()}%"
            binding.tvSecondRate.text = "${(binding.secondSlider.progress + 10).toInt()}%"
            binding.tvThirdRate.text = "${(binding.thirdSlider.progress + 10).toInt()}%"
            binding.tvSRate.text = "${(binding.sSlider.progress + 10).toInt()}%"
        }
    }

    /**
     * Pads to at least two uppercase digits, so 5 gives 05 and 200 gives C8. Values of 256 or more
     * would give three digits and shift every later pair, which the 1..254 field range keeps out
     * of the fields.
     */
    fun convertDecimalToHex(decimalValue: Int): String {
        return String.format("%02X", decimalValue)
    }

    /**
     * Parses base 16 and accepts either case, so C8 and c8 both give 200; a pair that is not hex
     * throws NumberFormatException.
     */
    fun convertHexToDecimal(hexString: String): Int {
        return hexString.toInt(16)
    }
}
