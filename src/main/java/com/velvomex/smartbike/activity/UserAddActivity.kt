/*
 * Lets the user enter a phone number, typed or picked from the device contacts, and look up that
 * user to add them. The contacts icon runs the base-class permission check; once granted,
 * pickContact opens the system picker through pickContactLauncher, and its callback writes the
 * chosen contact's number into etNickname. Tapping next checks the number with
 * StringUtils.checkPhoneNum and asks the view model for that user; a bad number is logged as an
 * event and shown as a toast. When the view model publishes a user, UserPermissionActivity opens
 * with request code 1001, and an OK result from it closes this screen.
 */
package com.velvomex.smartbike.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityAddUserBinding
import com.velvomex.smartbike.util.StringUtils
import com.velvomex.smartbike.viewmodel.AddUserViewModel
import org.json.JSONObject

class UserAddActivity : BaseActivity<AddUserViewModel, ActivityAddUserBinding>() {
    override fun getViewBinding(): ActivityAddUserBinding {
        return ActivityAddUserBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only a RESULT_OK reply that carries a contact URI goes on to retrieveContactNumber; a
        // cancelled pick or a missing URI changes nothing.
        pickContactLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val contactUri = result.data?.data
                contactUri?.let { retrieveContactNumber(it) }
            }
        }
        // 初始化权限申请回调
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // 权限被授予，可以选则电话联系人
                pickContact()
            } else {
                // 权限被拒绝，显示提示信息
                handleContactsPermissionDenied()
            }
        }

        // The helper gets the rationale title, the message, the text for the settings prompt and
        // READ_CONTACTS; the picker opens only when isAllGranted is true, after the permission
        // window is dismissed.
        binding.ivContact.setOnClickListener {
            checkPermissionCallback(this, object : OnPermissionListener {
                override fun onGranted(permissions: Array<out String>, isAllGranted: Boolean) {
                    if (isAllGranted) {
                        dismissPermissionWindow()
                        pickContact()
                    }
                }

                override fun onDenied(permissions: Array<out String>): Int {
                    return 0
                }
            },"通讯录使用权限说明","我们需要访问您的通讯录以选择联系人。","权限未获取会影响到App正常使用，请前往设置！", Manifest.permission.READ_CONTACTS)
        }

        binding.tvNext.setOnClickListener {
            // etNickname holds the phone number here, whether it was typed or filled in from a
            // contact.
            if (StringUtils.checkPhoneNum(binding.etNickname.text.toString())) {
                mViewModel.getUserByPhone(binding.etNickname.text.toString())
            } else {
                // The failure event records is_success false, the same reason text as the toast,
                // the current userId (null when no userInfo is loaded) and the formatted tap time.
                mViewModel.uploadJEvent("user_add_member_click", JSONObject().put("is_success", false).put("reason", getString(R.string.phone_not_correct)).put("userID", App.instance.userInfo?.userId).put("Add time", StringUtils.formatTimestampToDateTime(System.currentTimeMillis())))
                val message = getString(R.string.phone_not_correct)
                showToast(message)
            }
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Both launchers are assigned in initView, so using either one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var pickContactLauncher: ActivityResultLauncher<Intent>

    private fun checkAndRequestContactsPermission() {
        when {
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED -> {
                pickContact()
            }

            shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS) -> {
                handleContactsPermissionDenied()
            }

            else -> {
                requestPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            }
        }
    }

    /**
     * ACTION_PICK on Contacts.CONTENT_URI returns a contact URI, not phone rows, so
     * retrieveContactNumber must look up the numbers in a second query.
     */
    internal fun pickContact() {
        val intent =
            Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        pickContactLauncher.launch(intent)
    }

    /**
     * The positive button asks for the permission again; the negative button only closes the
     * dialog.
     */
    private fun handleContactsPermissionDenied() {
        AlertDialog.Builder(this).setTitle("权限请求")
            .setMessage("我们需要访问您的通讯录以选择联系人。")
            .setPositiveButton("确定") { _, _ ->
                requestPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            }.setNegativeButton("取消", null).show()
    }

    override fun initEvent() {
        super.initEvent()
        mViewModel.isRegister.observe(this) { user ->
            if (user) {
            } else {

            }
        }
        // Each user the view model emits opens the permission screen with isAdd true; request code
        // 1001 is what onActivityResult matches to close this screen.
        mViewModel.user.observe(this) {
            val intent = Intent(this, UserPermissionActivity::class.java).putExtra("user",it).putExtra("isAdd",true)
            startActivityForResult(intent, 1001)
        }
    }

    @SuppressLint("Range")
    private fun retrieveContactNumber(contactUri: Uri) {
        // A null cursor, or a cursor with no rows, leaves the field unchanged; use closes the
        // cursor on every path.
        contentResolver.query(contactUri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
                val hasPhoneNumberIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                val contactId = cursor.getString(contactIdIndex)
                val hasPhoneNumber = cursor.getString(hasPhoneNumberIndex)
                // HAS_PHONE_NUMBER is read as a string and parsed, so a contact with "0" skips the
                // phone query entirely.
                if (hasPhoneNumber.toInt() > 0) {
                    // Phone rows are matched by CONTACT_ID, which is passed as a bound selection
                    // argument rather than concatenated into the SQL.
                    contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null
                    )?.use { phoneCursor ->
                        while (phoneCursor.moveToNext()) {
                            val phoneNumber = phoneCursor.getString(
                                phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            )
                            // Each row overwrites the field, so the last number in the cursor
                            // wins. Non-digits and the country code are removed, so
                            // "+86 138-0000-0000" becomes "13800000000".
                            binding.etNickname.setText(phoneNumber.filter { it.isDigit() }.takeLast(11))
                        }
                    }
                }
            }
        }
    }

    /**
     * Only request 1001 with RESULT_OK finishes; if the permission screen is cancelled, the user
     * stays here to enter another number.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK){
            finish()
        }
    }
}
