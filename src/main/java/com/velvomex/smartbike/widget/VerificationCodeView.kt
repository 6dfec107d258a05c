/*
 * Horizontal row of single-character EditTexts built from XML attributes. Each box's TextWatcher
 * moves focus forward when the box gets a character and reports the joined text of all boxes. It
 * reports completion once every box holds a character. A delete key on an empty box clears the
 * previous box and moves focus to it. result and first read the shared boxes list, which keeps
 * layout order.
 */
package com.velvomex.smartbike.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.velvomex.smartbike.R

/**
 * A row of one-character boxes for an SMS code or a password; focus moves on as each is filled and
 * back on delete.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class VCInputType { NUMBER, TEXT }

    interface OnCodeFinishListener {
        fun onTextChange(view: View?, content: String?)
        fun onComplete(view: View?, content: String?)
    }

    private val boxes = ArrayList<EditText>()
    private var listener: OnCodeFinishListener? = null

    /**
     * Throws when the number attribute is 0, since then no box exists.
     */
    val first: EditText
        get() = boxes[0]

    /**
     * Empty boxes add nothing, so a length below boxes.size means some boxes are unfilled.
     */
    val result: String
        get() = boxes.joinToString("") { it.text.toString() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val a = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeView)
        val number = a.getInteger(R.styleable.vericationCodeView_vcv_et_number, 6)
        val width = a.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_width, dp(40f))
        val height = a.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_height, dp(48f))
        val spacing = a.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_spacing, dp(8f))
        val textSize = a.getDimension(R.styleable.vericationCodeView_vcv_et_text_size, dp(20f).toFloat())
        val textColor = a.getColor(R.styleable.vericationCodeView_vcv_et_text_color, Color.BLACK)
        val bg = a.getResourceId(R.styleable.vericationCodeView_vcv_et_bg, 0)
        val cursorVisible = a.getBoolean(R.styleable.vericationCodeView_vcv_et_cursor_visible, true)
        // 0 selects NUMBER and 1 selects TEXT; any other value throws.
        val inputType = VCInputType.values()[a.getInteger(R.styleable.vericationCodeView_vcv_et_inputType, 0)]
        a.recycle()

        for (i in 0 until number) {
            val box = EditText(context)
            // Spacing goes only before the boxes after the first one.
            box.layoutParams = LayoutParams(width, height).apply { if (i > 0) marginStart = spacing }
            box.gravity = Gravity.CENTER
            // One character per box, which makes the length of result equal the number of filled
            // boxes.
            box.filters = arrayOf(InputFilter.LengthFilter(1))
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            box.setTextColor(textColor)
            box.isCursorVisible = cursorVisible
            if (bg != 0) box.setBackgroundResource(bg)
            box.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (!s.isNullOrEmpty() && i < boxes.size - 1) boxes[i + 1].requestFocus()
                    val code = result
                    listener?.onTextChange(this@VerificationCodeView, code)
                    // Fires on any edit that leaves all boxes full, such as typing the sixth of
                    // six or refilling a middle box. Clearing a box sends only onTextChange.
                    if (!s.isNullOrEmpty() && code.length == boxes.size) {
                        listener?.onComplete(this@VerificationCodeView, code)
                    }
                }
            })
            // Delete on an empty box other than the first clears the left neighbour, moves focus
            // to it and consumes the key; all other keys fall through.
            box.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    box.text.isEmpty() && i > 0
                ) {
                    boxes[i - 1].text.clear()
                    boxes[i - 1].requestFocus()
                    true
                } else false
            }
            boxes.add(box)
            addView(box)
        }
        // Runs after all boxes exist, so each box gets the type.
        setmEtInputType(inputType)
    }

    fun setmEtInputType(type: VCInputType) {
        val inputType = if (type == VCInputType.NUMBER) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        boxes.forEach { it.inputType = inputType }
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener?) {
        this.listener = listener
    }

    /**
     * Rounds to the nearest pixel: 20 dp at density 2.625 is 52.5, and adding 0.5 gives 53.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
