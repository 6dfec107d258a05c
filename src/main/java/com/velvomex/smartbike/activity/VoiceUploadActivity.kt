/*
 * Lets the user choose which sound a connected device uses for one voice scene. The choices are
 * the default sound or one of several candidate audio files. launchIntent packs the scene id,
 * package id, current name and candidate paths into extras, and onCreate reads them back. A row
 * click either sends a 27A1 command or starts an upload through SoundViewModel. The view model's
 * uploadStatus and progress LiveData drive an OtaDialog. Device frames that begin 27 A3 arrive
 * through the GlobalVariableManager listener and go back to the view model. On back, the name now
 * in use is returned to the caller.
 */
package com.velvomex.smartbike.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivitySmartMusicUpdateBinding
import com.velvomex.smartbike.databinding.ItemMusicUpdateBinding
import com.velvomex.smartbike.util.AntiShakeUtils
import com.velvomex.smartbike.viewmodel.SoundViewModel
import com.velvomex.smartbike.viewmodel.UploadStatus
import com.velvomex.smartbike.widget.OtaDialog
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.voice.VoiceScene
import java.io.File
import kotlin.random.Random

class VoiceUploadActivity : BaseActivity<SoundViewModel, ActivitySmartMusicUpdateBinding>(), GlobalVariableManager.OnGlobalVariableChangeListener {

    /**
     * Null when the scene id extra matches no VoiceScene; the click handlers then return before
     * sending anything.
     */
    private var currentScene: VoiceScene? = null
    private var currentPackageId: Int = 0
    /**
     * Name without extension that the device is shown as using; an empty string stands for the
     * default sound and puts the check mark on the default row.
     */
    private var currentName = ""
    /**
     * Name chosen by the latest click; it is copied into currentName only when uploadStatus
     * reports SUCCESS.
     */
    private var pendingName = ""
    private var otaDialog: OtaDialog? = null
    private val musicList = mutableListOf<String>()
    private lateinit var musicCandidateAdapter: MusicCandidateAdapter

    override fun getViewBinding(): ActivitySmartMusicUpdateBinding {
        return ActivitySmartMusicUpdateBinding.inflate(layoutInflater)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to -1 when the extra is missing.
        val sceneId = intent.getIntExtra(EXTRA_SCENE_ID, -1)
        currentScene = VoiceScene.fromId(sceneId)
        currentPackageId = intent.getIntExtra(EXTRA_PACKAGE_ID, 0)
        currentName = intent.getStringExtra(EXTRA_FILE_NAME) ?: ""
        musicList.addAll(intent.getStringArrayListExtra(EXTRA_FILES) ?: emptyList())

        binding.tvTitle.text = currentScene?.description ?: getString(R.string.scan_voice_upload)
        binding.tvDefault.text = "默认"
        binding.ivDefaultCheck.visibility = if (currentName.isNotEmpty()) View.GONE else View.VISIBLE

        binding.rlDefault.setOnClickListener {
            mViewModel.apiLoading.postValue(true)
            val scene = currentScene ?: return@setOnClickListener
            pendingName = ""
            // The payload is the scene's hex string followed by "0000". pendingName is cleared
            // first, so a later SUCCESS moves the check mark back to the default row.
            mViewModel.sendComment("27A1", scene.hexString + "0000", true)
        }

        musicCandidateAdapter =  MusicCandidateAdapter(currentName) { name, position ->
            val file = File(name)
            pendingName = file.nameWithoutExtension
            val scene = currentScene ?: return@MusicCandidateAdapter
            // Each upload gets a fresh package id in 1..0xFFFE, because nextInt excludes its upper
            // bound.
            currentPackageId = Random.nextInt(1, 0xFFFF)
            mViewModel.startUpload(file, scene.id, currentPackageId)
        }
        binding.rvMusicCandidate.adapter = musicCandidateAdapter
        musicCandidateAdapter.submitList(musicList)

        binding.ivBack.setOnClickListener {
            handleBack()
        }
        // The system back gesture and the toolbar arrow share handleBack, so both return a result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })

        GlobalVariableManager.registerListener(this)
        initUploadObservers()
    }

    /**
     * Always finishes with RESULT_OK. "tag" carries the scene id, or 0 when there is no scene, and
     * "name" carries currentName, which is empty for the default sound.
     */
    private fun handleBack() {
        val data = Intent().apply {
            putExtra("tag", currentScene?.id ?: 0)
            putExtra("name", currentName)
        }
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        GlobalVariableManager.unregisterListener(this)
    }

    /**
     * The dialog is created and shown only on the first call and then reused. A null progress
     * leaves the progress bar where it was.
     */
    private fun showOtaProgress(title: String, content: String, progress: Int? = null) {
        if (otaDialog == null) {
            otaDialog = OtaDialog.newInstance()
            otaDialog?.show(supportFragmentManager, "OtaProgressDialog")
        }
        otaDialog?.updateTitle(title)
        otaDialog?.updateStage(content)
        progress?.let { otaDialog?.updateProgress(it) }
    }

    private fun dismissOtaProgress() {
        otaDialog?.dismiss()
        // Clearing the reference makes the next showOtaProgress build and show a new dialog.
        otaDialog = null
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initUploadObservers() {

        // SETTING_UP opens the dialog at 0 and VERIFYING pins it at 95. SUCCESS and FAILED both
        // close it and clear the loading flag, but only SUCCESS adopts pendingName.
        mViewModel.uploadStatus.observe(this) { status ->
            val headerTitle = getString(R.string.scan_voice_upload)
            when (status) {
                UploadStatus.SETTING_UP -> {
                    val text = String.format(getString(R.string.voice_upload_preparing), pendingName)
                    showOtaProgress(headerTitle, text, 0)
                }
                UploadStatus.VERIFYING -> {
                    val text = getString(R.string.voice_upload_verifying)
                    showOtaProgress(headerTitle, text, 95)
                }
                UploadStatus.SUCCESS -> {
                    dismissOtaProgress()
                    mViewModel.apiLoading.postValue(false)
                    showToast("上传成功")
                    currentName = pendingName
                    if (currentName.isNotEmpty()) {
                        binding.ivDefaultCheck.visibility = View.GONE
                    } else {
                        binding.ivDefaultCheck.visibility = View.VISIBLE
                    }
                    // The check marks depend on the adapter's current name, not on the list items.
                    // DiffUtil sees no change here, so a full rebind is forced.
                    musicCandidateAdapter.setCurrent(currentName)
                    musicCandidateAdapter.notifyDataSetChanged()
                }
                UploadStatus.FAILED -> {
                    dismissOtaProgress()
                    mViewModel.apiLoading.postValue(false)
                    showToast("上传失败")
                }
                else -> {}
            }
        }

        // Progress values that arrive while the status is IDLE, SUCCESS or FAILED are dropped, so
        // a late tick cannot reopen a dialog that was just dismissed.
        mViewModel.progress.observe(this) { percent ->
            val status = mViewModel.uploadStatus.value
            if (status == UploadStatus.IDLE || status == UploadStatus.SUCCESS || status == UploadStatus.FAILED) {
                return@observe
            }
            val headerTitle = getString(R.string.scan_voice_upload)
            val text = String.format(getString(R.string.voice_uploading), pendingName, percent)
            showOtaProgress(headerTitle, text, percent)
        }

    }

    override fun onExtra(value: ByteArray?) {
        // Only frames whose first two bytes print as "27" and "A3" are forwarded, compared through
        // their hex text.
        if (value != null && toHexString(byteArrayOf(value[0])) == "27" && toHexString(byteArrayOf(value[1])) == "A3") {
            mViewModel.handleDeviceResponse(value)
        }
    }

    /**
     * On disconnect the screen closes without calling handleBack, so no result extras are set.
     */
    override fun onDeviceStateUpdate(isConnected: Boolean) {
        super.onDeviceStateUpdate(isConnected)
        if (!isConnected) {
            dismissOtaProgress()
            showToast("蓝牙连接断开")
            finish()
        }
    }

    /**
     * This screen reacts only to onExtra and connection changes; these other listener callbacks
     * are left empty.
     */
    override fun onC6(newValue: C6?) {}
    override fun onC7(newValue: C7?) {}
    override fun onC8(newValue: C8?) {}
    override fun onPass(value: ByteArray?) {}
    override fun onRead(value: ByteArray?) {}

    /**
     * Holds absolute file paths and shows each as its file name without extension. The row whose
     * name equals current gets the check mark, and a click passes the full path and its position
     * to onItemClick.
     */
    class MusicCandidateAdapter(
        private var current: String,
        private val onItemClick: (String, Int) -> Unit
    ) : ListAdapter<String, MusicCandidateAdapter.ViewHolder>(diffCallback) {

        companion object {
            /**
             * Items are plain path strings, so identity and contents are both string equality.
             */
            val diffCallback = object : DiffUtil.ItemCallback<String>() {
                override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                    return oldItem == newItem
                }
            }
        }

        class ViewHolder(val binding: ItemMusicUpdateBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Only stores the name; the caller must trigger a rebind for the check marks to change.
         */
        fun setCurrent(current: String) {
            this.current = current
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemMusicUpdateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val name = currentList[position]
            holder.binding.tvName.text = File(name).nameWithoutExtension
            // The divider is hidden on the last row only.
            holder.binding.view.visibility = if (position + 1 == currentList.size) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener {
                // Clicks that AntiShakeUtils.isInvalidClick rejects are dropped before reaching
                // the callback.
                if (AntiShakeUtils.isInvalidClick()) return@setOnClickListener
                onItemClick(name, position)
            }
            // Compares against the extension-free name. For example "/sdcard/m/bell.mp3" becomes
            // "bell", which matches a current name of "bell".
            holder.binding.ivCheck.visibility = if ((current == File(name).nameWithoutExtension)) View.VISIBLE else View.GONE
        }

    }

    companion object {
        private const val EXTRA_SCENE_ID = "extra_scene_id"
        private const val EXTRA_PACKAGE_ID = "extra_package_id"
        private const val EXTRA_FILE_NAME = "extra_file_name"
        private const val EXTRA_FILES = "extra_files"

        /**
         * Files are sent as their absolute paths in a string ArrayList and read back under the
         * same keys in onCreate.
         */
        fun launchIntent(
            context: Context,
            scene: VoiceScene,
            packageId: Int,
            fileName: String,
            musics: List<File>
        ): Intent {
            return Intent(context, VoiceUploadActivity::class.java).apply {
                putExtra(EXTRA_SCENE_ID, scene.id)
                putExtra(EXTRA_PACKAGE_ID, packageId)
                putExtra(EXTRA_FILE_NAME, fileName)
                putStringArrayListExtra(EXTRA_FILES, ArrayList(musics.map { it.absolutePath }))
            }
        }
    }
}
