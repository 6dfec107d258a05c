/*
 * Base fragment that resolves its ViewModel class from the subclass's first generic argument and
 * obtains it from the host activity's ViewModelProvider. It then runs the initUI and initEvent
 * hooks in that order. For the view's lifetime, the ViewModel's toast and loading LiveData drive a
 * toast and a progress dialog. Subclasses must assign binding in onCreateView so the hooks can use
 * it.
 */
package com.velvomex.smartbike.fragment

import android.graphics.PorterDuff
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewbinding.ViewBinding
import com.velvomex.smartbike.viewmodel.BaseViewModel
import com.velvomex.smartbike.widget.ProgressDialogUtil
import java.lang.reflect.ParameterizedType

/** 通用 Fragment，根据泛型参数自动创建 ViewModel。 */
abstract class BaseFragment<VM : BaseViewModel<*>, VB : ViewBinding> : Fragment() {

    lateinit var binding: VB
    lateinit var mViewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is resolved first because subclasses read mViewModel inside initUI and
        // initEvent.
        initViewModel()
        initUI(view)
        initEvent()
        // Both observers are tied to the view lifecycle, so they stop when the view is
        // destroyed.
        mViewModel.toastLiveData.observe(viewLifecycleOwner) { msg ->
            showToast(msg)
        }
        // 监听请求loading
        mViewModel.apiLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                activity?.let { ProgressDialogUtil.showProgressDialog(it) }
            } else {
                ProgressDialogUtil.dismiss()
            }
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; a detached fragment shows
     * nothing.
     */
    fun showToast(message: String) {
        activity?.runOnUiThread {
            activity?.let {
                Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    abstract fun initUI(view: View)

    abstract fun initEvent()


    /**
     * Formats each byte as two uppercase hex digits with no separator, e.g. bytes 0x0A and -1 give
     * "0AFF".
     */
    fun ByteArray.toHexString(): String {
        return joinToString("") { byte ->
            "%02X".format(byte)
        }
    }

    /**
     * Tints only vector drawables, using SRC_IN; any other drawable type is left unchanged.
     */
    fun ImageView.setSvgColor(@ColorInt color: Int) {
        val drawable = this.drawable
        when (drawable) {
            is VectorDrawableCompat ->
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)

            is VectorDrawable ->
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun initViewModel() {
        // Reads the first type argument of the generic superclass, or one inheritance level
        // higher; otherwise no ViewModel is created here.
        val viewModelClass: Class<VM>? = when {
            // 直接继承 BaseFragment 的类
            javaClass.genericSuperclass != null && javaClass.genericSuperclass is ParameterizedType -> {
                ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]) as Class<VM>
            }
            // 父类带泛型参数的类
            javaClass.superclass != null &&
                    javaClass.superclass.genericSuperclass != null &&
                    javaClass.superclass.genericSuperclass is ParameterizedType -> {
                ((javaClass.superclass.genericSuperclass as ParameterizedType).actualTypeArguments[0]) as Class<VM>
            }
            else -> null
        }
        if (viewModelClass != null) {
            // Scoped to the host activity, so its fragments sharing a ViewModel class share one
            // instance.
            mViewModel = ViewModelProvider(requireActivity()).get(viewModelClass)
        }
    }
}
