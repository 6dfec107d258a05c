/*
 * Profile screen that shows the cached App.userInfo first, then asks AccountViewModel for fresh
 * data and redraws from its LiveData. Nickname edits come back from NicknameActivity, and the
 * avatar comes from a picked image decoded to a bitmap. Sex and area use bottom dialogs, and
 * birthday uses a date picker. Every edit goes to the view model at once. The sex, birthday and
 * area text is set immediately, while nickname and avatar wait for the success event.
 */
package com.velvomex.smartbike.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityMyAccountBinding
import com.velvomex.smartbike.util.AddressDataUtil
import com.velvomex.smartbike.viewmodel.AccountViewModel
import com.velvomex.smartbike.widget.BottomSelectDialog
import java.util.Calendar

/**
 * 个人资料：头像、昵称、地区、性别、生日
 */
class MyAccountActivity : BaseActivity<AccountViewModel, ActivityMyAccountBinding>() {

    /**
     * Holds the province, city and county lists, loaded from province.json on the first area pick.
     */
    private val addressData = AddressDataUtil()

    // NicknameActivity returns the edited name under "nickname"; an empty name is not sent.
    private val nicknameLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val name = it.data?.getStringExtra("nickname")
        // The result code is checked too, so backing out of NicknameActivity changes nothing.
        if (it.resultCode == RESULT_OK && !name.isNullOrEmpty()) {
            mViewModel.changeNickName(name)
        }
    }

    /**
     * A null uri, a null stream or an undecodable image all make the chain null, which hits the
     * elvis return, so nothing is uploaded.
     */
    private val avatarLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val bitmap = uri?.let { contentResolver.openInputStream(it)?.use { input -> BitmapFactory.decodeStream(input) } }
            ?: return@registerForActivityResult
        // The object name joins the user id and the current milliseconds, giving each upload a new
        // name.
        mViewModel.getBucketTemporaryAk(bitmap, "${App.instance.userInfo?.userId}_${System.currentTimeMillis()}.jpg")
    }

    override fun getViewBinding(): ActivityMyAccountBinding {
        return ActivityMyAccountBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }
        binding.layoutUser.setOnClickListener { avatarLauncher.launch("image/*") }
        binding.rlUsername.setOnClickListener {
            nicknameLauncher.launch(Intent(this, NicknameActivity::class.java))
        }
        binding.rlSex.setOnClickListener {
            showSelectDialog(listOf("男", "女"), object : BottomSelectDialog.SelectListener {
                override fun onSelect(select: String, position: Int) {
                    // 1 男, 2 女
                    binding.tvSex.text = select
                    // The dialog position is zero-based, so adding one maps it onto those codes.
                    mViewModel.changeSex(position + 1)
                }
            })
        }
        binding.rlBirthday.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker opens on today's date. Its month is zero-based, so month + 1 is
            // formatted; month 0 appears as 01.
            DatePickerDialog(this, { _, year, month, day ->
                val date = String.format("%d-%02d-%02d", year, month + 1, day)
                binding.tvBirthday.text = date
                mViewModel.changeBirthday(date)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        binding.rlArea.setOnClickListener { pickArea() }
    }

    override fun initData() {
        super.initData()
        showUser()
        // Runs after showUser, so the cached profile appears first and the response redraws it
        // through the observers.
        mViewModel.getUserInfo()
    }

    override fun initEvent() {
        super.initEvent()
        mViewModel.sex.observe(this) { binding.tvSex.text = it }
        mViewModel.area.observe(this) { binding.tvArea.text = it }
        mViewModel.birthday.observe(this) { binding.tvBirthday.text = it }
        // Nickname and avatar changes are stored in App.userInfo before success is posted.
        mViewModel.success.observe(this) { showUser() }
    }

    private fun showUser() {
        val userInfo = App.instance.userInfo ?: return
        binding.tvNickname.text = userInfo.nickName
        // The time query gives each load a new cache key, and DiskCacheStrategy.NONE skips the
        // disk cache, so a new avatar uploaded to the same URL shows instead of an old copy.
        Glide.with(this)
            .load("${userInfo.iconUrl}?time=${System.currentTimeMillis()}")
            .apply(RequestOptions.circleCropTransform())
            .error(R.drawable.ic_user)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.ivAvatar)
    }

    /**
     * Province, city and county are picked one after another; the county choice sends all three.
     */
    private fun pickArea() {
        // The lists load once and are reused; a repeat tap only rebuilds the dialogs.
        if (addressData.options1Items.isEmpty()) {
            addressData.loadAddressData(this, "province.json")
        }
        showSelectDialog(addressData.options1Items.map { it.name }, object : BottomSelectDialog.SelectListener {
            override fun onSelect(select: String, position: Int) {
                // Kept because each nested listener receives its own position. The city's position
                // then indexes options3Items under this province.
                val provinceIndex = position
                showSelectDialog(addressData.options2Items[provinceIndex].map { it.name }, object : BottomSelectDialog.SelectListener {
                    override fun onSelect(select: String, position: Int) {
                        // Only the city name is kept; its index is the position used for the
                        // county list just below.
                        val city = select
                        showSelectDialog(addressData.options3Items[provinceIndex][position].map { it.name }, object : BottomSelectDialog.SelectListener {
                            override fun onSelect(select: String, position: Int) {
                                // The province name is looked up again by index, while the city
                                // and county names come from the dialog labels.
                                val province = addressData.options1Items[provinceIndex].name
                                binding.tvArea.text = "$province-$city-$select"
                                mViewModel.changeArea(province, city, select)
                            }
                        })
                    }
                })
            }
        })
    }
}
