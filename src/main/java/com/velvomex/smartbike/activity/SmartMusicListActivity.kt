/*
 * Lists user audio clips stored as .aac files in the app's ringtone folder, alongside the device's
 * smart-music slots, and lets the user play, delete and import clips and edit slots. Imports run
 * as a chain: a picked audio file goes straight to the trim dialog fragment, while a picked video
 * first goes to the extract fragment. Each fragment reports back through the OnResultListener
 * callbacks, and the chain ends in a rename dialog that moves the trimmed file from the cache
 * folder into the ringtone folder. The slot list is read from the device through
 * connectionViewModel with suspendCall. Tapping a slot opens SmartMusicUpdateActivity, and an OK
 * result from it triggers a new read. The shared oriFileName carries the source name from the trim
 * step to the rename step.
 */
package com.velvomex.smartbike.activity

import android.app.AlertDialog
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.ixvera.blesdk.common.Response
import com.ixvera.blesdk.common.ResponseData
import com.ixvera.blesdk.common.value.OpSmartMusic
import com.ixvera.blesdk.component.SoundDefines
import com.ixvera.blesdk.utils.DateUtils
import com.ixvera.blesdk.utils.Utils
import com.ixvera.misc.SmartMusicJuggler.AudioExtractDialogFragment
import com.ixvera.misc.SmartMusicJuggler.AudioResult
import com.ixvera.misc.SmartMusicJuggler.AudioTrimDialogFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivitySmartMusicListBinding
import com.velvomex.smartbike.databinding.DialogAudioPlaybackBinding
import com.velvomex.smartbike.databinding.ItemMusicClipBinding
import com.velvomex.smartbike.databinding.ItemMusicUserDefinedBinding
import com.velvomex.smartbike.viewmodel.SoundViewModel
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class SmartMusicListActivity : BaseActivity<SoundViewModel, ActivitySmartMusicListBinding>() ,
    AudioExtractDialogFragment.OnResultListener, AudioTrimDialogFragment.OnResultListener {

    private lateinit var musicFileAdapter: MusicFileAdapter
    private lateinit var userDefinedAdapter: UserDefinedAdapter
    /**
     * Lazy so no MediaPlayer is created until the first play. onDestroy checks
     * mpLazy.isInitialized so it does not create one only to release it.
     */
    private val mpLazy = lazy { MediaPlayer() }
    private val mp by mpLazy
    /**
     * Format value read from the device in fetchMusicInfo and passed to the update screen. It
     * stays 0 until the first read completes.
     */
    private var supportFormat = 0

    /**
     * A null uri means the picker was closed, and nothing happens. A picked file goes to the trim
     * step with delInFile true, unlike the video path, which passes false.
     */
    private val audioPickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
        it?.let { uri ->
            UriUtils.uri2File(uri)?.let { file ->
                showAudioTrimDialog(file, true)
            } ?: run {
                ToastUtils.showShort("无法获取文件路径")
            }
        }
    }
    /**
     * Any result other than RESULT_OK with data is ignored. On success the device slots are read
     * again so the list reflects the device after the update.
     */
    private val updateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            it.data?.let { data ->
                val tag = data.getIntExtra("tag", 0)
                val name = data.getStringExtra("name")
                Timber.i("update result: $tag, $name")
                fetchMusicInfo()
            }
        }
    }

    override fun getViewBinding(): ActivitySmartMusicListBinding {
        return ActivitySmartMusicListBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            title = "自定义音效"
            setDisplayHomeAsUpEnabled(true)
        }

        binding.btnAddAudio.setOnClickListener {
            showAddAudioOptions()
        }
        binding.ivBack.setOnClickListener {
            // The back icon reports RESULT_OK to the caller before closing.
            setResult(RESULT_OK)
            finish()
        }

        musicFileAdapter = MusicFileAdapter() { file, action ->
            when (action) {
                ACTION_PLAY -> {
                    try {
                        // One MediaPlayer is reused across items, so reset returns it to the idle
                        // state that setDataSource requires. prepare is synchronous, and a failure
                        // there shows a toast and ends the click before the listener setup below.
                        mp.reset()
                        mp.setDataSource(file.absolutePath)
                        mp.prepare()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showShort("Audio prepare exception: ${e.message}")
                        return@MusicFileAdapter
                    }

                    mp.setOnPreparedListener {
                        val dialog = Dialog(this)
                        val binding = DialogAudioPlaybackBinding.inflate(layoutInflater, null, false)
                        dialog.setContentView(binding.root)
                        // The bar's max is the duration in milliseconds, so progress can be the
                        // raw position: at 2000 of a 4000 ms clip the bar is half full.
                        binding.pbAudio.max = mp.duration
                        // Polls every 500 ms while the coroutine is active, updating only while
                        // audio plays and the dialog is showing. lifecycleScope would keep this
                        // loop running until destroy if the dismiss listener did not cancel it.
                        val updateProgressJob = lifecycleScope.launch {
                            while (isActive) {
                                if (mp.isPlaying && dialog.isShowing) {
                                    binding.tvDuration.text =
                                        "${DateUtils.millseconds2Time(mp.currentPosition)} / ${
                                            DateUtils.millseconds2Time(
                                                mp.duration
                                            )
                                        }"
                                    binding.pbAudio.progress = mp.currentPosition
                                }
                                delay(500)
                            }
                        }
                        // When playback reaches its end, the dialog is dismissed and goes through
                        // the dismiss listener below. Stopping playback and cancelling the poll
                        // therefore happen in one place, both on completion and when the user
                        // closes the dialog.
                        mp.setOnCompletionListener {
                            dialog.dismiss()
                        }
                        dialog.setOnDismissListener {
                            if (mp.isPlaying) mp.stop()
                            updateProgressJob.cancel()
                        }
                        dialog.show()
                        mp.start()
                    }
                }

                ACTION_DEL -> {
                    AlertDialog.Builder(this)
                        .setMessage("确认删除${file.nameWithoutExtension}？")
                        .setPositiveButton("ok") { _, _ ->
                            FileUtils.delete(file)
                            refreshRingtones()
                        }
                        .setNegativeButton("Cancel", null)
                        .create().show()
                }
            }
        }
        binding.rvMusicFile.apply {
            adapter = musicFileAdapter
            isNestedScrollingEnabled = false
        }

        userDefinedAdapter = UserDefinedAdapter() {
            // Slot edits need a logged-in device; otherwise a toast is shown and nothing is
            // launched. The update screen receives the device format, the tapped slot and the
            // current file list from disk.
            if (!isDeviceLogin()) {
                ToastUtils.showLong("蓝牙未连接")
                return@UserDefinedAdapter
            }
            updateLauncher.launch(
                SmartMusicUpdateActivity.launchIntent(
                    this,
                    supportFormat,
                    it,
                    userRingtones
                )
            )
        }
        binding.rvUserDefined.apply {
            adapter = userDefinedAdapter
            isNestedScrollingEnabled = false
        }

        // Local files are listed from disk at once, while the device slots arrive asynchronously
        // from fetchMusicInfo.
        refreshRingtones()
        fetchMusicInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mpLazy.isInitialized()) mp.release()
    }

    private fun refreshRingtones() {
        // userRingtones re-reads the folder on every access, so this reflects any file added,
        // moved or deleted since the last call.
        musicFileAdapter.submitList(userRingtones)
    }

    /**
     * Rows for local clip files. Each tap passes the File and ACTION_PLAY or ACTION_DEL back to
     * the activity's lambda, which does the actual work.
     */
    class MusicFileAdapter(private val onItemClick: (File, Int) -> Unit) :
        ListAdapter<File, MusicFileAdapter.ViewHolder>(diffCallback) {
        companion object {
            val diffCallback = object : DiffUtil.ItemCallback<File>() {
                // Files are matched and compared by name only, so a file replaced under the same
                // name counts as unchanged.
                override fun areItemsTheSame(oldItem: File, newItem: File): Boolean {
                    return oldItem.name == newItem.name
                }

                override fun areContentsTheSame(oldItem: File, newItem: File): Boolean {
                    return oldItem.name == newItem.name
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemMusicClipBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val audio = currentList[position]
            holder.binding.apply {
                tvName.text = audio.nameWithoutExtension
                // The separator is hidden only on the last row: with 3 items, positions 0 and 1
                // show it and position 2 does not.
                view.isVisible = position + 1 != currentList.size
                ivPlay.setOnClickListener {
                    onItemClick(audio, ACTION_PLAY)
                }
                ivDel.setOnClickListener {
                    onItemClick(audio, ACTION_DEL)
                }
            }
        }

        class ViewHolder(val binding: ItemMusicClipBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Rows for the device's music slots. The whole row is the tap target and hands its slot back
     * for editing.
     */
    class UserDefinedAdapter(private val onItemClick: (OpSmartMusic.MusicInfo) -> Unit) :
        ListAdapter<OpSmartMusic.MusicInfo, UserDefinedAdapter.ViewHolder>(diffCallback) {
        companion object {
            val diffCallback = object : DiffUtil.ItemCallback<OpSmartMusic.MusicInfo>() {
                override fun areItemsTheSame(
                    oldItem: OpSmartMusic.MusicInfo,
                    newItem: OpSmartMusic.MusicInfo
                ): Boolean {
                    // Slots are identified by tag, and a changed slot is detected by equality of
                    // the whole MusicInfo.
                    return oldItem.tag == newItem.tag
                }

                override fun areContentsTheSame(
                    oldItem: OpSmartMusic.MusicInfo,
                    newItem: OpSmartMusic.MusicInfo
                ): Boolean {
                    return oldItem == newItem
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemMusicUserDefinedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val data = currentList[position]

            holder.binding.apply {
                tvTag.text = getSoundName(data.tag)
                // A user-defined slot shows its own name in the normal text color. Otherwise, one
                // fixed gray label is used when hasPreset() is true and another when it is false.
                if (data.isUserDefined) {
                    tvName.text = data.name
                    tvName.setTextColor(App.instance().getColor(R.color.text_color))
                } else {
                    if (data.hasPreset()) {
                        tvName.text = "默认"
                        tvName.setTextColor(App.instance().getColor(R.color.text_color_gray))
                    } else {
                        tvName.text = "关闭"
                        tvName.setTextColor(App.instance().getColor(R.color.text_color_gray))
                    }
                }
                // Only tag 201 shows the tip line, and every other row hides it. The explicit hide
                // is needed because recycled holders keep the previous row's visibility.
                if (data.tag == 201) {
                    tvTip.isVisible = true
                    tvTip.text = "连续捏两次刹车触发音效播放"
                } else {
                    tvTip.isVisible = false
                }

                view.isVisible = position + 1 != currentList.size

                root.setOnClickListener {
                    onItemClick(data)
                }
            }
        }

        class ViewHolder(val binding: ItemMusicUserDefinedBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Source file name without its extension. It is set when a trim starts, used to prefill the
     * rename dialog and shared by both import paths.
     */
    var oriFileName = ""
    override fun onAudioExtracted(result: AudioResult, input: File?, output: File?) {
        if (!result.isSuccess) {
            ToastUtils.showShort("extract audio fail")
            return
        }
        // The extracted audio goes on to the trim step with delInFile false. A null output ends
        // the chain silently.
        output?.let {
            showAudioTrimDialog(it, false)
        }
    }

    override fun onAudioTrimmed(result: AudioResult, input: File?, output: File?) {
        if (!result.isSuccess) {
            showToast("trim audio fail")
            return
        }
        // On success the trimmed output is taken as non-null and handed to the naming step.
        showRenameDialog(output!!)
    }

    private fun showAddAudioOptions() {
        AlertDialog.Builder(this)
            .setTitle("导入音频")
            .setItems(arrayOf("文件", "视频")) { dialog, which ->
                when (which) {
                    // Index 0 picks an audio file through the content picker; index 1 picks a
                    // single video from the system gallery.
                    0 -> {
                        audioPickerLauncher.launch("audio/*")
                    }

                    1 -> {
                        PictureSelector.create(this@SmartMusicListActivity)
                            .openSystemGallery(SelectMimeType.ofVideo())
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .forSystemResult(object : OnResultCallbackListener<LocalMedia?> {
                                override fun onResult(result: ArrayList<LocalMedia?>?) {
                                    // Only the first selected item is used, and its realPath must
                                    // be set. The extracted audio is written to the cache folder
                                    // under the video's base name, so ride.mp4 becomes ride.aac.
                                    result?.get(0)?.apply {
                                        val inFile = File(realPath!!)
                                        val outFile =
                                            File(tempPath, "${inFile.nameWithoutExtension}.aac")
                                        AudioExtractDialogFragment.getInstance(inFile, outFile)
                                            .show(supportFragmentManager, "audio_extract_dlg")
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                    }

                    else -> {
                        dialog.dismiss()
                    }
                }
            }
            .create().show()
    }

    private fun showAudioTrimDialog(inAudio: File, delInFile: Boolean) {
        // Records the source name for the later rename, then trims into a cache file named by the
        // current time in milliseconds, which gives each trim its own output name.
        oriFileName = inAudio.nameWithoutExtension
        AudioTrimDialogFragment.getInstance(
            inAudio,
            File(tempPath, "${System.currentTimeMillis()}.aac"),
            500,
            5000,
            delInFile
        )
            .show(supportFragmentManager, "audio_trim_dlg")
    }

    private fun showRenameDialog(outAudio: File) {
        val editText = EditText(this)
        // The prefill is passed through Utils.stringTrimByByteLength with 20, the same number the
        // Next button checks against stringGetBytesLength below.
        editText.setText(Utils.stringTrimByByteLength(oriFileName, 20))
        val dialog = AlertDialog.Builder(this@SmartMusicListActivity)
            .setTitle("设置音效名称")
            .setView(editText)
            .setPositiveButton("Next", null)
            .setNegativeButton(getString(R.string.cancel)) { di, _ ->
                di?.dismiss()
            }
            .setOnDismissListener {
                // Runs on every dismiss, whether the clip was saved or cancelled, so the file list
                // is reread once naming ends.
                refreshRingtones()
            }
            .setCancelable(false)
            .create()
        dialog.setOnShowListener {
            // Validate the name before closing, so the dialog stays open on bad input
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val fileName = editText.text.toString()
                if (fileName.isBlank()) {
                    ToastUtils.showShort("name should not blank")
                    return@setOnClickListener
                }
                // Length is counted in bytes by Utils.stringGetBytesLength, not in characters. A
                // name over 20 keeps the dialog open and shows a toast.
                if (Utils.stringGetBytesLength(fileName) > 20) {
                    ToastUtils.showShort("name too long")
                    return@setOnClickListener
                }
                // The name becomes <name>.aac in the ringtone folder: "ride" gives ride.aac, which
                // matches userRingtonePattern and so appears after the refresh. An existing file
                // of that name is not overwritten, and the dialog stays open.
                val targetRingtone = File(rootPath, "$fileName.aac")
                if (FileUtils.isFileExists(targetRingtone.absolutePath)) {
                    showToast("文件已存在")
                } else {
                    // The trimmed cache file is moved into place, and dismissing then fires the
                    // list refresh set on the builder.
                    FileUtils.move(outAudio, targetRingtone)
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }


    private fun fetchMusicInfo() {
        // Any exception in the body shows a toast, clears the loading flag and closes the screen.
        // This includes a non-OK device status raised by suspendCall and a null result hitting the
        // !! below.
        lifecycleScope.launch(CoroutineExceptionHandler { _, ex ->
            showToast("发生错误：${ex.message}")
            mViewModel.apiLoading.postValue(false)
            finish()
        }) {
            mViewModel.apiLoading.postValue(true)
            // If connectionViewModel is null the whole chain yields null, so data!! below throws
            // and the handler above ends the screen.
            val data = connectionViewModel?.ecuSmartMusicInfo()?.suspendCall(this@SmartMusicListActivity)?.data
            Timber.i("read info, count:${data?.musics?.size}")
            supportFormat = data!!.supportFormat
            // Keeps only slots that accept user audio, ordered by tag: tags 203, 201 and an
            // unsupported 202 become 201, 203.
            val list = data.musics.filter { it.supportUserDefined() }.sortedBy { it.tag }
            // Each user-defined slot is replaced by the file info read for its tag, and each read
            // is awaited before the next. Other slots pass through unchanged. The list is
            // submitted only after every read succeeds.
            list.map {
                if (it.isUserDefined) {
                    connectionViewModel?.ecuSmartMusicGetFile(it.tag)?.suspendCall(this@SmartMusicListActivity)?.data!!
                } else it
            }.let {
                userDefinedAdapter.submitList(it)
            }
            mViewModel.apiLoading.postValue(false)
        }
    }

    // Waits for the first response; a non-OK status resumes with an error
    suspend inline fun <T> Response<T>.suspendCall(owner: LifecycleOwner): ResponseData<T>? =
        suspendCoroutine { continuation ->
            observe(owner) { response ->
                if (!response.isStatusOK) {
                    // The exception surfaces at the await point in fetchMusicInfo, where its
                    // handler reports it.
                    continuation.resumeWithException(IllegalStateException("蓝牙错误:${response.status}"))
                    return@observe
                }
                continuation.resume(response.responseData)
            }
        }

    companion object {
        /**
         * Action codes sent by MusicFileAdapter rows to the activity's click lambda.
         */
        const val ACTION_PLAY = 0x01
        const val ACTION_DEL = 0x02

        /**
         * These are getters, so both paths are resolved through PathUtils on every access instead
         * of once.
         */
        val rootPath: File get() = File(PathUtils.getExternalAppRingtonesPath())
        val tempPath: File get() = File(PathUtils.getExternalAppCachePath())

        /**
         * Accepts names made of non-whitespace characters or plain spaces and ending in .aac in
         * any case. "my clip.AAC" matches, while "x.mp3" and a name containing a tab do not.
         */
        val userRingtonePattern = Regex("^[\\S ]+\\.aac$", RegexOption.IGNORE_CASE)
        /**
         * Computed on every read by listing rootPath through the pattern, so it reflects the
         * folder's files at the time of the call.
         */
        val userRingtones: List<File>
            get() {
                return FileUtils.listFilesInDirWithFilter(rootPath) { file ->
                    userRingtonePattern.matches(file.name)
                }
            }
    }
}

/**
 * Tag 201 has its own fixed name here. Every other index is looked up in SoundDefines, and the !!
 * throws if that lookup returns null.
 */
fun getSoundName(index: Int): String {
    if (index==201) return "HELLO音效"
    return SoundDefines.getName(index)!!
}
