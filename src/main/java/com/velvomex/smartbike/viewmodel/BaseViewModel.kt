/*
 * Base for screen ViewModels: it builds the repository named by the subclass's type argument and
 * holds shared helpers. Requests such as setAlias and refreshToken go through apiDSL, which
 * configures a ViewModelDsl and launches it on viewModelScope. Toast text goes to a private
 * LiveData that observers read through toastLiveData. Bluetooth frames are written through
 * BluetoothService or through a characteristic handler.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.jiguang.joperate.api.JOperateInterface
import com.google.gson.Gson
import com.ixvera.blesdk.model.ExtraCharacteristicHandler
import com.ixvera.blesdk.utils.Utils
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.RequestViewModel
import com.velvomex.smartbike.net.model.Token
import com.velvomex.smartbike.net.model.ViewModelDsl
import com.velvomex.smartbike.repository.BaseRepository
import com.fenvavex.bluetooth.BluetoothService
import com.fenvavex.protocol.Command
import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import java.lang.reflect.ParameterizedType

/**
 * 所有页面 ViewModel 的基类：按泛型参数创建仓库，并提供请求、提示、埋点和蓝牙指令的公共方法。
 */
open class BaseViewModel<R : BaseRepository> : RequestViewModel() {

    /** 泛型参数不是具体类时（如直接使用 BaseViewModel<BaseRepository>）退回 BaseRepository。 */
    @Suppress("UNCHECKED_CAST")
    val repository: R by lazy {
        // Only the direct superclass is read, so X : BaseViewModel<FooRepository>() yields
        // FooRepository. The chosen class needs a no-argument constructor, or the first access
        // throws.
        val arg = (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.get(0)
        ((arg as? Class<*>)?.getDeclaredConstructor()?.newInstance() ?: BaseRepository()) as R
    }

    private val toast = MutableLiveData<String>()
    val toastLiveData: LiveData<String> = toast

    /** 扫码或升级时要找的广播地址（大写冒号格式），BaseActivity.onDeviceFound 用它比对。 */
    var macAddress: String = ""

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }

    fun <T> apiDSL(block: ViewModelDsl<T>.() -> Unit) {
        ViewModelDsl<T>().apply(block).launch(viewModelScope)
    }

    /**
     * postValue works off the main thread; when several posts come before the main thread runs,
     * only the last is delivered.
     */
    fun showToast(msg: String) = toast.postValue(msg)

    fun uploadJEvent(eventId: String, params: JSONObject) {
        JOperateInterface.getInstance(App.instance()).onEvent(eventId, params)
    }

    fun updateMacAddress(mac: String) {
        macAddress = mac
    }

    /**
     * Only isChip == true takes the extra path; false and null both build a plain frame.
     */
    open fun sendComment(command: String, param: String, isChip: Boolean? = false) {
        if (isChip == true) {
            BluetoothService.writeCommand(Command.getExtraCommand(App.instance(), command, param), true)
        } else {
            // Without a token the frame cannot be built (null): nothing is sent and the failure is
            // logged, as in DeviceSettingViewModel.
            try {
                BluetoothService.writeCommand(Command.getCommand(App.instance(), command, param))
            } catch (e: Exception) {
                Timber.tag("writeData").e(e, "send command failed: $command")
            }
        }
    }

    open fun sendCommand(ch: ExtraCharacteristicHandler?, command: String, gatttype: Int, loading: Boolean? = false) {
        // A null handler sends nothing, and the write result is ignored.
        ch?.write(Utils.hexToByte(command), gatttype, object : ExtraCharacteristicHandler.WriteCallback {
            override fun done(result: Int) {}
        })
    }

    /** 扩展通道指令：指令 + 内容字节数（两位十六进制）+ 内容 */
    fun getExtraCommand(cmd: String, content: String): String =
        cmd + "%02x".format(content.length / 2) + content

    fun setAlias(userId: Int) = apiDSL<Any> {
        // Only the request is set; no response handler is attached.
        onRequest { repository.setAlias(userId) }
    }

    /** 用保存的 refresh token 换新的 access token；服务器同时下发新的 refresh token 时一并保存。 */
    fun refreshToken() = apiDSL<Any> {
        onRequest { repository.refreshToken() }
        onResponse {
            // data is written to JSON and parsed back to map it onto Token; a null result leaves
            // everything unchanged.
            val token = Gson().fromJson(Gson().toJson(it.data), Token::class.java) ?: return@onResponse
            // An empty field keeps the current value.
            if (token.accessToken.isNotEmpty()) App.instance().token = token.accessToken
            if (token.refreshToken.isNotEmpty()) {
                PreferencesUtil.putString(App.instance(), PreferencesUtil.TOKEN, token.refreshToken)
            }
        }
    }

    /**
     * 服务器/二维码上的 "3E…" MAC 换成车辆广播的地址：首字节为 3F（见 BaseActivity.onDeviceFound），
     * 倒数第二字节加 2（subtractTwoFromSecondToLastMacByte 的逆运算）。格式不对时返回 null。
     */
    fun getBindMac(mac: String): String? {
        val hex = mac.replace(Regex("[:-]"), "").uppercase()
        // Separators are removed first, so any input other than twelve hex digits is rejected, for
        // example a short string.
        if (!hex.matches(Regex("^[0-9A-F]{12}$"))) return null
        // Example: 3E-11-22-33-44-55 gives byte 44 + 2 = 46, so the result is 3F:11:22:33:46:55.
        // Any first byte is replaced, and FF wraps to 01 through the mask.
        val fifth = "%02X".format((hex.substring(8, 10).toInt(16) + 2) and 0xFF)
        return ("3F" + hex.substring(2, 8) + fifth + hex.substring(10)).chunked(2).joinToString(":")
    }
}
