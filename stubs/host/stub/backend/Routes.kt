// Route table of the backend stand-in: one small handler per endpoint of the app's ApiService.
package stub.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.random.Random

class Route(val auth: Boolean, val handler: (Call) -> Any?)

private val st get() = BackendStub.state
private const val DAY = 86_400_000L
private fun now() = System.currentTimeMillis()
private fun fail(msg: String): Nothing = throw Fail(1002, msg)
private fun <T> page(list: List<T>, c: Call) = c.query["pageSize"]?.firstOrNull()?.toInt()?.let { size ->
    list.drop((c.query["current"]?.firstOrNull()?.toInt() ?: 0) * size).take(size)
} ?: list

val routes = HashMap<String, Route>().apply {
    fun GET(path: String, auth: Boolean = true, h: (Call) -> Any?) = put("GET $path", Route(auth, h))
    fun POST(path: String, auth: Boolean = true, h: (Call) -> Any?) = put("POST $path", Route(auth, h))
    val acc = "userCenter/account/"
    val vu = "smartBike/vehicle/vehicleUser/"
    val share = "smartBike/vehicle/vehicleSharing/"
    val travel = "smartBike/vehicle/userTravel/"
    val order = "smartBike/vehicle/order/app/"
    val exp = "activity/smartBikeExperience/app/"

    // account and user
    fun login(u: User, isNew: Boolean): Any {
        val token = mapOf("accessToken" to st.token(), "refreshToken" to st.token())
        st.access[token["accessToken"]!!] = u.userId
        st.refresh[token["refreshToken"]!!] = u.userId
        return mapOf("isNewUser" to isNew, "token" to token, "userInfo" to st.userInfo(u))
    }
    // One-tap mobile login is not imitated: it always answers code 1002, so only the SMS routes
    // can sign a caller in.
    POST("${acc}userMobileLogin", false) { fail("一键登录失败，请使用验证码登录") }
    POST("${acc}smsCode/app/send", false) { c ->
        val phone = BackendStub.decrypt(c.b("code"))["phone"].asString
        val left = st.sms[phone]?.let { 60 - (now() - it.sentAt) / 1000 } ?: 0
        if (left > 0) throw Fail(2501, "验证码已发送，请稍后再试", left)
        val code = "%06d".format(Random.nextInt(1_000_000))
        st.sms[phone] = Sms(code, now())
        // No SMS is sent; the code is only printed and kept in state, where
        // BackendStub.lastSmsCode reads it back.
        println("[backend] 短信验证码 $phone: $code")
        null
    }
    POST("${acc}smsCode/app/login", false) { c ->
        val bo = BackendStub.decrypt(c.b("code"))
        val phone = bo["phone"].asString
        val sms = st.sms[phone]
        if (sms == null || sms.code != bo["smsCode"]?.asString || now() - sms.sentAt > 300_000) fail("验证码错误")
        st.sms.remove(phone)
        val user = st.users.values.find { it.phone == phone }
        if (user != null) login(user, false) else {
            val u = User(st.id().toInt(), phone, "用户" + phone.takeLast(4))
            st.users[u.userId] = u
            login(u, true)
        }
    }
    GET("${acc}token/updateAccessToken", false) { c ->
        val refresh = c.headers["refreshtoken"] ?: ""
        val userId = st.refresh[refresh] ?: throw Fail(2101, "登录已过期，请重新登录")
        val token = st.token()
        st.access[token] = userId
        mapOf("accessToken" to token, "refreshToken" to refresh)
    }
    // Push registration only stores the id on the user, and the receive route below does nothing;
    // no push service is called.
    POST("messageNotice/jiguangPush/setAlias") { c -> c.me.registrationId = c.b("registrationId"); null }
    POST("messageNotice/jiguangPush/receiveMessage") { null }
    POST("${acc}userLogoff") { c ->
        st.access.values.removeIf { it == c.me.userId }
        st.refresh.values.removeIf { it == c.me.userId }
        null
    }
    POST("userCenter/user/userDeregister") { c ->
        val id = c.me.userId
        st.bindings.filter { it.userId == id }.forEach { st.removeBinding(it) }
        st.shares.removeIf { it.userId == id }
        st.access.values.removeIf { it == id }
        st.refresh.values.removeIf { it == id }
        st.users.remove(id)
        null
    }
    GET("userCenter/user/userSimpleInfo") { c ->
        val u = st.users[c.q("userId").toInt()] ?: fail("该用户不存在")
        mapOf("userId" to u.userId, "nickName" to u.nickName, "iconUrl" to u.iconUrl, "userPhone" to u.phone, "brand" to "xdao",
            "province" to u.province, "city" to u.city, "county" to u.county, "sex" to u.sex, "birthday" to u.birthday,
            "bikeUserCityName" to u.city, "function" to null)
    }
    POST("userCenter/user/updateUserInfo") { c ->
        val u = c.me
        c.body.entrySet().forEach { (k, v) ->
            when (k) {
                "iconUrl" -> u.iconUrl = v.asString
                "nickName" -> u.nickName = v.asString
                "province" -> u.province = v.asString
                "city" -> u.city = v.asString
                "county" -> u.county = v.asString
                "sex" -> u.sex = v.asInt
                "birthday" -> u.birthday = v.asString
            }
        }
        null
    }
    GET("userCenter/user/getUserInfoByPhone") { c ->
        st.users.values.find { it.phone == c.q("phone") }?.let { st.userInfo(it) } ?: fail("该用户未注册")
    }
    GET("userCenter/userCertification") { null }
    GET("versionManager/appVersion/checkVersionUpdate", false) { st.static["appVersion"] }

    // vehicles and binding
    GET("${vu}bindVehicles") { c ->
        val me = c.me.userId
        st.bindings.filter { it.userId == me }.map { st.bindBo(it, null) } + st.shares.filter { it.userId == me && it.accepted }
            .map { s -> st.bindBo(st.bindings.first { it.vehicleUserId == s.vehicleUserId }, s) }
    }
    POST("${vu}bindByAlarmCode") { c ->
        val v = st.vehicleByMac(c.body["bleMac"]?.asString ?: c.b("alarmCode")) ?: fail("未找到该车辆，请确认车辆信息")
        val bound = st.bindings.find { it.bleMac == v.bleMac }
        if (bound != null && bound.userId != c.me.userId) fail("该车辆已被其他用户绑定")
        val b = bound ?: Binding(st.id(), c.me.userId, v.bleMac, c.b("alarmCode"), boxCode = v.boxCode, bindDate = now()).also { st.bindings += it }
        b.alarmIdentifyCode = c.body["alarmIdentifyCode"]?.takeIf { !it.isJsonNull }?.asString ?: b.alarmIdentifyCode
        b.saddleLock = c.bool("saddleLock") ?: b.saddleLock
        b.password = c.body["password"]?.takeIf { !it.isJsonNull }?.asString ?: b.password
        st.bindBo(b, null)
    }
    POST("${vu}unBindByAlarmCode") { c ->
        st.removeBinding(st.bindings.find { it.userId == c.me.userId && macKey(it.alarmCode) == macKey(c.b("alarmCode")) } ?: fail("未找到该车辆"))
        null
    }
    POST("${vu}editDeviceName") { c -> st.binding(c.me, c.b("vehicleUserId")).deviceName = c.b("deviceName"); null }
    GET("smartBike/vehicle/deviceManagement/queryAlarmBySn") { c ->
        st.vehicles.find { it.sn.equals(c.q("sn"), true) }?.let { mapOf("bleMac" to it.bleMac) } ?: JsonObject()
    }
    GET("${vu}findVehicleByBleMac") { c ->
        val v = st.vehicleByMac(c.q("bleMac")) ?: fail("未找到该车辆，请确认车辆信息")
        mapOf("boxDeviceId" to v.boxCode, "modelName" to v.modelName, "modelImgUrl" to v.imgUrl)
    }
    POST("${vu}setValueAfterConnectBluetooth") { c ->
        val b = st.binding(c.me, c.b("vehicleUserId"))
        b.alarmIdentifyCode = c.body["alarmIdentifyCode"]?.asString
        b.saddleLock = c.bool("saddleLock")
        b.trunkLock = c.bool("trunkLock")
        null
    }
    GET("${vu}getVehicleControInfo") { c ->
        mapOf("comboControTag" to (st.vehicles.find { it.frameNo == c.q("frameNo") }?.boxCode != null))
    }
    GET("smartBike/vehicle/vehicleAbility/web/listAll", false) { st.static["abilities"] }

    // 4G box and remote state
    fun box(c: Call) = st.binding(c.me, c.q("vehicleUserId")).boxCode?.let { st.boxes[it] } ?: fail("未绑定4G设备")
    GET("smartBike/vehicle/vehicleStatus/getDeviceStatusByFields") { c ->
        val box = box(c)
        val all = mapOf("accOn" to "${box.accOn}", "lock" to "${box.lock}", "connectStatus" to "${box.online}",
            "gpsLocation" to mapOf("height" to "0", "date" to "${now()}", "speed" to "0", "latitude" to "${box.latitude}",
                "updateDate" to "${now()}", "angle" to "0", "longitude" to "${box.longitude}"),
            "batteryInfos" to box.batteries)
        all.filterKeys { c.query["fields"]?.contains(it) ?: true }
    }
    POST("smartBike/vehicle/VehicleCommand/V2/sendExec") { c ->
        val b = st.binding(c.me, c.b("vehicleUserId"))
        val box = b.boxCode?.let { st.boxes[it] } ?: fail("未绑定4G设备")
        if (!box.online) fail("设备不在线")
        // Commands only change the in-memory box flags or count finds; nothing reaches a device,
        // and an instruct number not listed here is accepted with no change.
        when (c.b("instruct").toInt()) {
            0, 6 -> box.lock = true
            1 -> box.lock = false
            2 -> box.accOn = true
            3 -> box.finds++
            4, 7 -> box.accOn = false
            20 -> { box.lock = true; box.accOn = false }
            21 -> box.lock = false
        }
        null
    }
    POST("smartBike/vehicle/deviceManagement/app/bind4GDevice") { c ->
        val b = st.binding(c.me, c.b("vehicleUserId"), owner = true)
        val sn = c.b("boxDeviceSn")
        if (sn !in st.boxes) fail("未找到该4G设备")
        if (st.bindings.any { it.boxCode == sn && it.bleMac != b.bleMac }) fail("该4G设备已被绑定")
        b.boxCode = sn
        null
    }
    POST("smartBike/vehicle/deviceManagement/app/unBind4GDevice") { c ->
        st.binding(c.me, c.b("vehicleUserId"), owner = true).boxCode = null
        null
    }
    GET("smartBike/telemetryStream/deviceConfig/getGpsSwitchConfig") { c ->
        val id = c.q("deviceId")
        st.gpsConfigs[id] ?: mapOf("deviceId" to id, "locationEnabled" to true, "alarmLocationEnabled" to true,
            "trajectoryEnabled" to true, "frameNo" to st.vehicles.find { it.boxCode == id }?.frameNo)
    }
    POST("${vu}gpsSwitchConfig") { c -> st.gpsConfigs[c.b("deviceId")] = c.body; null }
    GET("smartBike/telemetryStream/deviceInfo/getDeviceBaseInfo") { c ->
        mapOf("softVersion" to (st.boxes[c.q("deviceId")] ?: fail("未找到该4G设备")).softVersion)
    }
    GET("iotDeviceManager/comboCard/app/getSimCardInfo") { c ->
        val box = st.vehicles.find { it.frameNo == c.q("frameNo") }?.boxCode?.let { st.boxes[it] } ?: fail("未找到SIM卡信息")
        mapOf("imei" to box.imei, "iccid" to box.iccid)
    }

    // OTA
    GET("iotDeviceManager/ota/checkSmartBikeOta") { c ->
        val ota = st.static.getAsJsonObject("ota")
        val box = st.boxes[c.q("boxCode")]
        mapOf("device4GSoftVersion" to box?.softVersion, "device4GHardwareVersion" to box?.hardwareVersion,
            "device4GOta" to if (box == null) emptyList() else ota.getAsJsonArray("device4GOta").filter { it.asJsonObject["version"].asString != box.softVersion },
            "deviceBluetoothOta" to ota.getAsJsonArray("deviceBluetoothOta").filter { it.asJsonObject["version"].asString != c.q("deviceBluetoothNowVersion") })
    }
    GET("iotDeviceManager/bbFileManagement/getUploadFile") { c ->
        st.static.getAsJsonObject("ota").getAsJsonArray("bb").map { it.asJsonObject }
            .find { it["deviceType"].asString.equals(c.q("hexadecimalCheckCode"), true) } ?: fail("暂无升级包")
    }
    // The upgrade takes effect at once by copying the matched package's version into softVersion;
    // no file is sent to any device.
    POST("iotDeviceManager/ota/device4GOta") { c ->
        val box = st.boxes[c.b("boxCode")] ?: fail("未找到该4G设备")
        val key = c.body.getAsJsonArray("fileInfoList")[0].asJsonObject["objectKey"].asString
        val pkg = st.static.getAsJsonObject("ota").getAsJsonArray("device4GOta").map { it.asJsonObject }
            .find { p -> p.getAsJsonArray("fileInfoList").any { it.asJsonObject["objectKey"].asString == key } } ?: fail("升级包不存在")
        box.softVersion = pkg["version"].asString
        null
    }

    // family sharing
    GET("${share}userVehicleUserSharing") { c ->
        val b = st.binding(c.me, c.q("vehicleUserId"))
        val owner = st.users[b.userId]!!
        mapOf("id" to b.vehicleUserId, "userId" to owner.userId, "vehicleUserSharingUserId" to owner.userId, "userPhone" to owner.phone,
            "userNickName" to owner.nickName, "membersUsers" to st.shares.filter { it.vehicleUserId == b.vehicleUserId }.map { s ->
                st.userInfo(st.users[s.userId]!!) + mapOf("positioningState" to s.positioningState, "viewTrajectoryState" to s.viewTrajectoryState)
            })
    }
    fun member(c: Call) = st.users.values.find { it.phone == c.b("memberUserPhone") } ?: fail("该用户未注册")
    POST("${share}app/addVehicleUserSharingMember") { c ->
        val b = st.binding(c.me, c.b("vehicleUserId"), owner = true)
        val m = member(c)
        if (m.userId == c.me.userId) fail("不能添加自己")
        if (st.shares.any { it.vehicleUserId == b.vehicleUserId && it.userId == m.userId }) fail("该用户已是成员")
        st.shares += Share(b.vehicleUserId, m.userId, c.bool("positioningState") ?: false, c.bool("viewTrajectoryState") ?: false,
            c.body["password"]?.asString ?: "", false)
        null
    }
    POST("${share}updateVehicleUserSharing") { c ->
        val b = st.binding(c.me, c.b("vehicleUserId"), owner = true)
        val id = c.body["userId"]?.asInt?.takeIf { it != 0 } ?: member(c).userId
        val s = st.shares.find { it.vehicleUserId == b.vehicleUserId && it.userId == id } ?: fail("该用户不是成员")
        s.positioningState = c.bool("positioningState") ?: s.positioningState
        s.viewTrajectoryState = c.bool("viewTrajectoryState") ?: s.viewTrajectoryState
        s.password = c.body["password"]?.asString ?: s.password
        null
    }
    POST("${share}app/removeVehicleUserSharingMember") { c ->
        val b = st.binding(c.me, c.b("vehicleUserId"), owner = true)
        st.shares.removeIf { it.vehicleUserId == b.vehicleUserId && it.userId == c.b("memberUserId").toInt() }
        null
    }
    POST("${share}quitVehicleUserSharingMember") { c ->
        st.shares.removeIf { it.vehicleUserId == c.b("vehicleUserId") && it.userId == c.me.userId }
        null
    }
    GET("${share}inviteInfo") { c ->
        st.shares.find { it.userId == c.me.userId && !it.accepted }?.let { s ->
            mapOf("inviteUserPhone" to st.users[st.bindings.first { it.vehicleUserId == s.vehicleUserId }.userId]!!.phone)
        } ?: JsonObject()
    }
    POST("${share}activationVehicleUserSharing") { c ->
        val pending = st.shares.filter { it.userId == c.me.userId && !it.accepted }
        if (c.bool("acceptState") == true) pending.forEach { it.accepted = true } else st.shares.removeAll(pending)
        null
    }

    // remote keys
    GET("smartBike/vehicle/telecontrolKey/getKeys") { c -> st.keys[st.binding(c.me, c.q("vehicleUserId")).vehicleUserId] ?: JsonArray() }
    POST("smartBike/vehicle/telecontrolKey/updateKeys") { c ->
        st.keys[st.binding(c.me, c.b("vehicleUserId")).vehicleUserId] = c.body.getAsJsonArray("telecontrolKeys")
        null
    }
    POST("smartBike/vehicle/telecontrolKey/updateOneKey") { c ->
        val list = st.keys.getOrPut(st.binding(c.me, c.b("vehicleUserId")).vehicleUserId) { JsonArray() }
        val key = c.body.getAsJsonObject("telecontrolKey")
        list.indexOfFirst { it.asJsonObject["id"] == key["id"] }.let { if (it < 0) list.add(key) else list.set(it, key) }
        null
    }

    // trips
    fun trips(c: Call): List<Trip> {
        val box = st.binding(c.me, c.q("vehicleUserId")).boxCode ?: return emptyList()
        return st.trips.filter { it.boxCode == box }.sortedByDescending { it.startDate }
    }
    fun millis(t: Trip): Long = t.parts?.sumOf { millis(it) } ?: (t.endDate - t.startDate)
    fun kmh(t: Trip) = if (millis(t) == 0L) 0.0 else Math.round(t.distance * 36_000.0 / millis(t)) / 10.0
    GET("${travel}app/list") { c ->
        val month = trips(c).filter { day(it.startDate).startsWith(c.q("monthCode")) }
        mapOf("items" to page(month, c).map { t ->
            mapOf("id" to t.id, "dayCode" to day(t.startDate), "duration" to millis(t), "distance" to t.distance, "speed" to kmh(t),
                "mergeState" to if (t.parts != null) 2 else 0, "startDate" to t.startDate, "endDate" to t.endDate,
                "dailyTotalDistance" to month.filter { day(it.startDate) == day(t.startDate) }.sumOf { it.distance })
        })
    }
    GET("${travel}monthStatistics") { c ->
        val month = trips(c).filter { day(it.startDate).startsWith(c.q("month")) }
        val time = month.sumOf { millis(it) }
        val dist = month.sumOf { it.distance }
        mapOf("duration" to time, "distance" to dist, "speed" to if (time == 0L) 0.0 else Math.round(dist * 36_000.0 / time) / 10.0,
            "times" to month.size, "dailyStatistics" to month.groupBy { day(it.startDate) }
                .map { (d, l) -> mapOf("date" to d, "distance" to l.sumOf { it.distance }) })
    }
    GET("${travel}userTravelData") { c ->
        val list = trips(c)
        val latest = list.firstOrNull()
        val bound = st.binding(c.me, c.q("vehicleUserId")).bindDate
        mapOf("bandDays" to (now() - bound) / DAY + 1, "travelDays" to list.map { day(it.startDate) }.distinct().size,
            "duration" to list.sumOf { millis(it) }, "distance" to list.sumOf { it.distance },
            "maxDistance" to (list.maxOfOrNull { it.distance } ?: 0), "maxDuration" to (list.maxOfOrNull { millis(it) } ?: 0),
            "latestDistance" to (latest?.distance ?: 0), "todayDistance" to list.filter { day(it.startDate) == day(now()) }.sumOf { it.distance },
            "latestStartDate" to (latest?.startDate ?: 0), "latestDuration" to (latest?.let { millis(it) } ?: 0), "travelTimes" to list.size)
    }
    fun trip(c: Call, id: String): Trip {
        val boxes = st.bindings.filter { b -> b.userId == c.me.userId || st.shares.any { it.vehicleUserId == b.vehicleUserId && it.userId == c.me.userId } }
            .mapNotNull { it.boxCode }
        return st.trips.find { it.id == id && it.boxCode in boxes } ?: fail("行程不存在")
    }
    GET("${travel}getTravelFileById") { c -> mapOf("trailFiles" to trip(c, c.q("userTravelId")).files.map { mapOf("path" to it) }) }
    // These temporary keys are random tokens, not cloud IAM credentials, so they cannot sign real
    // storage requests.
    val ak: (Call) -> Any = { mapOf("access" to st.token(), "secret" to st.token(), "securitytoken" to st.token()) }
    GET("systemConfig/hwCloudIam/getTravelFileTemporaryAk", h = ak)
    GET("systemConfig/hwCloudIam/getBucketTemporaryAk", h = ak)
    POST("${travel}mergeTravel") { c ->
        val parts = c.body.getAsJsonArray("ids").map { trip(c, it.asString) }.sortedBy { it.startDate }
        if (parts.size < 2) fail("请选择至少两段行程")
        st.trips.removeAll(parts)
        st.trips += Trip(st.id(), parts[0].boxCode, parts.first().startDate, parts.maxOf { it.endDate }, parts.sumOf { it.distance },
            parts.flatMap { it.files }, parts)
        null
    }
    POST("${travel}deleteTravel") { c -> c.body.getAsJsonArray("ids").map { trip(c, it.asString) }.forEach { st.trips.remove(it) }; null }
    POST("${travel}splitTravel") { c ->
        val t = trip(c, c.b("userTravelId"))
        st.trips.remove(t)
        st.trips += t.parts ?: fail("该行程不可拆分")
        null
    }

    // experience
    GET("${exp}userExperienceDetail") { c ->
        mapOf("todayIsSignIn" to (c.me.lastLogin == day(now())), "experience" to c.me.experience, "continuousSignDays" to c.me.signDays)
    }
    GET("${exp}userExperienceBills") { c -> mapOf("items" to page(st.bills[c.me.userId] ?: emptyList(), c)) }
    GET("${exp}dailyLogin") { c ->
        val u = c.me
        if (u.lastLogin != day(now())) {
            u.signDays = if (u.lastLogin == day(now() - DAY)) u.signDays + 1 else 1
            u.lastLogin = day(now())
            st.addBill(u, 5, 1, "每日登录")
        }
        null
    }
    GET("${exp}dailyAcc") { c ->
        val u = c.me
        if (u.lastRide != day(now())) {
            u.lastRide = day(now())
            st.addBill(u, 10, 2, "每日骑行")
        }
        null
    }
    GET("statistics/user/activeStatistics") { null }

    // service, stores, feedback
    GET("customerService/usageGuide/app/list", false) { c ->
        mapOf("items" to page(st.static.getAsJsonArray("faq").map { it.asJsonObject }
            .filter { q -> c.query["type"] == null || q["type"].asString == c.q("type") }, c))
    }
    GET("organizationCenter/store/app/nearestStores", false) { c ->
        val lat = c.q("latitude").toDouble()
        val lon = c.q("longitude").toDouble()
        val word = c.query["keyWord"]?.firstOrNull() ?: ""
        val category = c.query["serviceCategory"]?.firstOrNull() ?: ""
        st.static.getAsJsonArray("stores").map { it.asJsonObject.deepCopy() }
            .filter { s -> s["name"].asString.contains(word) || s["address"].asString.contains(word) }
            .filter { s -> category.isEmpty() || s.getAsJsonArray("serviceCategory").any { it.asString == category } }
            .onEach { it.addProperty("distance", Math.round(metres(lat, lon, it["latitude"].asDouble, it["longitude"].asDouble) / 100) / 10.0) }
            .sortedBy { it["distance"].asDouble }
    }
    POST("customerService/feedback/add") { c ->
        st.feedback += c.body.deepCopy().apply { addProperty("userId", c.me.userId); addProperty("createDate", now()) }
        null
    }

    // service plan, payment, orders
    fun combo(frameNo: String) = st.combos[frameNo]
    GET("${order}userComboPrepStatus") { c -> mapOf("hasPickUpCombo" to (combo(c.q("frameNo")) != null)) }
    GET("${order}userCombo") { c ->
        val b = st.binding(c.me, c.q("vehicleUserId"))
        val v = st.vehicle(b)
        val plan = combo(v.frameNo)
        mapOf("comboUserId" to (plan?.let { b.vehicleUserId.toLong() } ?: 0), "startDate" to (plan?.get(0) ?: 0),
            "endDate" to (plan?.get(1) ?: 0), "state" to when { plan == null -> -1; plan[1] > now() -> 2; else -> 3 },
            "imei" to (b.boxCode?.let { st.boxes[it]?.imei } ?: ""), "frameNo" to v.frameNo, "vehicleName" to (b.deviceName ?: v.modelName),
            "vehicleModelName" to v.modelName, "vehicleModelImgUrl" to v.imgUrl, "expireDate" to (plan?.get(1) ?: 0))
    }
    POST("${order}pick4GCombo") { c ->
        val b = st.binding(c.me, c.b("vehicleUserId"), owner = true)
        if (b.boxCode == null) fail("未绑定4G设备")
        val frameNo = st.vehicle(b).frameNo
        if (combo(frameNo) != null) fail("已领取过套餐")
        st.combos[frameNo] = longArrayOf(now(), now() + st.static["freeComboDays"].asLong * DAY)
        null
    }
    GET("smartBike/vehicle/priceTemplate/getModelPriceTemplate") { c ->
        st.static.getAsJsonArray("priceTemplates").find { it.asJsonObject["modelId"].asString == c.q("modelId") } ?: fail("该车型暂无套餐")
    }
    POST("${order}create") { c ->
        val b = st.binding(c.me, c.b("vehicleUserId"))
        val v = st.vehicle(b)
        val template = st.static.getAsJsonArray("priceTemplates").map { it.asJsonObject }
            .find { it["priceTemplateId"].asString == c.b("priceTemplateId") } ?: fail("套餐不存在")
        val price = template.getAsJsonArray("prices").map { it.asJsonObject }.find { it["days"].asString == c.b("days") } ?: fail("套餐不存在")
        val code = "SO" + now() + st.id()
        val amount = price["realMoney"].asDouble.toInt()
        st.orders += JsonObject().apply {
            addProperty("userId", c.me.userId); addProperty("frameNo", v.frameNo); addProperty("itemId", template["priceTemplateId"].asInt)
            addProperty("vehicleName", b.deviceName ?: v.modelName); addProperty("days", price["days"].asInt)
            addProperty("imei", b.boxCode?.let { st.boxes[it]?.imei } ?: ""); addProperty("payWay", c.b("payWay").toInt())
            addProperty("orderCode", code); addProperty("payState", 0); add("refundDate", null); addProperty("createDate", now())
            addProperty("paidPrice", amount); add("payDate", null)
        }
        // The payment answer is built locally: paySign is empty and the trade and prepay ids reuse
        // the order code, so no payment provider has signed it.
        mapOf("timestamp" to "${now() / 1000}", "nonceStr" to st.token(), "packageVal" to "Sign=WXPay", "signType" to "RSA",
            "paySign" to "", "tradeNo" to "out_trade_no=$code&total_amount=${amount / 100.0}", "amount" to amount,
            "prepayId" to "wx$code", "payCode" to code)
    }
    GET("settlementCenter/pay/checkPayOrder") { c ->
        val o = st.orders.find { it["orderCode"].asString == c.q("code") && it["userId"].asInt == c.me.userId } ?: fail("订单不存在")
        if (o["payState"].asInt != 1) fail("订单未支付")
        null
    }
    GET("${order}userOrders") { c ->
        mapOf("items" to page(st.orders.filter { it["userId"].asInt == c.me.userId }.reversed(), c))
    }
}
