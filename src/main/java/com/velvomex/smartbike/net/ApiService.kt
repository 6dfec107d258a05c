/*
 * Declares the backend HTTP API the app calls, as a Retrofit interface whose implementation
 * Retrofit generates at runtime from the annotations. Each method maps one endpoint path to a
 * suspend call. Arguments become query parameters, a header, or a JSON-style request body built
 * from the repository request types or plain maps. Results come back wrapped in the app's Response
 * model, which is typed Any for most endpoints. Paths with a leading slash resolve from the host
 * root and drop any path in the base URL. Paths without one are appended to the base URL's path,
 * so the two styles diverge if the base URL gains a path segment.
 */
package com.velvomex.smartbike.net

import com.velvomex.smartbike.net.model.LoginBean
import com.velvomex.smartbike.net.model.PriceModelPackage
import com.velvomex.smartbike.net.model.Response
import com.velvomex.smartbike.net.model.VehicleUpgradeInfo
import com.velvomex.smartbike.repository.FeedbackRepository
import com.velvomex.smartbike.repository.GpsSettingRepository
import com.velvomex.smartbike.repository.HomeRepository
import com.velvomex.smartbike.repository.KeyRepository
import com.velvomex.smartbike.repository.LockRepository
import com.velvomex.smartbike.repository.PayRepository
import com.velvomex.smartbike.repository.ScanRepository
import com.velvomex.smartbike.repository.UserPermissionRepository
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Because every method is a suspend function, it must be called from a coroutine. Since the return
 * type is the app's model rather than retrofit2.Response, Retrofit throws an HttpException on a
 * non-2xx status instead of returning the error.
 */
interface ApiService {

    @POST("smartBike/vehicle/order/app/create")
    suspend fun orderCreate(
        @Body orderRequest: PayRepository.OrderRequest
    ): Response<Any>

    @POST("settlementCenter/pay/smartBike/orderPay")
    suspend fun orderPay(
        @Body orderInfo: PayRepository.OrderInfo
    ): Response<Any>

    /**
     * The Kotlin parameter id goes out under the query key code, so only the annotation value
     * controls what the server receives.
     */
    @GET("settlementCenter/pay/checkPayOrder")
    suspend fun checkPay(
        @Query("code")id:String,
        @Query("payWay")payWay:Int
    ): Response<Any>

    /**
     * Only this method and getModelPriceTemplate declare a concrete payload type; every other
     * endpoint returns Response<Any>, leaving callers to convert the payload themselves.
     */
    @POST("/userCenter/account/userMobileLogin")
    suspend fun autoLogin(
        @Body body:Map<String,String>
    ): Response<LoginBean>

    /**
     * The map's keys become the body's field names unchanged; the type does not fix which keys are
     * required, so callers must supply the names the endpoint expects.
     */
    @POST("/userCenter/account/smsCode/app/login")
    suspend fun codeLogin(
        @Body body:Map<String,String>
    ): Response<Any>

    @POST("/smartBike/vehicle/VehicleCommand/V2/sendExec")
    suspend fun sendExec(
        @Body exec: HomeRepository.Exec
    ): Response<Any>

    @POST("messageNotice/jiguangPush/receiveMessage")
    suspend fun receiveMessage(
        @Body receive: HomeRepository.ReceiveMessage
    ): Response<Any>

    /**
     * Shares the SaddleLock body type with setSaddleLock below. The two calls differ only by
     * endpoint path, so a field change to that type affects both.
     */
    @POST("smartBike/vehicle/vehicleUser/setValueAfterConnectBluetooth")
    suspend fun updateBikeInfo(
        @Body lock: HomeRepository.SaddleLock
    ): Response<Any>

    @POST("smartBike/vehicle/vehicleUser/setQgjSaddleLock")
    suspend fun setSaddleLock(
        @Body lock: HomeRepository.SaddleLock
    ): Response<Any>

    /**
     * All three query parameters are non-null, so every request carries priceTemplateId, days and
     * userId. For example, priceTemplateId "a", days 30 and userId 7 produce
     * ?priceTemplateId=a&days=30&userId=7.
     */
    @GET("smartBike/vehicle/order/app/calculatePrice")
    suspend fun calculatePrice(
        @Query("priceTemplateId") priceTemplateId:String,
        @Query("days") days:Int,
        @Query("userId")userId:Int
    ): Response<Any>

    @POST("smartBike/vehicle/vehicleSharing/activationVehicleUserSharing")
    suspend fun activeShare(@Body request: HomeRepository.ActiveShareRequest): Response<Any>

    @GET("smartBike/vehicle/vehicleUser/getVehicleControInfo")
    suspend fun getVehicleControInfo(@Query("frameNo")id:String): Response<Any>

    /**
     * The same BioLock body type is posted for input, delete and rename, so fields added for one
     * of these requests are also serialized into the other two.
     */
    @POST("smartBike/vehicle/vehicleUserAttach/inputBiometrics")
    suspend fun inputBiometrics(@Body bioLock:LockRepository.BioLock): Response<Any>

    @POST("smartBike/vehicle/vehicleUserAttach/deleteBiometrics")
    suspend fun deleteBiometrics(@Body bioLock:LockRepository.BioLock): Response<Any>


    @POST("smartBike/vehicle/vehicleUserAttach/editBiometricsName")
    suspend fun editBiometricsName(@Body bioLock:LockRepository.BioLock): Response<Any>

    @GET("smartBike/vehicle/vehicleUserAttach/biometricsList")
    suspend fun getBiometricsList(
        @Query("frameNo")frameNo:String,
        @Query("bleMac")bleMac:String
    ): Response<Any>

    @POST("smartBike/vehicle/telecontrolKey/updateKeys")
    suspend fun updateAllKey(@Body updateList:KeyRepository.UpdateListBean): Response<Any>

    @POST("smartBike/vehicle/telecontrolKey/updateOneKey")
    suspend fun updateKey(@Body keyUpdate: KeyRepository.KeyUpdateBean): Response<Any>

    /**
     * Unlike updateKey, deletion takes a raw String map, so the key names are not checked at
     * compile time.
     */
    @POST("smartBike/vehicle/telecontrolKey/deleteOneKey")
    suspend fun deleteKey(@Body body:Map<String,String>): Response<Any>

    @GET("smartBike/vehicle/telecontrolKey/getKeys")
    suspend fun getKeys(@Query("vehicleUserId") vehicleUserId:String): Response<Any>

    @POST("smartBike/vehicle/vehicleUser/gpsSwitchConfig")
    suspend fun setGpsConfig(@Body gpsConfig: GpsSettingRepository.GpsConfig): Response<Any>

    @GET("smartBike/telemetryStream/deviceConfig/getGpsSwitchConfig")
    suspend fun getGpsConfig(@Query("deviceId") deviceId:String): Response<Any>

    /**
     * current defaults to 0 and pageSize to 50 when callers omit them. Passing null for pageSize
     * drops the parameter from the URL entirely, because Retrofit skips null query values.
     */
    @GET("smartBike/vehicle/order/app/userOrders")
    suspend fun getUserOrders(
        @Query("current") current:Int=0,
        @Query("pageSize") pageSize:Int? = 50
    ): Response<Any>

    @GET("smartBike/vehicle/deviceManagement/queryAlarmBySn")
    suspend fun queryAlarmBySn(@Query("sn") sn:String): Response<Any>

    @GET("smartBike/vehicle/vehicleUser/bindVehicles")
    suspend fun getUserVehicles(): Response<Any>

    @GET("smartBike/vehicle/vehicleUser/findUserByAlarmCodeOrFrameNo")
    suspend fun checkBind(
        @Query("code") code:String,
        @Query("brand") brand:String
    ): Response<Any>

    @POST("smartBike/vehicle/vehicleUser/bindByAlarmCode")
    suspend fun bindDevice(@Body bind:ScanRepository.BindDevice): Response<Any>

    @POST("smartBike/vehicle/vehicleUser/unBindByAlarmCode")
    suspend fun unbindDevice(@Body body:Map<String,String>): Response<Any>

    @POST("smartBike/vehicle/vehicleUser/editDeviceName")
    suspend fun editDeviceName(@Body body:Map<String,String>): Response<Any>


    /**
     * Retrofit repeats a List query once per element: fields ["a","b"] becomes fields=a&fields=b.
     * An empty list sends no fields parameter at all.
     */
    @GET("/smartBike/vehicle/vehicleStatus/getDeviceStatusByFields")
    suspend fun getDeviceState(
        @Query("vehicleUserId") vehicleUserId: String,
        @Query("fields") fields:List<String>
    ):Response<Any>

    @GET("smartBike/telemetryStream/deviceInfo/getDeviceBaseInfo")
    suspend fun getDeviceInfo(
        @Query("deviceId") deviceId: String
    ): Response<Any>

    @GET("smartBike/vehicle/vehicleSharing/userVehicleUserSharing")
    suspend fun getShareFamily(
        @Query("vehicleUserId") vehicleUserId: String
    ): Response<Any>

    @POST("smartBike/vehicle/vehicleSharing/app/removeVehicleUserSharingMember")
    suspend fun removeShareMember(
        @Body vehicleRemove: UserPermissionRepository.VehicleRemove
    ): Response<Any>

    @POST("smartBike/vehicle/vehicleSharing/quitVehicleUserSharingMember")
    suspend fun quitShareFamily(
        @Body body:Map<String,String>
    ): Response<Any>

    @POST("smartBike/vehicle/vehicleSharing/updateVehicleUserSharing")
    suspend fun updateShareMember(
        @Body shareInfo: UserPermissionRepository.VehicleShareInfo
    ): Response<Any>

    @POST("smartBike/vehicle/vehicleSharing/app/addVehicleUserSharingMember")
    suspend fun addShareMember(
        @Body shareInfo: UserPermissionRepository.VehicleShareInfo
    ): Response<Any>

    @GET("smartBike/vehicle/vehicleSharing/inviteInfo")
    suspend fun getInviteInfo(): Response<Any>

    @GET("smartBike/vehicle/vehicleUser/findVehicleByBleMac")
    suspend fun getDeviceByMac(
        @Query("bleMac")bleMac:String
    ): Response<Any>

    /**
     * The bind and unbind calls for 4G devices both take untyped string maps, so the fields each
     * one needs are known only to callers.
     */
    @POST("smartBike/vehicle/deviceManagement/app/bind4GDevice")
    suspend fun bind4G(
        @Body body:Map<String,String>
    ): Response<Any>

    @POST("smartBike/vehicle/deviceManagement/app/unBind4GDevice")
    suspend fun unbind4G(
        @Body body:Map<String,String>
    ): Response<Any>

    /**
     * All four values are required non-null strings. Retrofit URL-encodes each one, so version
     * strings or MAC addresses with separators are sent safely escaped.
     */
    @GET("iotDeviceManager/ota/checkSmartBikeOta")
    suspend fun checkOta(
        @Query("deviceBluetoothNowVersion") deviceBluetoothNowVersion: String,
        @Query("vehicleModelId") vehicleModelId: String,
        @Query("boxCode") boxCode: String,
        @Query("mac") mac: String
    ): Response<Any>

    @GET("iotDeviceManager/bbFileManagement/getUploadFile")
    suspend fun getBBOta(
        @Query("hexadecimalCheckCode") hexadecimalCheckCode: String,
        @Query("mac") mac: String
    ): Response<Any>

    /**
     * This is the only OTA call that posts a typed body; the other two OTA lookups pass everything
     * as query strings.
     */
    @POST("iotDeviceManager/ota/device4GOta")
    suspend fun ota4g(
        @Body upgradeInfo: VehicleUpgradeInfo
    ): Response<Any>

    @GET("smartBike/vehicle/vehicleAbility/web/listAll")
    suspend fun getAbilityList(
    ): Response<Any>

    /**
     * The month goes out under the key monthCode here, while getMonTravel sends the same kind of
     * value as month. The two keys are not interchangeable. current and pageSize have no defaults,
     * so callers must page explicitly.
     */
    @GET("/smartBike/vehicle/userTravel/app/list")
    suspend fun getMonTravelRecord(
        @Query("monthCode") month:String,
        @Query("boxCode") boxCode:String,
        @Query("current") current:Int,
        @Query("pageSize") pageSize:Int,
        @Query("vehicleUserId") id:String,
    ): Response<Any>

    @GET("/smartBike/vehicle/userTravel/userTravelData")
    suspend fun getTravelData(
        @Query("vehicleUserId") id:String,
    ): Response<Any>

    @GET("/smartBike/vehicle/userTravel/monthStatistics")
    suspend fun getMonTravel(
        @Query("month") month:String,
        @Query("boxCode") boxCode:String,
        @Query("vehicleUserId") id:String
    ): Response<Any>

    @POST("/userCenter/account/smsCode/app/send")
    suspend fun getPhoneCode(
        @Body body:Map<String,String>
    ): Response<Any>

    @POST("/customerService/feedback/add")
    suspend fun addFeedback(
        @Body feedback: FeedbackRepository.Feedback
    ): Response<Any>

    @POST("/userCenter/account/userLogoff")
    suspend fun logoff(): Response<Any>

    @POST("/userCenter/user/userDeregister")
    suspend fun deregister(): Response<Any>

    @GET("smartBike/vehicle/userTravel/getTravelFileById")
    suspend fun getTravelFileById(
        @Query("userTravelId") id:String
    ): Response<Any>

    /**
     * Boolean queries are sent as the text true or false; get and put are both required, so every
     * request states both.
     */
    @GET("/systemConfig/hwCloudIam/getTravelFileTemporaryAk")
    suspend fun getTravelFile(
        @Query("get") get:Boolean,
        @Query("path") path:String,
        @Query("put") put:Boolean
    ): Response<Any>

    /**
     * Differs from getTravelFile only by the extra required bucketName parameter.
     */
    @GET("/systemConfig/hwCloudIam/getBucketTemporaryAk")
    suspend fun getBucketTemporaryAk(
        @Query("get") get:Boolean,
        @Query("path") path:String,
        @Query("put") put:Boolean,
        @Query("bucketName") name:String,
    ): Response<Any>

    @GET("userCenter/user/userSimpleInfo")
    suspend fun getUserInfo(
        @Query("userId") userId: Int
    ): Response<Any>

    @GET("/userCenter/user/getUserInfoByPhone")
    suspend fun getUserByPhone(
        @Query("phone") phone: String
    ): Response<Any>

    @POST("userCenter/user/updateUserInfo")
    suspend fun updateUserInfo(
        @Body body:Map<String,String>
    ): Response<Any>

    @POST("/smartBike/vehicle/userTravel/mergeTravel")
    suspend fun mergeTravel(
        @Body body:@JvmSuppressWildcards Map<String,List<String>>
    ): Response<Any>

    @POST("/smartBike/vehicle/userTravel/deleteTravel")
    suspend fun deleteTravel(
        @Body body:@JvmSuppressWildcards Map<String,List<String>>
    ): Response<Any>

    @GET("activity/smartBikeExperience/app/userExperienceDetail")
    suspend fun getUserExperience(): Response<Any>

    /**
     * Unlike getQuestions, current comes before pageSize here. Kotlin callers passing arguments by
     * position must follow each method's own parameter order.
     */
    @GET("activity/smartBikeExperience/app/userExperienceBills")
    suspend fun getUserExperienceDetail(
        @Query("current") current: Int,
        @Query("pageSize") pageSize: Int
    ): Response<Any>

    /**
     * type defaults to 1. Passing null omits it, because the nullable Int lets a caller request
     * the list without any type filter parameter.
     */
    @GET("customerService/usageGuide/app/list")
    suspend fun getQuestions(
        @Query("pageSize") pageSize:Int,
        @Query("current") current:Int,
        @Query("type") type:Int? = 1
    ): Response<Any>

    @GET("smartBike/vehicle/order/app/userComboPrepStatus")
    suspend fun getUserComboPrep(
        @Query("frameNo") frameNo:String
    ): Response<Any>

    @GET("smartBike/vehicle/order/app/userCombo")
    suspend fun getUserCombo(
        @Query("vehicleUserId") vehicleUserId: String
    ): Response<Any>

    @POST("smartBike/vehicle/order/app/pick4GCombo")
    suspend fun pickCombo(
        @Body body:Map<String,String>
    ): Response<Any>

    @POST("/smartBike/vehicle/userTravel/splitTravel")
    suspend fun splitTravel(
        @Body body:Map<String,String>
    ): Response<Any>

    /**
     * The Int is converted to its decimal text for the query, so versionCode 42 is sent as
     * versionCode=42.
     */
    @GET("/versionManager/appVersion/checkVersionUpdate")
    suspend fun getNewVersion(
        @Query("versionCode") code: Int
    ): Response<Any>

    @GET("customerService/vehicleBindingVideo/vehicleBindingVideoInfo")
    suspend fun getBindingVideo(): Response<Any>

    @GET("/iotDeviceManager/comboCard/app/getSimCardInfo")
    suspend fun getSimCardInfo(@Query("frameNo") frameNo:String): Response<Any>

    /**
     * longitude and latitude are sent as Double text, for example 12.5 becomes longitude=12.5.
     * keyWord and serviceCategory are non-null, so their defaults are still sent as
     * present-but-empty parameters. Only cityFilter can be dropped, by passing null.
     */
    @GET("organizationCenter/store/app/nearestStores")
    suspend fun nearestStores(
        @Query("longitude") longitude: Double,
        @Query("latitude") latitude: Double,
        @Query("keyWord") keyWord: String = "",
        @Query("serviceCategory") serviceCategory: String = "",
        @Query("cityFilter") cityFilter: Boolean? = true
    ): Response<Any>

    @GET("smartBike/vehicle/vehicleUser/getDeviceCapability")
    suspend fun getDeviceCapability(
        @Query("deviceId") deviceId: String
    ): Response<Any>

    @POST("smartBike/vehicle/vehicleUser/saveDeviceCapability")
    suspend fun saveDeviceCapability(
        @Body body:Map<String,String>
    ): Response<Any>

    @POST("messageNotice/jiguangPush/setAlias")
    suspend fun setAlias(@Body body:Map<String,String>): Response<Any>

    @GET("statistics/user/activeStatistics")
    suspend fun activeStatistics(): Response<Any>

    /**
     * The payload here is decoded directly into PriceModelPackage, so a change to the server's
     * response shape breaks deserialization rather than reaching callers as an untyped value.
     */
    @GET("/smartBike/vehicle/priceTemplate/getModelPriceTemplate")
    suspend fun getModelPriceTemplate(
        @Query("modelId")modelId:String
    ):Response<PriceModelPackage>

    /**
     * dailyLogin and dailyAcc take no arguments, so any per-user context must come from what the
     * HTTP client adds outside this interface.
     */
    @GET("activity/smartBikeExperience/app/dailyLogin")
    suspend fun dailyLogin():Response<Any>

    @GET("activity/smartBikeExperience/app/dailyAcc")
    suspend fun dailyAcc():Response<Any>

    @GET("/userCenter/userCertification")
    suspend fun userCertification(): Response<Any>

    /**
     * The token travels in a request header named refreshToken rather than in the query or body.
     * Because it is a non-null String, the header is always present on this request.
     */
    @GET("/userCenter/account/token/updateAccessToken")
    suspend fun refreshToken(
        @Header("refreshToken")token:String) :Response<Any>

}
