/*
 * Renews a service plan for the user's current bike. It shows the device, its plan expiry and a
 * horizontal list of price packages, then starts payment for the chosen package. initView wires
 * the views and reads cached device and combo data from App. initEvent observes PayViewModel:
 * priceModel fills the adapter, payInfo starts an Alipay PayTask on a worker thread, combo
 * refreshes the expiry, and success closes the screen with RESULT_OK. Payment results come back
 * either through mHandler or through a PayEvent on EventBus, and both paths end in checkPay with
 * different codes.
 */
package com.velvomex.smartbike.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityPayBinding
import com.velvomex.smartbike.net.model.AuthResult
import com.velvomex.smartbike.net.model.PayResult
import com.velvomex.smartbike.net.model.PricePackageItem
import com.velvomex.smartbike.util.PayEvent
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.PayViewModel
import java.time.Instant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseActivity<PayViewModel, ActivityPayBinding>() {
    var adapter: PriceAdapter? = null
    /**
     * Message codes for mHandler. Only SDK_PAY_FLAG is sent in this class, by the payment thread
     * in initEvent.
     */
    val SDK_PAY_FLAG = 1
    val SDK_AUTH_FLAG = 2
    override fun getViewBinding() = ActivityPayBinding.inflate(layoutInflater)

    /**
     * Index of the chosen package in priceModel.value.prices. It is reset to 0 when a new list
     * arrives and changed by PriceAdapter item clicks. The pay button and the combo observer read
     * prices at this index.
     */
    var selected: Int = 0

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj holds the map returned by PayTask.payV2 on the worker thread, and
                // PayResult wraps it to expose resultStatus.
                val payResult = PayResult(msg.obj as MutableMap<String, String>)
                payResult.result
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.resultStatus, "9000")) {
                    // Pay type 2 matches the type the pay button sends to orderCreate when Alipay
                    // is checked. The EventBus path uses 1 instead.
                    mViewModel.checkPay(2)
                }
            } else if (msg.what == SDK_AUTH_FLAG) {
                val authResult = AuthResult(msg.obj as MutableMap<String, String>, true)
                val resultStatus = authResult.resultStatus

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                        authResult.resultCode, "200"
                    )
                ) {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the Alipay SDK with the application context before initEvent can run any
        // PayTask.
        AlipayApi.registerApp(App.getInstance(), "YOUR_ALIPAY_APP_ID")
        // EventBus rejects registering the same subscriber twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives PayEvent on the main thread. Only code 0 triggers checkPay(1), which matches the
     * non-Alipay pay type 1. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayEvent) {
        if (event.code == 0) {
            mViewModel.checkPay(1)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val fullText = getString(R.string.pay_agree_policy)

        // The policy string may contain HTML, so it is parsed first. Indexes are then taken from
        // the parsed text so that they line up with spannableString, which has the same
        // characters.
        val spanned = HtmlCompat.fromHtml(fullText, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // 将 SpannedText 转换为 SpannableString 以便添加更多格式
        val spannableString = SpannableString(spanned)
        val policyString = getString(R.string.pay_policy)

        // If pay_policy does not occur in the parsed text, indexOf returns -1 and the plain
        // spanned text is shown without a link.
        val startIndex = spanned.indexOf(policyString)

        if (startIndex >= 0) {
            val endIndex = startIndex + policyString.length

            // 创建一个 ClickableSpan
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the renewal rules page in WebActivity, passing the address as the
                    // "url" extra.
                    startActivity(
                        Intent(
                            this@PayActivity,
                            WebActivity::class.java
                        ).putExtra(
                            "url",
                            "https://h5.vendor.example#/pages/renew/rules?brand=vendor"
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false // 不显示下划线
                }
            }

            // 设置部分文本的样式和点击事件
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            // 设置到 TextView
            binding.tvAgreeText.text = spannableString
            // Without LinkMovementMethod the TextView does not deliver touches to the
            // ClickableSpan.
            binding.tvAgreeText.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // 如果未找到，直接显示默认文本
            binding.tvAgreeText.text = spanned
        }

        binding.ivBack.setOnClickListener {
            finish()
        }
        // The header is filled only when a current bike exists and App holds a non-empty device
        // list. The device whose alarmCode equals the bike's mac supplies the name and image.
        if (mViewModel.currentBikeInfo != null && App.getInstance().userDevice != null) {
            if (App.getInstance().userDevice.isNullOrEmpty().not()) {
                App.getInstance().userDevice?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo!!.mac }
                    ?.let {
                        binding.tvDevice.text = it.deviceName
                    }
                // The image URL is built from the matched device's imgUrl plus a 200x200 resize
                // query. If the load fails, Glide shows ic_device.
                Glide.with(this).load("https://resource.vendor.example/" + App.getInstance().userDevice?.firstOrNull { it.alarmCode == mViewModel.currentBikeInfo?.mac }?.imgUrl + "?x-image-process=image/resize,m_lfit,h_200,w_200").error(R.mipmap.ic_device).into(binding.ivDevice)
                val combo =
                    App.getInstance().getCombo(mViewModel.currentBikeInfo?.mac.toString())
                // With no cached combo, the period and label keep their layout defaults. The combo
                // observer in initEvent applies the same rules later.
                if (combo != null) {

                    binding.tvPeriod.text =
                        "有效期:" + StringUtils.formatTimestampToDateTime(combo.date, "yyyy-MM-dd")

                    // State 3 shows the red expired label. Otherwise a day difference of 30 or
                    // less from combo.date shows the orange label: a difference of 12 shows it,
                    // and 45 hides it.
                    if (combo.state != null && combo.state == 3) {
                        binding.tvLabel.visibility = View.VISIBLE
                        binding.tvLabel.text = "已过期"
                        binding.tvLabel.setTextColor(getColor(R.color.color_warn_red))
                        binding.tvLabel.setBackgroundResource(
                            R.drawable.bg_label_red
                        )
                    } else {

                        if ((StringUtils.getDaysDifferenceInt(combo.date)) <= 30) {
                            binding.tvLabel.visibility = View.VISIBLE
                            binding.tvLabel.text = "即将到期"
                            binding.tvLabel.setTextColor(getColor(R.color.color_warn_orange))
                            binding.tvLabel.setBackgroundResource(
                                R.drawable.bg_label_orange
                            )
                        } else {
                            binding.tvLabel.visibility = View.GONE
                        }
                    }
                }
            }


        }
        // Packages scroll horizontally, one card per PricePackageItem.
        binding.recyclePrice.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter = PriceAdapter()
        binding.recyclePrice.adapter = adapter
        // The row and its check box act as a radio pair: clicking either checks one option and
        // clears the other. tvPay reads checkAlipay to choose the pay type.
        binding.rlAlipay.setOnClickListener {
            binding.checkAlipay.isChecked = true
            binding.checkWechat.isChecked = false
        }

        binding.rlWechat.setOnClickListener {
            binding.checkAlipay.isChecked = false
            binding.checkWechat.isChecked = true
        }
        binding.checkAlipay.setOnClickListener {
            binding.checkAlipay.isChecked = true
            binding.checkWechat.isChecked = false
        }

        binding.checkWechat.setOnClickListener {
            binding.checkAlipay.isChecked = false
            binding.checkWechat.isChecked = true
        }
        // An order is created only when the agreement checkbox is ticked and prices have loaded.
        // It sends the template id, the selected package's days, and pay type 2 for Alipay or 1
        // otherwise.
        binding.tvPay.setOnClickListener {
            if (binding.checkbox.isChecked) {
                this.mViewModel.priceModel.value?.let {
                    this.mViewModel.orderCreate(
                        it.priceTemplateId,
                        this.mViewModel.priceModel.value?.prices?.get(selected)!!.days,
                        if (binding.checkAlipay.isChecked) 2 else 1
                    )
                }
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        // A success value of true ends the flow, so the caller receives RESULT_OK. A value of
        // false is ignored.
        mViewModel.success.observe(this) {
            if (it) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Requests the price list, and the priceModel observer below fills the adapter with it.
        mViewModel.loadPriceModel()
        // PayTask.payV2 blocks until the payment UI returns, so it runs on a new thread. Its
        // result map goes to mHandler under SDK_PAY_FLAG to get back onto the UI thread.
        mViewModel.payInfo.observe(this) {
            val payRunnable = Runnable {
                val alipay = PayTask(this)
                val result: Map<String, String> = alipay.payV2(it.tradeNo, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val payThread = Thread(payRunnable)
            payThread.start()
        }
        // A new list resets the selection to the first package, because the old index may not
        // exist in it. The tips and the button text are taken from prices[0].
        mViewModel.priceModel.observe(this) {
            adapter?.submitList(it.prices)
            selected = 0
            binding.tvPayTips.text =
                "购买" + it.prices[0]?.title + "，服务有效期延长至" + getFutureDateString(it.prices[0]?.days!!)
            binding.tvPay.text =
                "¥" + (it.prices[0]?.realMoney?.div(100)?.toDouble()).toString() + " 确认并支付"
        }
        // When the view model publishes a combo, this refreshes the period, the tips for the
        // package at selected, and the expiry label, using the same rules as initView.
        mViewModel.combo.observe(this) {
            binding.tvPeriod.text =
                "有效期:" + StringUtils.formatTimestampToDateTime(it.date, "yyyy-MM-dd")
            binding.tvPayTips.text =
                "购买" + this.mViewModel.priceModel.value?.prices?.get(selected)?.title + "，服务有效期延长至" + getFutureDateString(
                    this.mViewModel.priceModel.value?.prices?.get(selected)!!.days
                )
            if (it.state != null && it.state == 3) {
                binding.tvLabel.visibility = View.VISIBLE
                binding.tvLabel.text = "已过期"
                binding.tvLabel.setTextColor(getColor(R.color.color_warn_red))
                binding.tvLabel.setBackgroundResource(
                    R.drawable.bg_label_red
                )
            } else {
                if ((StringUtils.getDaysDifferenceInt(it.date)) <= 30) {
                    binding.tvLabel.visibility = View.VISIBLE
                    binding.tvLabel.text = "即将到期"
                    binding.tvLabel.setTextColor(getColor(R.color.color_warn_orange))
                    binding.tvLabel.setBackgroundResource(
                        R.drawable.bg_label_orange
                    )
                } else {
                    binding.tvLabel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Takes the cached combo's date as epoch milliseconds, converts it to a local date in the
     * device time zone, adds daysToAdd and formats it as yyyy-MM-dd. For example, 30 gives the
     * calendar day 30 days after that date. It returns an empty string when there is no combo or
     * no date, and it reads App's cache rather than the combo LiveData.
     */
    fun getFutureDateString(daysToAdd: Int): String {
        val combo = App.getInstance().getCombo(mViewModel.currentBikeInfo?.mac.toString())
        val startInstant = combo?.date?.let { Instant.ofEpochMilli(it) }
        val startDate = startInstant?.atZone(java.time.ZoneId.systemDefault())?.toLocalDate()
        val futureDate = startDate?.plusDays(daysToAdd.toLong())
        return futureDate?.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: ""
    }


    /**
     * Highlight and check icon follow the activity's selected field, so a change of selection
     * requires every row to be rebound.
     */
    inner class PriceAdapter : BaseQuickAdapter<PricePackageItem, QuickViewHolder>() {
        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: PricePackageItem?
        ) {
            holder.setText(R.id.tv_label, item?.label)
            holder.setText(R.id.tv_title, item?.title)
            // Both amounts are divided by 100. money is the struck-through original price, so 3000
            // shows as "30.0￥" crossed out.
            holder.setText(R.id.tv_real_price, (item?.realMoney?.div(100)?.toDouble()).toString())
            holder.setText(R.id.tv_price, (item?.money?.div(100)?.toDouble()).toString() + "￥")
            holder.getView<TextView>(R.id.tv_price).paintFlags =
                Paint.STRIKE_THRU_TEXT_FLAG
            holder.setBackgroundResource(
                R.id.rl_price, if (this@PayActivity.selected == holder.position) {
                    R.drawable.bg_pay_model_select
                } else {
                    R.drawable.bg_pay_model
                }
            )
            holder.setVisible(R.id.iv_select,
                this@PayActivity.selected == holder.position)
            // A click stores the position as selected and scrolls to it. The card is aligned to
            // END for the last item and to START otherwise, and the tips and pay text are updated
            // from this item.
            holder.itemView.setOnClickListener {
                selected = holder.position
                binding.recyclePrice.smoothScrollToPosition(selected)
                if (selected == this.itemCount - 1) {
                    binding.card.layoutParams.let {
                        if (it is LinearLayout.LayoutParams) {
                            it.gravity = Gravity.END
                        }
                    }
                } else {
                    binding.card.layoutParams.let {
                        if (it is LinearLayout.LayoutParams) {
                            it.gravity = Gravity.START
                        }
                    }
                }

                item?.let {
                    val days = it.days
                    binding.tvPayTips.text =
                        "购买" + it.title + "，服务有效期延长至" + getFutureDateString(days)
                }
                binding.tvPay.text =
                    "¥" + (item?.realMoney?.div(100)?.toDouble()).toString() + " 确认并支付"
                // Rebinds all rows so that the old highlight clears and the new one appears.
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            // Every row uses the item_pay_model layout, whatever the viewType.
            return QuickViewHolder(R.layout.item_pay_model, parent)
        }
    }
}
