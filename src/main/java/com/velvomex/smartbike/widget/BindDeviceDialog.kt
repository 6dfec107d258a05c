package com.velvomex.smartbike.widget

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvomex.smartbike.R

/**
 * Bottom sheet the user cannot cancel. It closes itself after AUTO_DISMISS_DELAY_MS and calls
 * onTimeout on the listener first.
 */
class BindDeviceDialog(val name: String = "") : BottomSheetDialogFragment() {
    private var nameView: TextView? = null
    private var titleView: TextView? = null

    private var listener: BindDeviceDialogListener? = null
    
    // 自动dismiss相关
    private val handler = Handler(Looper.getMainLooper())
    private val AUTO_DISMISS_DELAY_MS = 10000L // 10秒
    /**
     * isAdded is checked because the post can run after the fragment is gone. When it runs while
     * attached, onTimeout is called before dismissAllowingStateLoss(), which also closes it
     * while the app is in the background.
     */
    private val dismissRunnable = Runnable {
        // 在runnable中检查是否添加，确保安全
        if (isAdded) {
            listener?.onTimeout()
            dismissAllowingStateLoss()
        }
    }

    interface BindDeviceDialogListener {
        fun onTimeout()
    }

    fun setListener(listener: BindDeviceDialogListener?) {
        this.listener = listener
    }

    /**
     * Writes tv_title, while setName writes tv_name. Both do nothing until onCreateView has bound
     * the views.
     */
    fun setTitle(title: String) {
        titleView?.text = title
    }

    fun setName(name: String) {
        this.nameView?.text = name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 在view创建后开始计时
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, AUTO_DISMISS_DELAY_MS)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheet)
        // 禁止点击弹窗外部进行取消
        isCancelable = false
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_bind_device, container, false)
        nameView = view.findViewById(R.id.tv_name)
        titleView = view.findViewById(R.id.tv_title)
        // The constructor name is applied here, and a later setName call overrides it.
        nameView?.text = name
        return view
    }

    override fun onDestroyView() {
        // 移除所有待执行的延迟任务，防止内存泄漏
        handler.removeCallbacks(dismissRunnable)
        super.onDestroyView()
    }

    // 使用反射解决 DialogFragment.show 在 Activity 状态不安全时的问题
    // 通过反射强制显示 Dialog，即使 Activity 状态已保存也能正常显示
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        // 使用反射解决 DialogFragment.show 在 Activity 状态不安全时的问题
        try {
            // Sets the two fields that show() sets, then adds the fragment with
            // commitAllowingStateLoss so nothing is thrown after state was saved. If a field is
            // missing, the error is only printed and the add still happens.
            val dismissed =
                DialogFragment::class.java.getDeclaredField("mDismissed") // 获取 mDismissed 字段
            dismissed.setAccessible(true)
            dismissed[this] = false // 设置为 false 表示不解除关闭
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown =
                DialogFragment::class.java.getDeclaredField("mShownByMe") // 获取 mShownByMe 字段
            shown.setAccessible(true)
            shown[this] = true // 设置为 true 表示由我显示
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val ft = manager.beginTransaction() // 开始 FragmentTransaction
        ft.add(this, tag) // 添加 Fragment 并设置 tag
        ft.commitAllowingStateLoss() // 提交事务，允许状态丢失
    }
}
