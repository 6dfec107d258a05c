package com.velvomex.smartbike.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.arthenica.ffmpegkit.FFmpegKit
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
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
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivitySmartMusicListBinding
import com.velvomex.smartbike.databinding.DialogAudioPlaybackBinding
import com.velvomex.smartbike.viewmodel.SoundViewModel
import com.fenvavex.protocol.C6
import com.fenvavex.protocol.C7
import com.fenvavex.protocol.C8
import com.fenvavex.protocol.GlobalVariableManager
import com.fenvavex.protocol.voice.VoiceAbility
import com.fenvavex.protocol.voice.VoiceAudioDetail
import tortenia.com.GPLib.A1800CodecLibWrapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File

class SoundListActivity : BaseActivity<SoundViewModel, ActivitySmartMusicListBinding>(),
    AudioExtractDialogFragment.OnResultListener, AudioTrimDialogFragment.OnResultListener,
    GlobalVariableManager.OnGlobalVariableChangeListener {

    companion object {
        const val ACTION_PLAY = 1
        const val ACTION_DEL = 2

        val rootPath get() = File(PathUtils.getExternalAppRingtonesPath())
        val tempPath get() = File(PathUtils.getExternalAppCachePath())

        /**
         * The directory is listed again on every read, so callers always see the current files.
         */
        val userRingtones: List<File>
            get() = with(rootPath) {
                FileUtils.listFilesInDirWithFilter(this) { file ->
                    file.name.matches(userRingtonePattern)
                }
            }

        /**
         * Built once when the companion is first used, so the company read here is fixed for the
         * life of the process; later changes to c7 do not switch the pattern. The extension
         * matches the format produced for the same company in onAudioTrimmed, ignoring case. A
         * name of non-blank characters and spaces is accepted, but a name with a tab or newline is
         * not.
         */
        val userRingtonePattern = with(GlobalVariableManager.getC7()) {
            when {
                company == "10" -> Regex("^[\\S ]+\\.mp3$", RegexOption.IGNORE_CASE)
                company == "B5" -> Regex("^[\\S ]+\\.wav$", RegexOption.IGNORE_CASE)
                else -> Regex("^[\\S ]+\\.a18$", RegexOption.IGNORE_CASE)
            }
        }
    }

    private var list: MutableList<VoiceAudioDetail> = mutableListOf()
    private val audioPickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            val filePath = UriUtils.uri2File(it)?.absolutePath

            if (filePath != null) {
                showAudioTrimDialog(File(filePath), true)
            } else {
                ToastUtils.showShort("无法获取文件路径")
            }
        }
    }

    private val updateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Clears every scene back to an empty entry before the details are requested again.
            // Replies then refill each scene through onExtra.
            with(list) { replaceAll { detail -> detail.copy(detail.scene, 0, "", 0L) } }
            sceneAdapter.notifyDataSetChanged()

            result.data?.let {
                val tag = it.getIntExtra("tag", 0)
                val name = it.getStringExtra("name")
                Timber.i("update result: $tag, $name")
            }

            // Requests the scene details again after an upload, repeating the request made after
            // the ability reply.
            mViewModel.sendComment("2702", "FF", true)
        }
    }

    var oriFileName = ""

    private lateinit var musicFileAdapter: SmartMusicListActivity.MusicFileAdapter
    private lateinit var sceneAdapter: SceneAdapter

    /**
     * The Lazy is kept separately so onDestroy can check whether a player was ever created without
     * creating one.
     */
    private val mpLazy = lazy { MediaPlayer() }
    private val mp: MediaPlayer by mpLazy

    override fun getViewBinding(): ActivitySmartMusicListBinding =
        ActivitySmartMusicListBinding.inflate(layoutInflater)

    override fun initEvent() {
        super.initEvent()
        // Registered before the request is sent so its reply, handled in onExtra, is not missed.
        GlobalVariableManager.registerListener(this)
        mViewModel.sendComment("2101", "2701", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        supportActionBar?.apply {
            title = "自定义音效"
            setDisplayHomeAsUpEnabled(true)
        }

        binding.btnAddAudio.setOnClickListener {
            showAddAudioOptions()
        }

        binding.ivBack.setOnClickListener {
            // Reports RESULT_OK to the caller whenever this screen is left via the back icon.
            setResult(RESULT_OK)
            finish()
        }

        sceneAdapter = SceneAdapter()
        binding.rvUserDefined.adapter = sceneAdapter
        binding.rvUserDefined.isNestedScrollingEnabled = false

        musicFileAdapter = SmartMusicListActivity.MusicFileAdapter { file, action ->
            when (action) {
                ACTION_PLAY -> {
                    try {
                        // Returns the player to the idle state so a new data source can be set
                        // after an earlier playback. prepare() is synchronous and throws on an
                        // unreadable file.
                        mp.reset()
                        mp.setDataSource(file.absolutePath)
                        mp.prepare()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showShort("Audio prepare exception: ${e.message}")
                        return@MusicFileAdapter
                    }

                    mp.setOnPreparedListener {
                        val audioDialog = Dialog(this)
                        val audioDialogBinding = DialogAudioPlaybackBinding.inflate(layoutInflater, null, false)
                        audioDialog.setContentView(audioDialogBinding.root)

                        audioDialogBinding.pbAudio.max = mp.duration

                        // Refreshes the playback position every 500 ms while the dialog is showing
                        val audioPlayback = lifecycleScope.launch {
                            while (isActive) {
                                if (mp.isPlaying && audioDialog.isShowing) {
                                    audioDialogBinding.tvDuration.text = StringBuilder(
                                        DateUtils.millseconds2Time(
                                            mp.currentPosition
                                        )
                                    )
                                        .append(" / ")
                                        .append(DateUtils.millseconds2Time(mp.duration))

                                    audioDialogBinding.pbAudio.progress = mp.currentPosition
                                }

                                delay(500)
                            }
                        }

                        // Finishing playback dismisses the dialog, and the dismiss listener then
                        // stops the player and ends the refresh loop.
                        mp.setOnCompletionListener {
                            audioDialog.dismiss()
                        }

                        // Cancels the refresh loop for this dialog so loops from earlier plays do
                        // not pile up.
                        audioDialog.setOnDismissListener {
                            if (mp.isPlaying) mp.stop()

                            audioPlayback.cancel()
                        }

                        audioDialog.show()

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
                        .create()
                        .show()
                }
            }
        }

        binding.rvMusicFile.adapter = musicFileAdapter
        binding.rvMusicFile.isNestedScrollingEnabled = false

        refreshRingtones()
    }

    private fun showAddAudioOptions() {
        checkPermissionCallback(this, object : BaseActivity.OnPermissionListener {
            override fun onGranted(permissions: Array<out String>, isAllGranted: Boolean) {
                // The import options are shown only when every requested permission was granted.
                if (isAllGranted) {
                    actualShowAddAudioOptions()
                }
            }

            override fun onDenied(permissions: Array<out String>): Int {
                return 0
            }

        }, "权限申请", "导入音频需要读取存储权限", "导入音频需要读取存储权限，请前往设置开启",
            *if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 storage access is split by media type. Video is requested as
                // well because audio can also be extracted from a video.
                arrayOf(READ_MEDIA_AUDIO, READ_MEDIA_VIDEO)
            } else {
                arrayOf(READ_EXTERNAL_STORAGE)
            }
        )
    }


    private fun actualShowAddAudioOptions() {
        val options = arrayOf("文件", "视频")
        AlertDialog.Builder(this)
            .setTitle("导入音频")
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> {
                        audioPickerLauncher.launch("audio/*")
                    }

                    1 -> {
                        PictureSelector.create(this)
                            .openSystemGallery(SelectMimeType.ofVideo())
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .forSystemResult(object : OnResultCallbackListener<LocalMedia> {
                                override fun onResult(result: ArrayList<LocalMedia>?) {
                                    result?.let { result ->
                                        result[0]?.let { cut ->
                                            val videoFile = File(cut.realPath)
                                            // The extracted audio goes to a cache file named after
                                            // the video. On success, onAudioExtracted passes it on
                                            // to trimming.
                                            AudioExtractDialogFragment.getInstance(
                                                videoFile,
                                                File(
                                                    SmartMusicListActivity.tempPath,
                                                    "${videoFile.nameWithoutExtension}.aac"
                                                )
                                            ).show(supportFragmentManager, "audio_extract_dlg")
                                        }
                                    }
                                }

                                override fun onCancel() {}
                            })
                    }

                    else -> dialog.dismiss()
                }
            }
            .create()
            .show()
    }

    private fun showAudioTrimDialog(audioFile: File, keepInput: Boolean) {
        // Kept as the suggested name in the rename dialog after conversion.
        oriFileName = audioFile.nameWithoutExtension

        // The trimmed output is named by the current time so successive trims do not collide.
        // keepInput is true for a file the user picked and false for an extracted temp file.
        AudioTrimDialogFragment.getInstance(
            audioFile,
            File(
                tempPath, "${System.currentTimeMillis()}.aac"
            ),
            500,
            5000,
            keepInput
        ).show(supportFragmentManager, "audio_trim_dlg")
    }

    private fun refreshRingtones() {
        musicFileAdapter.submitList(userRingtones)
    }

    override fun onExtra(bytes: ByteArray?) {
        bytes?.let {
            // The first two bytes select the reply, so the frame must hold at least two bytes.
            // 0x27 0x01 rebuilds the scene list; 0x27 0x03 fills in one scene's details.
            if (toHexString(byteArrayOf(bytes[0])) == "27" && toHexString(byteArrayOf(bytes[1])) == "01") {
                // The scene list is only changed on the UI thread, because the adapter reads it
                // during layout.
                runOnUiThread {
                    list.clear()
                    VoiceAbility.parse(it)?.supportedScenes?.let { supportedScenes ->
                        supportedScenes.forEach { scene ->
                            list.add(VoiceAudioDetail(scene, 0, "", 0))
                        }
                    }
                    sceneAdapter.submitList(list)
                    mViewModel.sendComment("2702", "FF", true)
                }
            } else if (toHexString(byteArrayOf(bytes[0])) == "27" && toHexString(byteArrayOf(bytes[1])) == "03") {
                runOnUiThread {
                    // Only an existing entry with the same scene is replaced; a detail for a scene
                    // not in the list is dropped.
                    VoiceAudioDetail.parse(it)?.also { audio ->
                        list.replaceAll { detail ->
                            if (detail.scene != audio.scene) detail else audio
                        }
                        // The list is edited in place, so the adapter has to be told to rebind
                        // everything.
                        sceneAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onRead(bytes: ByteArray?) {}

    override fun onC6(newValue: C6?) {}

    override fun onC7(newValue: C7?) {}

    override fun onC8(newValue: C8?) {}

    override fun onPass(bytes: ByteArray?) {}

    inner class SceneAdapter : BaseQuickAdapter<VoiceAudioDetail, QuickViewHolder>() {
        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: VoiceAudioDetail?
        ) {
            holder.setGone(R.id.tv_tip, true)
            holder.setText(R.id.tv_tag, item?.scene?.description)
            holder.setText(R.id.tv_name, item?.fileName)

            holder.itemView.setOnClickListener {
                // The scene must be non-null here. The current ringtone files are passed along for
                // the upload screen.
                item?.let { detail ->
                    updateLauncher.launch(
                        VoiceUploadActivity.launchIntent(
                            this@SoundListActivity,
                            detail.scene!!,
                            detail.packageId,
                            detail.fileName,
                            userRingtones
                        )
                    )
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_music_user_defined, parent)
        }
    }

    private fun showRenameDialog(audioFile: File) {
        with(EditText(this)) {
            // Trims the suggested name to the same 20-byte limit the Next button enforces.
            setText(Utils.stringTrimByByteLength(oriFileName, 20))

            val dialog = AlertDialog.Builder(this@SoundListActivity)
                .setTitle("设置音效名称")
                .setView(this)
                .setPositiveButton("Next", null)
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog?.dismiss() }
                .setOnDismissListener { refreshRingtones() }
                .setCancelable(false)
                .create()
            dialog.setOnShowListener {
                val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                button.setOnClickListener {
                    val name = text.toString()
                    if (name.isBlank()) {
                        ToastUtils.showShort("name should not blank")
                    } else if (Utils.stringGetBytesLength(name) > 20) {
                        ToastUtils.showShort("name too long")
                    } else {
                        val file = File(rootPath, "$name.${audioFile.extension}")
                        // Refuses to overwrite an existing ringtone of the same name and
                        // extension.
                        if (FileUtils.isFileExists(file.absolutePath)) {
                            showToast("文件已存在")
                        } else {
                            FileUtils.move(audioFile, file)
                            dialog.dismiss()
                        }
                    }
                }
            }

            dialog.show()
        }
    }

    override fun onAudioExtracted(
        result: AudioResult,
        sourceAudioFile: File?,
        extractedAudioFile: File?
    ) {
        result.also { res ->
            if (res.isSuccess) {
                extractedAudioFile?.also { file ->
                    showAudioTrimDialog(file, false)
                }
            } else {
                ToastUtils.showShort("extract audio fail")
            }
        }
    }

    override fun onAudioTrimmed(
        result: AudioResult,
        sourceAudioFile: File?,
        trimmedAudioFile: File?
    ) {
        result.also { res ->
            if (res.isSuccess) {
                // The output format depends on the company. "10" gives MP3, "B5" gives 8 kHz WAV,
                // and any other value gives 16 kHz WAV that is then encoded to A18. The fixed temp
                // names are reused each time; ffmpeg's -y overwrites the previous file.
                if (GlobalVariableManager.getC7().company == "10") {
                    // A successful result is expected to carry the trimmed file.
                    trimmedAudioFile!!.absolutePath.let {
                        File(tempPath, "test.mp3").apply {
                            convertToMp3(it, absolutePath)
                        }
                    }
                } else if (GlobalVariableManager.getC7().company == "B5") {
                    trimmedAudioFile!!.absolutePath.let {
                        File(tempPath, "test.wav").apply {
                            convertToWav(it, absolutePath)
                        }
                    }
                } else {
                    trimmedAudioFile!!.absolutePath.let {
                        File(tempPath, "test.wav").apply {
                            resampleAudio(it, absolutePath)
                        }
                    }
                }
            } else {
                showToast("trim audio fail")
            }
        }
    }

    fun resampleAudio(inputPath: String, outputPath: String) {
        // 确保输出文件有 .wav 扩展名
        val finalOutputPath = if (outputPath.endsWith(".wav")) {
            outputPath
        } else {
            // 如果没有 .wav 扩展名，则添加
            outputPath.substringBeforeLast(".") + "_16k.wav"
        }

        // 执行 FFmpeg 命令
        // 注意：这里使用了双引号以处理可能的空格
        val command = "-y -i \"$inputPath\" -ar 16000 -ac 1 -c:a pcm_s16le \"$finalOutputPath\""

        // The completion callback does not run on the main thread, hence the switch to the UI
        // thread before touching dialogs.
        FFmpegKit.executeAsync(command) { session ->
            val returnCode = session.returnCode
            if (returnCode.isValueSuccess) {
                // 转换成功
                runOnUiThread {
                    Log.i("FFmpeg", "转换成功，路径: $finalOutputPath")

                    File(SmartMusicListActivity.tempPath, "TestAudio.a18").apply {
                        // The sample rate passed here matches the -ar 16000 used above. The .a18
                        // output is what gets renamed, so its extension matches the default
                        // ringtone pattern.
                        A1800CodecLibWrapper.getInstance().Encode(
                            finalOutputPath,
                            absolutePath,
                            16000
                        )
                        showRenameDialog(this)
                    }

                }
            } else {
                // 转换失败
                Log.e("FFmpeg", session.allLogsAsString)
            }
        }
    }

    fun convertToWav(inputPath: String, outputPath: String) {
        // 确保输出文件有 .wav 扩展名
        val finalOutputPath = if (outputPath.endsWith(".wav")) {
            outputPath
        } else {
            // 如果没有 .wav 扩展名，则添加
            outputPath.substringBeforeLast(".") + "_8k.wav"
        }

        // 执行 FFmpeg 命令
        // 注意：这里使用了双引号以处理可能的空格
        val command = "-y -i \"$inputPath\" -ar 8000 -ac 1 -c:a pcm_s16le \"$finalOutputPath\""

        FFmpegKit.executeAsync(command) { session ->
            val returnCode = session.returnCode
            if (returnCode.isValueSuccess) {
                // 转换成功
                runOnUiThread {
                    Log.i("FFmpeg", "转换成功，路径: $finalOutputPath")

                    showRenameDialog(File(finalOutputPath))

                }
            } else {
                // 转换失败
                Log.e("FFmpeg", session.allLogsAsString)
            }
        }
    }

    fun convertToMp3(inputPath: String, outputPath: String) {
        // Ensure output file has .mp3 extension
        val finalOutputPath = if (outputPath.endsWith(".mp3")) {
            outputPath
        } else {
            // "x.aac" becomes "x.mp3". A path with no dot gets ".mp3" appended to the whole
            // string.
            outputPath.substringBeforeLast(".") + ".mp3"
        }

        val command =
            "-y -i \"$inputPath\" -c:a libmp3lame -b:a 16k -ar 44100 -ac 1 \"$finalOutputPath\""

        FFmpegKit.executeAsync(command) { session ->
            val returnCode = session.returnCode
            if (returnCode.isValueSuccess) {
                runOnUiThread {
                    Log.i("FFmpeg", "MP3 转换成功，路径: $finalOutputPath")

                    showRenameDialog(File(finalOutputPath))
                }
            } else {
                Log.e("FFmpeg", "MP3 转换失败: ${session.allLogsAsString}")
                runOnUiThread {
                    ToastUtils.showShort("音频转换失败")
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistered so device replies no longer reach a destroyed activity. The player is
        // released only if it was ever created.
        GlobalVariableManager.unregisterListener(this)
        if (mpLazy.isInitialized()) mp.release()
    }
}
