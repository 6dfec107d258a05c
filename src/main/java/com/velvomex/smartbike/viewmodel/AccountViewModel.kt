/*
 * Backs the account screen: it loads the user profile into display strings, sends nickname, area,
 * sex and birthday changes through the repository, and uploads a new avatar. The avatar path runs
 * from getBucketTemporaryAk to saveBitmapToFile, which writes a JPEG aimed at 300 KB or less.
 * Temporary storage credentials are then fetched, and updateFile uploads the file and reports the
 * object key back to the server. apiLoading stays true from the start of that chain until the
 * final response or a failure. Nickname and avatar changes also rewrite the cached user info in
 * App and in preferences before posting success.
 */
package com.velvomex.smartbike.viewmodel

import android.graphics.Bitmap
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.obs.services.ObsClient
import com.obs.services.model.PutObjectRequest
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.repository.AccountRepository
import com.fenvavex.protocol.PreferencesUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountViewModel : BaseViewModel<AccountRepository>() {

    /**
     * Set to true after a nickname change or an avatar upload has been accepted by the server and
     * written to the local user cache.
     */
    var success = MutableLiveData<Boolean>()

    /**
     * Filled by getUserInfo: sex codes 1 and 2 map to two fixed labels, and any other code or a
     * missing profile maps to a placeholder.
     */
    var sex = MutableLiveData<String>()

    /**
     * Filled by getUserInfo with province, city and county joined by hyphens, or a placeholder
     * when any part is empty.
     */
    var area = MutableLiveData<String>()

    var birthday = MutableLiveData<String>()

    /**
     * Shows the loading state, saves the bitmap locally, then fetches temporary credentials and
     * uploads. Nothing is requested if saving returned an empty path; the loading state then ends.
     */
    fun getBucketTemporaryAk(bitmap: Bitmap,fileName: String){
        apiLoading.postValue(true)
        var path = ""
        path = saveBitmapToFile(bitmap,fileName)
        if (path.isNotEmpty()) {
            launch {
                apiDSL<Any> {
                    onRequest {
                        repository.getBucketTemporaryAk()
                    }
                    onResponse {
                        // The upload runs on the IO dispatcher because the file read and putObject
                        // block. Any exception there, such as a missing credential key, ends the
                        // loading state here, since updateFile's own error handler only covers the
                        // later request.
                        viewModelScope.launch(Dispatchers.IO){
                            it.toString()
                            try {
                                updateFile(path, it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                apiLoading.postValue(false)
                            }
                        }
                    }
                    onError {
                        apiLoading.postValue(false)
                    }
                }
            }
        } else {
            apiLoading.postValue(false)
        }
    }

    /**
     * Writes the bitmap as a JPEG under the app's external pictures directory and returns its
     * absolute path, replacing any file of the same name. It returns an empty string for a null
     * bitmap, a missing directory or an IOException.
     */
    fun saveBitmapToFile(bitmap: Bitmap?, fileName:String) : String{
        var path = ""
        if (bitmap == null) {
            return ""
        }

        val storageDir =
            App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (storageDir == null) {
            println("无法获取到外部文件目录")
            return ""
        }

        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        val imageFile = File(storageDir, fileName)
        var fos: FileOutputStream? = null
        var baos: ByteArrayOutputStream? = null

        try {
            // 尝试不同的质量参数，从高到低
            var quality = 100
            var imageData: ByteArray = byteArrayOf()
            var originalSize: Int

            // Each pass recompresses the whole bitmap at the current quality, stepping 100, 90 and
            // so on down to 10, so at most ten passes run. For example, 500 KB at 100, 350 KB at
            // 90 and 280 KB at 80 writes the quality-80 bytes. If even quality 10 exceeds 300 KB,
            // those bytes are written anyway.
            while (true) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                imageData = baos.toByteArray()
                originalSize = imageData.size

                // 检查文件大小是否符合要求（≤300KB）
                if (originalSize <= 300 * 1024 || quality <= 10) {
                    break
                }

                // 如果文件过大且质量参数还未降到最低，继续尝试更低的质量
                quality -= 10
                if (quality < 10) quality = 10 // 设置最低质量为10
                println("当前图片大小: ${originalSize / 1024} KB，尝试降低质量到 $quality")
                // Only the streams of discarded passes are closed here; the stream kept when the
                // loop breaks is closed in the finally block.
                baos.close()
            }

            fos = FileOutputStream(imageFile)
            fos.write(imageData)
            fos.flush()
            path = imageFile.getAbsolutePath()
            println("图片已成功保存到: ${imageFile.absolutePath}, 大小: ${originalSize / 1024} KB")
        } catch (e: IOException) {
            e.printStackTrace()
            println("保存图片时发生错误: ${e.message}")
        } finally {
            try {
                fos?.close()
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return path

    }

    fun changeNickName(name : String){
        launch{
            apiDSL<Any>{
                onRequest {
                    repository.updateUserName(name)
                }
                onResponse {
                    // The cached user info is changed in place, saved to preferences as JSON and
                    // set back on App, so both copies hold the new name.
                    var userInfo = App.getInstance().getUserInfo()
                    if (userInfo != null) {
                        userInfo.nickName = name
                    }
                    PreferencesUtil.putString(App.getInstance(), PreferencesUtil.USER_INFO, Gson().toJson(userInfo))
                    App.getInstance().setUserInfo(userInfo!!)
                    success.postValue(true)
                }
            }
        }
    }

    fun changeArea(province:String, city:String, county:String){
        // Only sends the update; no LiveData changes on response, so area keeps its old text until
        // getUserInfo runs again.
        launch {
            apiDSL<Any> {
                onRequest {
                    repository.updateUserArea(province,city,county)
                }
                onResponse {

                }
            }
       }
    }

    fun changeSex(sex:Int){
        // As with changeArea, sex is refreshed only by a later getUserInfo call.
        launch {
            apiDSL<Any> {
                onRequest {
                    repository.updateUserSex(sex)
                }
                onResponse {

                }
            }
        }
    }

    fun changeBirthday(birthday:String){
        launch {
            apiDSL<Any> {
                onRequest {
                    repository.updateUserBirthday(birthday)
                }
                onResponse {

                }
            }

        }
    }

    fun getUserInfo(){
        launch {
            apiDSL<Any>{
                onRequest {
                    repository.getUserInfo()
                }
                onResponse {
                    // The response data arrives as a Gson LinkedTreeMap, so it is turned back into
                    // JSON and parsed again to get a typed UserProfile.
                    val userprofile : AccountRepository.UserProfile? = Gson().fromJson(Gson().toJson(it.data as LinkedTreeMap<*, *>), AccountRepository.UserProfile::class.java)
                    if (userprofile?.birthday.isNullOrEmpty()){
                        birthday.postValue("待完善")
                    }else{
                        birthday.postValue(userprofile?.birthday)
                    }

                    if (userprofile != null && userprofile.sex == 1) {
                        sex.postValue("男")
                    } else if (userprofile != null && userprofile.sex == 2) {
                        sex.postValue("女")
                    } else {
                        sex.postValue("未完善")
                    }

                    // Area is shown only when all three parts are present; for example, province
                    // A, city B and county C give A-B-C.
                    if (userprofile?.province.isNullOrEmpty() || userprofile!!.city.isNullOrEmpty() || userprofile!!.county.isNullOrEmpty()){
                        area.postValue("待完善")
                    }else{
                        area.postValue(userprofile!!.province + "-" + userprofile!!.city + "-" +  userprofile!!.county)
                    }
                }
            }
        }
    }

    /**
     * The data map in the credentials response must hold access, secret and securitytoken strings.
     * A missing or non-string value throws at the cast before any upload starts.
     */
    fun updateFile(path:String, it : Response<Any>){
        val objResponse = it.data as LinkedTreeMap<*, *>
        val ak = objResponse["access"] as String
        val sk = objResponse["secret"] as String
        val securityToken = objResponse["securitytoken"] as String
        val endPoint = "https://obs.cn-east-3.myhuaweicloud.com"
        val obsClient = ObsClient(ak, sk, securityToken, endPoint)
        var objectKey = ""
        val imageFile = File(path)
        val request = PutObjectRequest()
        request.setBucketName("centerplatform")
        // The object is stored under the images/usericons/ prefix followed by the local file name.
        request.setObjectKey("images/usericons/" + imageFile.name) //放在服务器的位置
        request.setInput(FileInputStream(imageFile))
        // The client is closed whether or not putObject throws, and a throw passes up to the catch
        // in getBucketTemporaryAk.
        val result = try {
            obsClient.putObject(request)
        } finally {
            obsClient.close()
        }
        // objectKey stays empty when the result carries no key, and that value is still sent to
        // updateUserIcon.
        if (result.objectKey != null && result.objectKey.length > 0) {
            objectKey = result.objectKey
        }

        launch {
            apiDSL<Any> {
                onRequest {
                    repository.updateUserIcon(objectKey)
                }
                onResponse {
                    val userInfo = App.getInstance().getUserInfo()
                    if (userInfo != null) {
                        // The icon URL is built from a fixed media prefix plus the object key, so
                        // it includes the folder prefix and the file name.
                        userInfo.iconUrl = "https://media.example/${objectKey}"
                    }
                    PreferencesUtil.putString(App.getInstance(), PreferencesUtil.USER_INFO, Gson().toJson(userInfo))
                    // 更新本地存储的用户数据
                    App.getInstance().setUserInfo(userInfo!!)
                    PreferencesUtil.putString(App.getInstance(), PreferencesUtil.USER_INFO, Gson().toJson(userInfo))
                    success.postValue(true)
                    // This and the error branch below end the loading state that
                    // getBucketTemporaryAk started.
                    apiLoading.postValue(false)
                }

                onError {
                    apiLoading.postValue(false)
                }
            }
        }

    }

}
