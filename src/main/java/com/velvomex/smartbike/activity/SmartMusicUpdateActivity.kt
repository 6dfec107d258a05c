/*
 * Lets the user choose which audio file plays in one sound slot of the connected device, or reset
 * that slot to its default. launchIntent packs the slot tag, flag, custom name and candidate file
 * paths into extras, and onCreate unpacks them into fields. Tapping a candidate opens
 * AudioTransmitDialogFragment, which reports back through onAudioTransmit; tapping the default row
 * erases the slot through connectionViewModel. currentName is the shared selection state: empty
 * means the default is active, and both back paths return the tag and currentName with RESULT_OK.
 */
package com.velvomex.smartbike.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvera.blesdk.common.value.CommonResult
import com.ixvera.blesdk.common.value.OpSmartMusic
import com.ixvera.misc.SmartMusicJuggler.AudioResult
import com.ixvera.misc.SmartMusicJuggler.AudioTransmitDialogFragment
import com.velvomex.smartbike.databinding.ActivitySmartMusicUpdateBinding
import com.velvomex.smartbike.databinding.ItemMusicUpdateBinding
import com.velvomex.smartbike.util.AntiShakeUtils
import com.velvomex.smartbike.viewmodel.SoundViewModel
import java.io.File

class SmartMusicUpdateActivity :
    BaseActivity<SoundViewModel, ActivitySmartMusicUpdateBinding>(),
    AudioTransmitDialogFragment.OnResultListener
{
    companion object {
        /**
         * The name extra is left empty when the music is not user-defined, which onCreate reads as
         * the default being selected; files travel as absolute path strings and are rebuilt into
         * File objects only when a transfer starts.
         */
        fun launchIntent(context: Context, supportFormat: Int, info: OpSmartMusic.MusicInfo, musics: List<File>): Intent {
            val intent = Intent(context, SmartMusicUpdateActivity::class.java)
            intent.putExtra("support_format", supportFormat)
            intent.putExtra("tag", info.tag)
            intent.putExtra("flag", info.flag)
            intent.putExtra("name", if (info.isUserDefined) info.name else "")
            val files = ArrayList<String>()
            for (file in musics)
                files.add(file.absolutePath)
            intent.putStringArrayListExtra("files", files)
            return intent
        }
    }

    // Reads currentFlag through hasPreset, so it is only meaningful after onCreate has copied the
    // flag extra.
    private val defaultName :String
        get() = if (hasPreset) "默认" else "关闭"

    // Flag bit 0x40 set means there is no built-in default sound
    private val hasPreset : Boolean
        get() = (currentFlag and 0x40) == 0

    private var supportFormat = 0
    private var currentTag = 0
    private var currentName = ""
    private var currentFlag = 0
    // Holds absolute paths, while currentName holds a bare base name; for example "/data/horn.mp3"
    // shows as checked when currentName is "horn".
    private var musicList = arrayListOf<String>()
    private lateinit var musicCandidateAdapter: MusicCandidateAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.let {
            supportFormat = it.getIntExtra("support_format", 0)
            currentTag = it.getIntExtra("tag", 0)
            currentFlag = it.getIntExtra("flag", 0)
            currentName = it.getStringExtra("name") ?: ""
            musicList.addAll(it.getStringArrayListExtra("files") ?: emptyList())
        }

        binding.tvTitle.text = getSoundName(currentTag)
        binding.tvDefault.text = defaultName
        binding.ivDefaultCheck.isVisible = currentName.isEmpty()
        binding.rlDefault.setOnClickListener {
            mViewModel.apiLoading.postValue(true)
            // A fresh observer is attached on every tap of the default row, and each one clears
            // the loading indicator when a result arrives.
            connectionViewModel?.ecuSmartMusicErase(currentTag)?.observe(this) {
                // When the slot was already on the default, the result is ignored and no toast
                // appears, so the selection stays unchanged.
                if (currentName.isEmpty()) {
                    mViewModel.apiLoading.postValue(false)
                    return@observe
                }
                mViewModel.apiLoading.postValue(false)
                if (!it.isCommonOK) {
                    showToast("设置失败")
                    return@observe
                }
                showToast("设置成功")
                currentName = ""
                binding.ivDefaultCheck.isVisible = currentName.isEmpty()
                musicCandidateAdapter.current = currentName
                musicCandidateAdapter.notifyDataSetChanged()
            }
        }
        // The adapter hands over the full path, so the dialog receives the file itself rather than
        // its display name.
        musicCandidateAdapter = MusicCandidateAdapter(currentName) { name, pos ->
            AudioTransmitDialogFragment.getInstance(currentTag, File(name), supportFormat)
                .show(supportFragmentManager, "audio_transmit_dlg")
        }
        binding.ivBack.setOnClickListener {
            setResult(RESULT_OK, Intent().apply {
                putExtra("tag", currentTag)
                putExtra("name", currentName)
            })
            finish()
        }
        binding.rvMusicCandidate.adapter = musicCandidateAdapter
        binding.rvMusicCandidate.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        musicCandidateAdapter.submitList(musicList)

        // Mirrors the ivBack handler so the caller receives the current selection whether the user
        // taps back or uses the system back action.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(RESULT_OK, Intent().apply {
                    putExtra("tag", currentTag)
                    putExtra("name", currentName)
                })
                finish()
            }
        })
    }

    override fun getViewBinding() = ActivitySmartMusicUpdateBinding.inflate(layoutInflater)

    override fun onDeviceStateUpdate(isConnect: Boolean) {
        super.onDeviceStateUpdate(isConnect)
        // A disconnect closes the screen without calling setResult, so the caller gets no
        // selection from this path.
        if (!isConnect) {
            showToast("蓝牙连接断开")
            finish()
        }
    }

    override fun onAudioTransmit(result: AudioResult, soundType: Int, dir: Int, input: File?) {
        if (!result.isSuccess) {
            // Only OUT_OF_SPACE has its own message; every other failure shows the generic one,
            // and in both cases the previous selection is kept.
            showToast(if (result.code == CommonResult.OUT_OF_SPACE) "空间不足" else "传输失败")
            return
        }
        // On success the checkmark moves to the sent file's base name, and the default row's check
        // hides because the name is now non-empty.
        currentName = input!!.nameWithoutExtension
        musicCandidateAdapter.current = currentName
        binding.ivDefaultCheck.isVisible = currentName.isEmpty()
        musicCandidateAdapter.notifyDataSetChanged()
    }

    class MusicCandidateAdapter(
        var current: String,
        private val onItemClick: (String, Int) -> Unit
    ) : ListAdapter<String, MusicCandidateAdapter.ViewHolder>(diffCallback) {

        companion object {
            /**
             * Paths compare by string equality for both identity and content, so a selection
             * change never shows up as a list difference; that is why callers force a rebind with
             * notifyDataSetChanged.
             */
            val diffCallback = object : DiffUtil.ItemCallback<String>() {
                override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
                override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            }
        }

        class ViewHolder(val binding: ItemMusicUpdateBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(ItemMusicUpdateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.let {
                it.tvName.text = File(currentList[position]).nameWithoutExtension
                // Hides the divider on the last row only.
                it.view.isVisible = position + 1 != currentList.size
                holder.itemView.setOnClickListener { view ->
                    if (AntiShakeUtils.isInvalidClick())
                        return@setOnClickListener
                    onItemClick(currentList[position], position)
                }
                it.ivCheck.isVisible = current == File(currentList[position]).nameWithoutExtension
            }
        }
    }
}
