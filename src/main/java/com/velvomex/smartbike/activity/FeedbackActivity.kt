/*
 * Feedback screen that gathers a question type, an optional bike, a description and picked images,
 * then hands them all to FeedbackViewModel.getBucketTemporaryAk in one call. Each picked image is
 * copied into the cache and tracked by path in images, which ImageAdapter shows and deletes from.
 * When the view model's state emits, the screen thanks the user and closes.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvomex.smartbike.App
import com.velvomex.smartbike.databinding.ActivityFeedbackBinding
import com.velvomex.smartbike.databinding.ItemImageWithDeleteBinding
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.viewmodel.FeedbackViewModel
import com.velvomex.smartbike.widget.BottomSelectDialog
import java.io.File

/**
 * 意见反馈：问题类别、车辆、描述和图片，图片先传 OBS 再提交
 */
class FeedbackActivity : BaseActivity<FeedbackViewModel, ActivityFeedbackBinding>() {

    /**
     * Absolute paths of the cached copies, in pick order. The adapter reads this list directly, so
     * each change must be followed by the matching notify call.
     */
    private val images = mutableListOf<String>()
    private val imageAdapter = ImageAdapter()
    /**
     * Null when no devices are bound; passed to the view model as it is.
     */
    private var selectDevice: BindBo? = null

    // The picked image is copied into the cache, since the upload reads it as a file.
    private val imageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        // The millisecond timestamp in the name gives each pick a distinct file.
        val file = File(cacheDir, "feedback_${System.currentTimeMillis()}.jpg")
        // When openInputStream returns null, the chain yields null and the elvis returns before a
        // file is written or a path is added.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            ?: return@registerForActivityResult
        images.add(file.absolutePath)
        imageAdapter.notifyItemInserted(images.size - 1)
    }

    override fun getViewBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }
        binding.rvImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImages.adapter = imageAdapter
        binding.llImage.setOnClickListener { imageLauncher.launch("image/*") }

        // The current bike is preselected; without bound devices the row is hidden.
        val devices = App.instance.userDevice.orEmpty()
        // A device matches when its alarmCode equals the current bike's mac. Otherwise the first
        // bound device is used, or null when none is bound.
        selectDevice = devices.find { it.alarmCode == mViewModel.currentBikeInfo?.mac } ?: devices.firstOrNull()
        binding.tvDevice.text = selectDevice?.deviceName
        binding.rlDevice.visibility = if (devices.isEmpty()) View.GONE else View.VISIBLE
        binding.rlDevice.setOnClickListener {
            // Labels fall back to alarmCode when a device has no name. The labels are mapped in
            // the same order as devices, so the dialog position indexes devices directly.
            showSelectDialog(devices.map { it.deviceName ?: it.alarmCode }, object : BottomSelectDialog.SelectListener {
                override fun onSelect(select: String, position: Int) {
                    selectDevice = devices[position]
                    binding.tvDevice.text = select
                }
            })
        }

        binding.tvSubmit.setOnClickListener {
            val text = binding.etDescription.text.toString().trim()
            if (text.isEmpty()) {
                showToast("请填写问题描述")
                return@setOnClickListener
            }
            // Question types 1 to 5 follow the order of the options.
            val options = listOf(binding.radioButton1, binding.radioButton2, binding.radioButton3, binding.radioButton4, binding.radioButton5)
            // indexOfFirst gives -1 when nothing is checked, so type becomes 0 and the next line
            // sends 1. Example: with the third button checked, the index is 2 and type is 3.
            val type = options.indexOfFirst { it.id == binding.radioGroupOptions.checkedRadioButtonId } + 1
            // images.toList() hands over a snapshot, so deleting thumbnails afterwards does not
            // change what was sent.
            mViewModel.getBucketTemporaryAk(images.toList(), if (type > 0) type else 1, text, selectDevice)
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Any emitted value counts as success.
        mViewModel.state.observe(this) {
            showToast("提交成功，感谢您的反馈")
            finish()
        }
    }

    inner class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
        inner class ViewHolder(val binding: ItemImageWithDeleteBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(ItemImageWithDeleteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun getItemCount(): Int = images.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Loads the cached copy by path, not the original uri.
            Glide.with(holder.binding.imageThumbnail).load(File(images[position])).into(holder.binding.imageThumbnail)
            holder.binding.deleteButton.setOnClickListener {
                // The position is read at click time, because a position captured at bind time
                // goes stale once earlier items are removed. NO_POSITION means the item is already
                // being removed.
                val index = holder.bindingAdapterPosition
                if (index == RecyclerView.NO_POSITION) return@setOnClickListener
                images.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }
}
