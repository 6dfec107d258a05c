/*
 * Edits the user's nickname. The field is prefilled from the stored user info, the keyboard is
 * shown, and the cursor is placed at the end. Saving returns the text under the "nickname" extra
 * with RESULT_OK; back finishes without setting a result.
 */
package com.velvomex.smartbike.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivityNicknameBinding
import com.velvomex.smartbike.viewmodel.AccountViewModel

class NicknameActivity : BaseActivity<AccountViewModel, ActivityNicknameBinding>() {
    override fun getViewBinding(): ActivityNicknameBinding =
        ActivityNicknameBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.etNickname.setText(App.instance.userInfo?.nickName)
        showInput(binding.etNickname, this)
        // Placed after setText so the cursor lands after the prefilled text.
        binding.etNickname.setSelection(binding.etNickname.text.length)

        // The watcher is added after the prefill, so the clear icon keeps its layout visibility
        // until the first edit.
        binding.etNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.isNotEmpty()) {
                        binding.ivClear.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE rather than GONE keeps the icon's space, so the row does not
                        // shift while typing.
                        binding.ivClear.visibility = View.INVISIBLE
                    }
                }
            }
        })

        binding.ivClear.setOnClickListener {
            // Clearing the text triggers the watcher, which hides this icon.
            binding.etNickname.setText("")
        }

        binding.tvSave.setOnClickListener {
            // No check is made, so an empty nickname is returned as is.
            setResult(RESULT_OK, Intent().putExtra("nickname", binding.etNickname.text.toString()))
            finish()
        }
        binding.ivBack.setOnClickListener { finish() }
    }
}
