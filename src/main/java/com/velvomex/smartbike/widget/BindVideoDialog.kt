/*
 * Shows a full-screen guide dialog for a bind video: a cover image, a close button and a play
 * area. onCreateDialog inflates the binding, wraps it in a transparent AlertDialog and runs
 * init(). init() logs an exposure event, stores false under SHOW_VIDEO, loads the cover and wires
 * both buttons. Only the close button dismisses the dialog; dismissing drops the binding and
 * notifies dismissListener.
 */
package com.velvomex.smartbike.widget

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import cn.jiguang.joperate.api.JOperateInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.velvomex.smartbike.App
import com.velvomex.smartbike.activity.PlayerActivity
import com.velvomex.smartbike.databinding.DialogVideoBinding
import com.velvomex.smartbike.util.DisplayUtils
import com.velvomex.smartbike.viewmodel.ScanViewModel
import com.fenvavex.protocol.PreferencesUtil

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.json.JSONObject

/**
 * The empty default BindVideo gives the class a no-argument constructor, which the FragmentManager
 * uses when it recreates the fragment, so a recreated dialog has an empty cover and URL.
 */
class BindVideoDialog(val video: ScanViewModel.BindVideo = ScanViewModel.BindVideo("", "")) :
    DialogFragment() {

    private var _binding: DialogVideoBinding? = null
    /**
     * Throws if read before onCreateDialog sets _binding or after onDestroyView or onDismiss
     * clears it, so it is only read from init() and the click handlers.
     */
    private val binding get() = _binding!!
    var dismissListener: OnDismissListener? = null

    companion object {
        const val TAG = "OtaProgressDialog"

        fun newInstance(video: ScanViewModel.BindVideo): BindVideoDialog {
            return BindVideoDialog(video)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        _binding = DialogVideoBinding.inflate(inflater, null, false)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root)

        val dialog = builder.create()
        // With a transparent background only the inflated layout is drawn, and MATCH_PARENT makes
        // the window fill the screen instead of taking the default dialog width.
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // 禁止点击空白区域关闭弹窗
        isCancelable = false
        init()
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun init() {
        JOperateInterface.getInstance(App.getInstance()).onEvent("expo_bindguidevideo",JSONObject())
        PreferencesUtil.putBoolean(requireActivity(), PreferencesUtil.SHOW_VIDEO,false)
        // CenterCrop runs before the 20 dp rounding, so the corners are cut from the cropped
        // bitmap that fills ivFullCover.
        val roundedCorners = RoundedCornersTransformation(
            DisplayUtils.dp2px(requireActivity(), 20f),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
        Glide.with(this).load("https://resource.vendor.example/${video.cover}?x-image-process=image/quality,q_80")
            .transform(
                CenterCrop(),
                roundedCorners
            ).into(binding.ivFullCover)
            binding.btnClose.setOnClickListener {
                JOperateInterface.getInstance(App.getInstance()).onEvent("close_bindguidevideo",JSONObject())
                this.dismiss()
            }
            binding.btnPlayHotArea.setOnClickListener {
                JOperateInterface.getInstance(App.getInstance()).onEvent("play_bindguidevideo",JSONObject())
                // Play leaves the dialog open, so it is still showing when the user returns from
                // PlayerActivity.
                startActivity(Intent(App.getInstance(),PlayerActivity::class.java).putExtra("videoUrl",video.imageUrl))
            }
    }

    interface OnDismissListener {
        fun onDialogDismissed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        _binding = null
        dismissListener?.onDialogDismissed()
    }
}
