/*
 * Sends a user feedback with optional images in two network steps. getBucketTemporaryAk fetches
 * temporary storage credentials, then updateFile uploads each image path with them on the IO
 * dispatcher and joins the returned object keys. addFeedBack then submits the text, type, key list
 * and selected device's alarm code, and sets state to true once the request gets a response.
 */
package com.velvomex.smartbike.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.internal.LinkedTreeMap
import com.obs.services.ObsClient
import com.obs.services.model.PutObjectRequest
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.repository.FeedbackRepository
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FeedbackViewModel : BaseViewModel<FeedbackRepository>() {
    /**
     * Is set to true only from addFeedBack's response handler.
     */
    val state = MutableLiveData<Boolean>()
    fun getBucketTemporaryAk(list: List<String>, type: Int, text: String, selectDevice: BindBo? = null) =
        launch {
            apiDSL<Any> {
                onRequest {
                    repository.getBucketTemporaryAk()
                }
                onResponse {
                    // Moves to the IO dispatcher because updateFile makes blocking uploads, file
                    // reads and then the feedback call.
                    viewModelScope.launch(Dispatchers.IO) {
                        it.toString()
                        updateFile(list, type, text, selectDevice, it)
                    }
                }
            }
        }

    // Uploads the images to OBS with the temporary credentials, then submits the feedback
    fun updateFile(
        list: List<String>,
        type: Int,
        text: String,
        selectDevice: BindBo? = null,
        it: Response<Any>
    ) {
        var imgList = ""
        // The credential response body is read as a map whose string entries build the upload
        // client.
        val data = it.data as LinkedTreeMap<*, *>
        val ak = data["access"] as String
        val secret = data["secret"] as String
        val securitytoken = data["securitytoken"] as String
        val obsClient = ObsClient(ak, secret, securitytoken, "https://obs.cn-east-3.myhuaweicloud.com")
        try {
            for (file in list) {
                val f = File(file)
                val request = PutObjectRequest()
                request.bucketName = "xdao-private"
                // Only the file name goes into the key, so two paths ending in the same name get
                // the same key.
                request.objectKey = "images/feedback/" + (f.name)
                request.input = FileInputStream(f)
                val objectResult = obsClient.putObject(request)
                // Each non-empty key is added with a trailing comma, e.g. two uploads give
                // "k1,k2,".
                if (objectResult.objectKey != null && objectResult.objectKey.isNotEmpty()) {
                    imgList += objectResult.objectKey + ","
                }
            }
        } catch (e: Exception) {
            // The screen reads any state as a sent feedback, so a failed upload only says so.
            showToast("上传失败")
            return
        } finally {
            // Runs on both the success path and the early return.
            obsClient.close()
        }
        // Turns "k1,k2," into "k1,k2"; with no images the string stays empty.
        imgList = imgList.dropLast(1)
        val feedback = FeedbackRepository.Feedback(
            type,
            text,
            imgList,
            "smart_bike_vehicle",
            selectDevice?.alarmCode
        )
        // Reached only when every upload finished without an exception.
        addFeedBack(feedback)
    }
    fun addFeedBack(feedback: FeedbackRepository.Feedback) = launch {
        apiDSL<Any> {
            onRequest{
                repository.addFeedback(feedback)
            }
            onResponse {
                state.postValue(true)
            }
        }
    }

}
