/*
 * Drives the home screen of a bike app: it sends bike control actions, polls the server for
 * device, travel, plan and experience data, and publishes the results through LiveData fields.
 * Most methods first find the current bike's entry in App.userDevice by matching alarmCode to
 * currentBikeInfo.mac. A non-empty vehicleUserId or boxCode on that entry decides whether a server
 * call is made. Controls go out locally (command LiveData or sendComment) when connect is true,
 * and through sendExec when it isn't. sendExec and getDeviceState share isSendCommand, so polled
 * acc and lock are ignored right after a remote command. Several calls run at most once a day, by
 * comparing a yyyy-MM-dd stamp kept in PreferencesUtil with today's date.
 */
package com.velvomex.smartbike.viewmodel

import android.location.Location
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvivo.enummanager.NomalCommand
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.bluetooth.BikeInfo
import com.velvomex.smartbike.bluetooth.BikeRssiInfo
import com.velvomex.smartbike.net.model.BindBo
import com.velvomex.smartbike.net.model.ComboBean
import com.velvomex.smartbike.net.model.DeviceCommands
import com.velvomex.smartbike.net.model.UserData
import com.velvomex.smartbike.net.model.VehicleComboData
import com.velvomex.smartbike.repository.BaseRepository
import com.velvomex.smartbike.repository.HomeRepository
import com.velvomex.smartbike.util.FleetingLiveData
import com.velvomex.smartbike.util.StringUtils
import com.fenvavex.protocol.PreferencesUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.text.toDoubleOrNull

class HomeViewModel : BaseViewModel<HomeRepository>() {
    /**
     * Gson target for the device-state response; the flags are strings read through toString() ==
     * "true", so a null or any other text counts as false.
     */
    data class DeviceStateHome(
        val accOn: String?,
        val lock: String?,
        val connectStatus: String?,
        val gpsLocation: BaseRepository.GpsLocation?,
        val batteryInfos: List<BaseRepository.BatteryInfo>?,
    )
    /**
     * Gson target for the experience response; only experience is read in this file.
     */
    data class UserExperience(val todayIsSignIn: Boolean? = false, val experience: Int, val continuousSignDays: Int)
    /**
     * Set to true in sendExec's response handler and checked by getDeviceState before it posts acc
     * and lock.
     */
    var isSendCommand: Boolean = false
    /**
     * Holds the running SendExecDelay coroutine so that a newer command can cancel it first.
     */
    private var resetCommandJob: Job? = null
    val isReconnectPaused = MutableStateFlow(false)

    /**
     * Filled only by getNewVersion, and only when the server's versionCode is higher than the
     * installed one.
     */
    val updateInfo by lazy {
        FleetingLiveData<AboutUsViewModel.AppUpdateInfo?>()
    }

    /**
     * Posts true to replaceFragment; goFirstFragment posts false, so observers switch on the
     * boolean.
     */
    fun goDeviceFragment() = launch {
        replaceFragment.postValue(true)
    }

    fun goFirstFragment() = launch {
        replaceFragment.postValue(false)
    }

    /**
     * Asks for family data only when the current bike's entry has a non-empty vehicleUserId, then
     * posts the parsed UserData to shareData.
     */
    fun getFamily() = launch {
        val devices = App.getInstance().userDevice
        val device =
            devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        if (device != null) {
            val vehicleUserId = device.vehicleUserId
            // A null vehicleUserId and an empty one both give length 0 and skip the request.
            if ((vehicleUserId?.length ?: 0) > 0) {
                apiDSL {
                    val currentDevice =
                        App.getInstance().userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
                    onRequest {
                        familyRequest(currentDevice)
                    }
                    onResponse {
                        val gson = Gson()
                        // The untyped data arrives as a LinkedTreeMap; turning it back into JSON
                        // and parsing that yields a typed UserData. The cast fails if data is not
                        // a JSON object.
                        val data = gson.fromJson<UserData>(
                            gson.toJson(it.data as LinkedTreeMap<*, *>),
                            UserData::class.java
                        )
                        shareData.postValue(data)
                    }
                }
            }
        }

    }

    /**
     * Set by getInviteInfo to the inviteUserPhone value from the response.
     */
    val invitePhone = MutableLiveData<String>()
    /**
     * Updated only while the server reports the device connected and sends a non-empty battery
     * list.
     */
    var batteryInfo = MutableLiveData<List<BaseRepository.BatteryInfo>>()
    val travelData = MutableLiveData<BaseRepository.TravelData>()
    val gpsLocation = MutableLiveData<BaseRepository.GpsLocation>()
    /**
     * Receives every polled connectStatus; anything but "true" posts false.
     */
    val connectStatus = MutableLiveData<Boolean>()
    var acc = MutableLiveData<Boolean>()
    var lock = MutableLiveData<Boolean>()
    /**
     * Receives the parsed vehicle list from getUserVehicles after capability flags are merged into
     * it.
     */
    val devices = MutableLiveData<List<BindBo>>()
    val replaceFragment = MutableLiveData<Boolean>()
    val initEc = MutableLiveData<Boolean>()

    /**
     * Only posts the command to the command LiveData; whoever observes it has to deliver it to the
     * bike.
     */
    fun sendCommand(nomalCommand: NomalCommand) = launch {
        command.postValue(nomalCommand)
    }

    val command: MutableLiveData<NomalCommand> = MutableLiveData<NomalCommand>()
    /**
     * Sends uuid and type to the server; the response handler is empty, so nothing local changes.
     */
    fun receiveMessage(uuid: String, type: Int) = launch {
        apiDSL {
            onRequest {
                ReceiveMessageCall(this@HomeViewModel, uuid, type)()
            }
            onResponse {

            }
        }
    }

    val shareData = MutableLiveData<UserData?>()

    /**
     * Type 0 bikes get a NomalCommand and type 1 bikes get a code pair. Unlike closeDevice, there
     * is no connection check or server fallback. dailyRide runs on every call, whatever the type.
     */
    fun openDevice(){
        if (currentBikeInfo?.type == 0) {
            sendCommand(NomalCommand.DeviceOpenEleDoor)
        } else if (currentBikeInfo?.type == 1) {
            // Open and close use the same first code "03"; the second code picks the action, "01"
            // here and "00" in closeDevice.
            sendComment("03", "01")
        }
        dailyRide()
    }

    /**
     * Three routes. When connected, the command goes locally by bike type. When not connected but
     * the entry has a boxCode, it goes through sendExec. Otherwise a device_not_connect toast is
     * shown. Nothing happens when there is no current bike.
     */
    fun closeDevice() {
        if (null != currentBikeInfo) {
            // A null connect value counts as not connected and takes the server route.
            if (connect.value == true) {
                if (currentBikeInfo?.type == 0) {
                    sendCommand(NomalCommand.DeviceCloseEleDoor)
                } else if (currentBikeInfo?.type == 1) {
                    sendComment("03", "00")
                }
            } else {
                val devices = App.getInstance().userDevice
                val device =
                    devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
                if (device != null) {
                    val boxCode = device.boxCode
                    // This is the same boxCode check that sendExec makes, so the toast branches
                    // cover exactly the cases where sendExec would send nothing.
                    if ((boxCode?.length ?: 0) > 0) {
                        sendExec(DeviceCommands.ELECTRIC_CLOSE)
                    } else {
                        Toast.makeText(
                            App.getInstance(),
                            App.getInstance().getString(R.string.device_not_connect),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    Toast.makeText(
                        App.getInstance(),
                        App.getInstance().getString(R.string.device_not_connect),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }

    /**
     * After the server accepts the trunk-lock change, the cached trunkLock is compared with the
     * requested one. The vehicle list is reloaded only when they differ; for example, cached false
     * and requested true leads to getUserVehicles.
     */
    fun updateBikeInfo(trunkLock: Boolean? = false) {
        val devices = App.getInstance().userDevice
        val device =
            devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        if (device != null) {
            val vehicleUserId = device.vehicleUserId
            if ((vehicleUserId?.length ?: 0) > 0) {
                apiDSL {
                    onRequest {
                        updateBikeInfoRequest(trunkLock)
                    }
                    onResponse {
                        val lastLocked = App.getInstance().userDevice?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }?.trunkLock
                        if (lastLocked != trunkLock) {
                            getUserVehicles()
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted by getUserCombo and getUserComboPrep; state -1 with date 0 stands for no plan from
     * the server.
     */
    val combo = MutableLiveData<ComboBean?>()


    /**
     * Uses the same connected, boxCode and toast routing as closeDevice, after reporting the
     * seat_open_click event.
     */
    fun openSeat() {
        if (null != currentBikeInfo) {
            uploadJEvent("seat_open_click", JSONObject())
            if (connect.value == true) {
                if (currentBikeInfo?.type == 0) {
                    sendCommand(NomalCommand.DeviceOpenSeat)
                } else if (currentBikeInfo?.type == 1) {
                    // Type 1 seat open is the pair "04", "01".
                    sendComment("04", "01")
                }
            } else {
                val devices = App.getInstance().userDevice
                val device =
                    devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
                if (device != null) {
                    val boxCode = device.boxCode
                    if ((boxCode?.length ?: 0) > 0) {
                        sendExec(DeviceCommands.OPEN_SADDLE_LOCK)
                    } else {
                        Toast.makeText(
                            App.getInstance(),
                            App.getInstance().getString(R.string.device_not_connect),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    Toast.makeText(
                        App.getInstance(),
                        App.getInstance().getString(R.string.device_not_connect),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }

    /**
     * Uses the same routing as openSeat, reporting find_click and sending DeviceFindBike, code
     * pair "02", "01", or SEARCH_VEHICLE.
     */
    fun findDevice() {
        if (null != currentBikeInfo) {
            uploadJEvent("find_click", JSONObject())
            if (connect.value == true) {
                if (currentBikeInfo?.type == 0) {
                    sendCommand(NomalCommand.DeviceFindBike)
                } else if (currentBikeInfo?.type == 1) {
                    sendComment("02", "01")
                }
            } else {
                val devices = App.getInstance().userDevice
                val device =
                    devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
                if (device != null) {
                    val boxCode = device.boxCode
                    if ((boxCode?.length ?: 0) > 0) {
                        sendExec(DeviceCommands.SEARCH_VEHICLE)
                    } else {
                        Toast.makeText(
                            App.getInstance(),
                            App.getInstance().getString(R.string.device_not_connect),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    Toast.makeText(
                        App.getInstance(),
                        App.getInstance().getString(R.string.device_not_connect),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }

    /**
     * Fire-and-forget; the response handler is empty.
     */
    fun userCertification() = launch {
        apiDSL {
            onRequest {
                userCertificationRequest()
            }
            onResponse {
            }
        }
    }


    /**
     * Posts the update info only when the server's versionCode is strictly higher; for example, 42
     * against an installed 41 posts it, and 41 against 41 posts nothing.
     */
    fun getNewVersion() = launch {
        apiDSL {
            onRequest {
                getNewVersionRequest()
            }
            onResponse {
                val gson = Gson()
                val data = gson.fromJson<AboutUsViewModel.AppUpdateInfo>(
                    gson.toJson(it.data as LinkedTreeMap<*, *>),
                    AboutUsViewModel.AppUpdateInfo::class.java
                )
                val installedVersionCode = repository.getAppVersionCode(App.instance())
                if (data.versionCode > installedVersionCode) {
                    updateInfo.postValue(data)
                }
            }
        }
    }

    /**
     * Any failure, such as a missing inviteUserPhone key (null cast to String) or data that isn't
     * a map, is swallowed and nothing is posted.
     */
    fun getInviteInfo() = launch {
        apiDSL {
            onRequest {
                getInviteInfoRequest()
            }
            onResponse {
                try {
                    if (it.data != null && !(it.data as LinkedTreeMap<*, *>).isEmpty()) {
                        invitePhone.postValue((it.data as LinkedTreeMap<*, *>)["inviteUserPhone"] as String)
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Only an accepted invite reloads vehicles, after the delay in reloadUserVehiclesAfterDelay; a
     * declined one changes nothing locally.
     */
    fun activeInvite(accept: Boolean) = launch {
        apiDSL {
            onRequest {
                activeInviteRequest(accept)
            }
            onResponse {
                if (accept) {
                    viewModelScope.launch {
                        reloadUserVehiclesAfterDelay()
                    }
                }
            }
        }
    }

    /**
     * Polls device state only for bikes whose entry has a boxCode. refreshLocation controls
     * whether a GPS fix may be posted. connectStatus is always posted, and battery, acc and lock
     * are posted conditionally.
     */
    fun getDeviceState(refreshLocation: Boolean? = true) {
        val devices = App.getInstance().userDevice
        val device =
            devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        if (device != null) {
            val boxCode = device.boxCode
            if ((boxCode?.length ?: 0) > 0) {
                apiDSL {
                    onRequest {
                        deviceStateRequest()
                    }
                    onResponse {
                        it.data?.let { data ->
                            val jsonData = Gson().toJson(data)
                            val type = object : TypeToken<DeviceStateHome>() {}.type
                            try {
                                val deviceState = Gson().fromJson<DeviceStateHome>(jsonData, type)
                                if (refreshLocation == true) {
                                    // A new fix is posted only when it lies more than 50 m from
                                    // the last posted one, which keeps map observers from reacting
                                    // to GPS jitter.
                                    deviceState.gpsLocation?.let { if (isDistanceMoreThan(it)) gpsLocation.postValue(it) }

                                }
                                // When the device is disconnected or sends no batteries, the empty
                                // branch leaves batteryInfo holding its last value.
                                if (deviceState.batteryInfos.isNullOrEmpty() || deviceState.connectStatus.toString() != "true") {
                                } else {
                                    batteryInfo.postValue(deviceState.batteryInfos)
                                }
                                connectStatus.postValue(deviceState.connectStatus.toString() == "true")
                                // acc and lock are left alone while a remote command is pending
                                if (isSendCommand) {

                                } else {
                                    acc.postValue(deviceState.accOn.toString() == "true")
                                    lock.postValue(deviceState.lock.toString() == "true")
                                }
                            } catch (e: Exception) {
                            }
                        } ?: run {
                            // A success response with null data is only printed; no field is
                            // touched.
                            println("Error: Data is null despite success code.")
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the straight-line distance from the last posted gpsLocation to other
     * exceeds threshold metres. Missing or unparseable coordinates become 0.0, so the first call,
     * with nothing posted yet, measures from 0,0 and almost any real fix returns true. For
     * example, 30 m returns false and 80 m returns true.
     */
    fun isDistanceMoreThan(other: BaseRepository.GpsLocation, threshold: Float = 50f): Boolean {
        val startLat = gpsLocation.value?.latitude?.toDoubleOrNull() ?: 0.0
        val startLng = gpsLocation.value?.longitude?.toDoubleOrNull() ?: 0.0
        val endLat = other.latitude?.toDoubleOrNull() ?: 0.0
        val endLng = other.longitude?.toDoubleOrNull() ?: 0.0

        // Location.distanceBetween writes the distance in metres into results[0].
        val results = FloatArray(1)
        try {
            Location.distanceBetween(startLat, startLng, endLat, endLng, results)
            return results[0] > threshold
        } catch (e: Exception) {
            // Bad input that makes distanceBetween throw counts as not moved.
            return false
        }
    }


    /**
     * Loads travel data only when the bike has a vehicleUserId and its cached plan for this mac
     * has state 2; otherwise no request is made.
     */
    fun loadTravelData() = launch {
        val devices = App.getInstance().userDevice
        val device =
            devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        if (device != null) {
            val vehicleUserId = device.vehicleUserId
            if ((vehicleUserId?.length ?: 0) > 0) {
                val combo = App.getInstance().getCombo(currentBikeInfo?.mac.toString())
                if (combo != null && combo.state == 2) {
                    apiDSL {
                        onRequest {
                            TravelDataCall(this@HomeViewModel)()
                        }
                        onResponse {
                            it.data?.let { data ->
                                val jsonData = Gson().toJson(data)
                                val type = object : TypeToken<BaseRepository.TravelData>() {}.type
                                try {
                                    val travel = Gson().fromJson<BaseRepository.TravelData>(jsonData, type)
                                    travelData.postValue(travel)
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs at most once per calendar day. The LAST_RIDE stamp is written only on success, so a
     * failed request is retried on the next call the same day.
     */
    fun dailyRide() = launch {
        val lastRide = PreferencesUtil.getString(App.getInstance(), PreferencesUtil.LAST_RIDE, "")
        val today = StringUtils.formatTimestampToDateTime(System.currentTimeMillis(), "yyyy-MM-dd")
        if (lastRide != today) {
            apiDSL {
                onRequest {
                    dailyRideRequest()
                }
                onResponse {
                    PreferencesUtil.putString(
                        App.getInstance(),
                        PreferencesUtil.LAST_RIDE,
                        StringUtils.formatTimestampToDateTime(
                            System.currentTimeMillis(), "yyyy-MM-dd"
                        )
                    )
                }
            }
        }
    }

    /**
     * Sends a server-side command only for a bike whose entry has a boxCode; without one the call
     * does nothing.
     */
    fun sendExec(deviceCommand: DeviceCommands.DeviceCommand) = launch {
        val devices = App.getInstance().userDevice
        val device =
            devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        if (device != null) {
            val boxCode = device.boxCode
            if ((boxCode?.length ?: 0) > 0) {
                apiDSL {
                    onRequest {
                        SendExecCall(this@HomeViewModel, deviceCommand)()
                    }
                    onResponse {
                        // Set once the server accepts the command; SendExecDelay clears it 10 s
                        // after the latest command, so getDeviceState skips acc and lock meanwhile.
                        isSendCommand = true
                        resetCommandJob?.cancel()
                        resetCommandJob = viewModelScope.launch {
                            SendExecDelay(this@HomeViewModel)(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs a vehicleUserId. After success it refreshes the vehicle list through
     * refreshUserVehiclesAfterDelay instead of updating local state directly.
     */
    fun setSaddleLock(lock: Boolean) = launch {
        val devices = App.getInstance().userDevice
        val device =
            devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        if (device != null) {
            val vehicleUserId = device.vehicleUserId
            if ((vehicleUserId?.length ?: 0) > 0) {
                apiDSL {
                    onRequest {
                        saddleLockRequest(lock)
                    }
                    onResponse {
                        viewModelScope.launch {
                            refreshUserVehiclesAfterDelay()
                        }
                    }

                }
            }
        }

    }

    /**
     * Stores the raw vehicle JSON under DEVICES before parsing. It then merges capabilities from
     * the old App.userDevice, replaces App.userDevice, updates bikeInfo and posts the list. A
     * response whose data is not a JSON array fails at the ArrayList cast.
     */
    fun getUserVehicles() = launch {
        apiDSL {
            onRequest {
                UserVehiclesCall(this@HomeViewModel)()
            }
            onResponse {
                PreferencesUtil.putString(
                    App.getInstance(),
                    PreferencesUtil.DEVICES,
                    Gson().toJson(it.data as ArrayList<*>)
                )
                val type = object : TypeToken<MutableList<BindBo>>() {}.type
                val bindBoList = Gson().fromJson<MutableList<BindBo>>(Gson().toJson(it.data as ArrayList<*>), type)
                // apply changes the parsed BindBo objects themselves, so bindBos and bindBoList
                // hold the same instances, and the list posted to devices carries the merged
                // flags.
                val bindBos = bindBoList.map { bindBo ->
                    bindBo.apply {
                        val userDevice =
                            App.getInstance().userDevice?.firstOrNull { it.alarmCode == bindBo.alarmCode }
                        // capabilities are carried over from the locally known device
                        if (userDevice != null) {
                            // == true turns a null capability into false rather than keeping it
                            // null.
                            supportEdge = userDevice.supportEdge == true
                            supportOta = userDevice.supportOta == true
                            supportLight = userDevice.supportLight == true
                            supportPass = userDevice.supportPass == true
                            ability = userDevice.ability
                        }
                    }
                }
                App.getInstance().userDevice = bindBos
                // An empty vehicle list clears bikeInfo. A non-empty list makes the first bike
                // current when none is (as ChooseDeviceActivity builds it), else refreshes it.
                if (bindBoList.isEmpty()) {
                    bikeInfo = null
                } else if (currentBikeInfo == null) {
                    val bo = bindBoList[0]
                    bikeInfo = BikeInfo().apply {
                        bindBo = bo
                        // Supplier "BB" selects type 1, the sendComment path; every other supplier
                        // is type 0, and only type 0 gets the stored password.
                        this.type = if (bo.supplier == "BB") 1 else 0
                        if (this.type == 0) password = bo.password
                        bikeRssiInfo = BikeRssiInfo().apply { mac = bo.alarmCode }
                        // The id is only the current time in milliseconds, not taken from the
                        // server.
                        bike_id = System.currentTimeMillis()
                        bike_name = bo.modelName
                        mac = bo.alarmCode
                        // A true mainTag becomes owner_flag 1, and false becomes 0.
                        owner_flag = if (bo.mainTag) 1 else 0
                    }
                } else {
                    // return@forEach ends only the current iteration. If no alarmCode matches the
                    // current mac, bikeInfo is left unchanged.
                    bindBoList.forEach { bo ->
                        if (bo.alarmCode == currentBikeInfo?.mac) {
                            bikeInfo = currentBikeInfo?.apply {
                                bindBo = bo
                            }
                            return@forEach
                        }
                    }
                }
                devices.postValue(bindBoList)
            }
        }
    }

    /**
     * activeStatisticsRequest runs on every call; dailyLoginRequest runs only when LAST_ACTIVE is
     * not today. Both responses write the same LAST_ACTIVE stamp, so whichever succeeds first on a
     * day stops later daily-login requests that day.
     */
    fun activeStatistics() {
        launch {
            apiDSL {
                onRequest {
                    activeStatisticsRequest()
                }
                onResponse {
                    PreferencesUtil.putString(
                        App.getInstance(),
                        PreferencesUtil.LAST_ACTIVE,
                        StringUtils.formatTimestampToDateTime(
                            System.currentTimeMillis(), "yyyy-MM-dd"
                        )
                    )
                }
            }

        }
        val lastActive = PreferencesUtil.getString(App.getInstance(), PreferencesUtil.LAST_ACTIVE, "")
        val today = StringUtils.formatTimestampToDateTime(System.currentTimeMillis(), "yyyy-MM-dd")
        if (lastActive != today) {
            launch {
                apiDSL {
                    onRequest {
                        dailyLoginRequest()
                    }
                    onResponse {
                        PreferencesUtil.putString(
                            App.getInstance(),
                            PreferencesUtil.LAST_ACTIVE,
                            StringUtils.formatTimestampToDateTime(
                                System.currentTimeMillis(), "yyyy-MM-dd"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * When data is present, a ComboBean is built from its state and a date, then cached in
     * App.combo and posted. When data is null, the fallback is state -1 with date 0.
     */
    fun getUserCombo() {
        launch {
            apiDSL {
                onRequest {
                    UserComboCall(this@HomeViewModel)()
                }
                onResponse {
                    if (it.data != null && it.data.toString().length > 0) {
                        val gson = Gson()
                        val data = gson.fromJson<VehicleComboData>(
                            gson.toJson(it.data as LinkedTreeMap<*, *>),
                            VehicleComboData::class.java
                        )
                        val comboBean = ComboBean(
                            currentBikeInfo?.mac,
                            data.state,
                            if (data.state == 3) data.expireDate else data.endDate,
                        )
                        App.getInstance().combo = comboBean
                        // SHOW_PICK_COMBO is cleared only when it is currently true and the server
                        // reports a real plan (state other than -1).
                        if (PreferencesUtil.getBoolean(App.getInstance(), PreferencesUtil.SHOW_PICK_COMBO, false) && data.state != -1) {
                            PreferencesUtil.putBoolean(App.getInstance(), PreferencesUtil.SHOW_PICK_COMBO, false)
                        }
                        combo.postValue(comboBean)
                    } else {
                        val comboBean = ComboBean(currentBikeInfo?.mac, -1, 0L)
                        App.getInstance().combo = comboBean
                        combo.postValue(comboBean)
                    }
                }
            }
        }
    }

    /**
     * Needs a vehicleUserId. If a plan is already cached for this mac, it goes straight to
     * getUserCombo. Otherwise the prep call's hasPickUpCombo decides between getUserCombo and
     * posting a state -1 plan.
     */
    fun getUserComboPrep() {
        val devices = App.getInstance().userDevice
        val device =
            devices?.firstOrNull { it.alarmCode == currentBikeInfo?.mac }
        if (device != null) {
            val vehicleUserId = device.vehicleUserId
            if ((vehicleUserId?.length ?: 0) > 0) {
                if (App.getInstance().getCombo(currentBikeInfo?.mac.toString()) != null) {
                    getUserCombo()
                } else {
                    launch {
                        apiDSL {
                            onRequest {
                                UserComboPrepCall(this@HomeViewModel)()
                            }
                            onResponse {
                                val data = it.data as LinkedTreeMap<*, *>
                                // The value is cast straight to Boolean, so a missing key throws
                                // rather than being read as false.
                                if (data["hasPickUpCombo"] as Boolean) {
                                    getUserCombo()
                                } else {
                                    val comboBean = ComboBean(currentBikeInfo?.mac, -1, 0)
                                    App.getInstance().combo = comboBean
                                    combo.postValue(comboBean)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    val experience = MutableLiveData<Int>()
    /**
     * Skipped while no TOKEN is stored; of the parsed response, only experience is posted.
     */
    fun getUserExperience() = launch {
        val token = PreferencesUtil.getString(App.getInstance(), PreferencesUtil.TOKEN, "")
        if (token.length > 0) {
            apiDSL {
                onRequest {
                    UserExperienceCall(this@HomeViewModel)()
                }
                onResponse {
                    val gson = Gson()
                    val data = gson.fromJson<UserExperience>(
                        gson.toJson(it.data as LinkedTreeMap<*, *>),
                        UserExperience::class.java
                    )
                    experience.postValue(data.experience)
                }
            }
        }
    }
}
