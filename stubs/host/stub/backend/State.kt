// State of the backend stand-in (users, catalogue, bindings, trips, plans, orders ...), seeded from seed.json.
package stub.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.zip.GZIPOutputStream
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class User(
    var userId: Int = 0, var phone: String = "", var nickName: String = "", var iconUrl: String? = null,
    var sex: Int = 0, var birthday: String = "", var province: String = "", var city: String = "", var county: String = "",
    var registrationId: String? = null, var experience: Int = 0, var signDays: Int = 0,
    var lastLogin: String? = null, var lastRide: String? = null,
)

class Vehicle(
    var bleMac: String = "", var sn: String = "", var supplier: String = "BB", var frameNo: String = "",
    var modelId: String = "", var modelName: String = "", var seriesId: String = "", var seriesName: String = "",
    var imgUrl: String = "", var color: String = "", var brand: String = "xdao", var boxCode: String? = null,
    var materialCode: String = "", var capabilityCodes: List<String> = emptyList(), var ability: String = "",
    var supportEdge: Boolean = false, var supportLight: Boolean = false, var supportOta: Boolean = false, var supportPass: Boolean = false,
)

class Box(
    var boxCode: String = "", var imei: String = "", var iccid: String = "", var softVersion: String = "",
    var hardwareVersion: String = "", var latitude: Double = 0.0, var longitude: Double = 0.0,
    var accOn: Boolean = false, var lock: Boolean = true, var online: Boolean = true, var batteries: JsonArray = JsonArray(),
    var finds: Int = 0,
)

class Binding(
    var vehicleUserId: String = "", var userId: Int = 0, var bleMac: String = "", var alarmCode: String = "",
    var deviceName: String? = null, var saddleLock: Boolean? = null, var trunkLock: Boolean? = null,
    var alarmIdentifyCode: String? = null, var password: String? = null, var boxCode: String? = null, var bindDate: Long = 0,
)

class Share(val vehicleUserId: String, val userId: Int, var positioningState: Boolean, var viewTrajectoryState: Boolean,
            var password: String, var accepted: Boolean)

class Trip(val id: String, val boxCode: String, val startDate: Long, val endDate: Long, val distance: Long,
           val files: List<String>, val parts: List<Trip>? = null)

class Sms(val code: String, val sentAt: Long)

fun day(ms: Long, pattern: String = "yyyyMMdd"): String = SimpleDateFormat(pattern).format(Date(ms))

/** Metres between two points. */
fun metres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = Math.toRadians(1.0)
    val a = sin((lat2 - lat1) * r / 2).let { it * it } +
        cos(lat1 * r) * cos(lat2 * r) * sin((lon2 - lon1) * r / 2).let { it * it }
    return 6371000 * 2 * atan2(sqrt(a), sqrt(1 - a))
}

/** Upper-case hex of a MAC without separators. */
fun macKey(mac: String) = mac.replace(Regex("[:-]"), "").uppercase()

class State(seed: JsonObject) {
    private val gson = Gson()
    val users = LinkedHashMap<Int, User>()
    val vehicles = seed.list("vehicles", Vehicle::class.java)
    val boxes = seed.list("boxes", Box::class.java).associateBy { it.boxCode }
    val bindings = ArrayList<Binding>()
    val shares = ArrayList<Share>()
    val access = HashMap<String, Int>()
    val refresh = HashMap<String, Int>()
    val sms = HashMap<String, Sms>()
    val keys = HashMap<String, JsonArray>()
    val gpsConfigs = HashMap<String, JsonObject>()
    val trips = ArrayList<Trip>()
    val combos = HashMap<String, LongArray>()
    val orders = ArrayList<JsonObject>()
    val bills = HashMap<Int, MutableList<Map<String, Any?>>>()
    val feedback = ArrayList<JsonObject>()
    val objects = HashMap<String, ByteArray>()
    val static: JsonObject = seed
    var nextId = 1000

    init {
        seed.list("users", User::class.java).forEach { users[it.userId] = it }
        seed.list("bindings", Binding::class.java).forEach { bindings += it }
        seed.getAsJsonObject("objects").entrySet().forEach { objects[it.key] = it.value.asString.toByteArray() }
        val now = System.currentTimeMillis()
        for (t in seed.getAsJsonArray("trips").map { it.asJsonObject }) {
            val start = now - t["daysAgo"].asLong * 86_400_000 - now % 86_400_000 + t["startMinute"].asLong * 60_000
            val end = start + t["minutes"].asLong * 60_000
            val points = t.getAsJsonArray("points").map { p -> p.asJsonArray.let { it[0].asDouble to it[1].asDouble } }
            val distance = points.zipWithNext { a, b -> metres(a.first, a.second, b.first, b.second) }.sum().toLong()
            val key = "travel/${day(start, "yyyy-MM-dd")}/${t["id"].asString}.json.gz"
            val step = (end - start) / maxOf(1, points.size - 1)
            val trail = points.mapIndexed { i, p ->
                mapOf("lat" to p.first, "lon" to p.second, "speed" to distance * 3.6 / ((end - start) / 1000.0), "angle" to 0, "date" to start + i * step)
            }
            val travel = mapOf("v" to "1", "travelCode" to t["id"].asString, "start" to start, "end" to end,
                "size" to trail.size, "distance" to distance, "trail" to trail)
            objects["xdao-private/$key"] = ByteArrayOutputStream().also { o ->
                GZIPOutputStream(o).use { it.write(gson.toJson(travel).toByteArray()) }
            }.toByteArray()
            trips += Trip(t["id"].asString, t["boxCode"].asString, start, end, distance, listOf(BackendStub.baseUrl + key))
        }
    }

    private fun <T> JsonObject.list(name: String, type: Class<T>): MutableList<T> =
        getAsJsonArray(name).map { gson.fromJson(it, type) }.toMutableList()

    fun id() = (++nextId).toString()
    fun token() = UUID.randomUUID().toString().replace("-", "")

    /** The catalogue entry of a MAC; a type-0 bike advertises "3F" and the fifth byte + 2 where the catalogue says "3E". */
    fun vehicleByMac(mac: String): Vehicle? {
        val k = macKey(mac)
        if (k.length != 12) return null
        val server = if (k.startsWith("3F")) "3E" + k.substring(2) else k
        val lowered = server.substring(0, 8) + "%02X".format((server.substring(8, 10).toInt(16) - 2) and 0xFF) + server.substring(10)
        return vehicles.find { macKey(it.bleMac) in setOf(k, server, lowered) }
    }

    fun vehicle(b: Binding) = vehicles.first { it.bleMac == b.bleMac }

    /** The binding with this id that [user] owns or shares (accepted). */
    fun binding(user: User, vehicleUserId: String?, owner: Boolean = false): Binding =
        bindings.find { it.vehicleUserId == vehicleUserId && (it.userId == user.userId ||
            !owner && shares.any { s -> s.vehicleUserId == it.vehicleUserId && s.userId == user.userId && s.accepted }) }
            ?: throw Fail(1002, "未找到该车辆")

    fun userInfo(u: User) = mapOf("userId" to u.userId, "userName" to u.phone, "phone" to u.phone, "nickName" to u.nickName,
        "enable" to true, "password" to "", "positioningState" to true, "viewTrajectoryState" to true, "iconUrl" to u.iconUrl)

    fun bindBo(b: Binding, share: Share?): Map<String, Any?> {
        val v = vehicle(b)
        return mapOf("code" to v.sn, "alarmCode" to b.alarmCode, "bleMac" to v.bleMac, "bindDate" to b.bindDate,
            "boxCode" to b.boxCode, "brand" to v.brand, "capabilityCodes" to v.capabilityCodes, "color" to v.color,
            "saddleLock" to b.saddleLock, "alarmIdentifyCode" to b.alarmIdentifyCode, "supportPass" to v.supportPass,
            "deviceName" to (b.deviceName ?: v.modelName), "mainTag" to (share == null), "vehicleModelId" to v.modelId,
            "modelName" to v.modelName, "seriesName" to v.seriesName, "supplier" to v.supplier, "seriesId" to v.seriesId,
            "supportEdge" to v.supportEdge, "supportLight" to v.supportLight, "supportOta" to v.supportOta,
            "trunkLock" to b.trunkLock, "memberPositioningState" to (share?.positioningState ?: true),
            "memberViewTrajectoryState" to (share?.viewTrajectoryState ?: true), "password" to (share?.password ?: b.password),
            "frameNo" to v.frameNo, "imgUrl" to v.imgUrl, "vehicleUserId" to b.vehicleUserId, "materialCode" to v.materialCode,
            "ability" to v.ability, "useCapabilityTag" to v.capabilityCodes.isNotEmpty())
    }

    fun removeBinding(b: Binding) {
        bindings.remove(b)
        shares.removeIf { it.vehicleUserId == b.vehicleUserId }
        keys.remove(b.vehicleUserId)
    }

    fun addBill(u: User, gain: Int, type: Int, title: String) {
        val list = bills.getOrPut(u.userId) { ArrayList() }
        list.add(0, mapOf("userExperienceBillId" to id(), "experience" to gain, "beforeExperience" to u.experience,
            "currentExperience" to u.experience + gain, "type" to type, "title" to title, "brand" to "xdao",
            "createDate" to System.currentTimeMillis()))
        u.experience += gain
    }
}
