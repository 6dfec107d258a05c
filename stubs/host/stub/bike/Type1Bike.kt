// Stands in for the type-1 bike (the app's own "fenvavex" GATT protocol, notes/ble-protocol.md "Type 1"):
// advertises, keeps its state, answers the token handshake, commands, extra-channel queries, the pass-through
// drive settings (4001/4002), FOTA and the older EC-frame OTA; it does not advertise while taking an image, and after
// taking one it restarts and advertises the image's version.
package stub.bike

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import com.fenvavex.protocol.AesUtils
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.zip.CRC32
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class Type1Bike(
    val mac: String = "C8:47:8C:10:20:30",
    val name: String = "fenvavex-E1",
    val bindMode: Boolean = true,
) {
    /** C6 status bits as StatusUtil reads them (bit 0 = MSB of byte 3). */
    val c6 = BooleanArray(72)
    /** C7 two-bit fields of bytes 3-5: seat, handlebar, hub lock, -, headlight, left, right, -, seat sensor, NFC. */
    val c7 = IntArray(12)
    var findCount = 0
    var edgeSwitch = false
    var volume = 60
    var clock: ByteArray? = null
    val lights = sortedMapOf<Int, ByteArray>()
    val voices = sortedMapOf<Int, Voice>()
    val bio = mutableMapOf<Int, MutableList<Pair<Int, Int>>>()
    /** Classic HID link to the phone for induction unlock (HidProfile): paired, connected. */
    var hidBonded = false
    var hidConnected = false
    var firmware: ByteArray? = null
    /** Pass-through drive state as the 32 bits `1A03B408 mask value` sets (A704), and the speed curve (A80D). */
    var drive = FACTORY_DRIVE
    var curveFlag = 0x18
    var curve: ByteArray = FACTORY_CURVE.copyOf()
    var token: ByteArray? = null
        private set
    internal var link: Link? = null

    val power get() = c6[24]
    val armed get() = c6[25]
    val seatOpen get() = c7[0] == 1

    class Voice(val pkg: Int, val name: String, val size: Int)
    internal interface Link { fun push(ch: Int, data: ByteArray); fun advertise(); fun drop() }

    private val later = Handler(Looper.getMainLooper())
    private val random = SecureRandom()
    private var upload: Voice? = null
    private var uploadScene = 0
    private var uploadXor = 0
    private var uploadData = ByteArray(0)
    private var uploadNext = 0
    private var image = ByteArray(0)
    private val digest = ByteArray(32)
    private var segment = 256
    private var sector = 0
    private var sectorBits = ByteArray(2)
    private var imageOk = false
    private var ecImage = ByteArray(0)
    private var ecSize = 0
    /** True while it takes an image over a link: it does not advertise then. */
    var otaMode = false
        private set

    /** Version of the firmware it holds: an image names it in its last two characters (hex); 01 as shipped. */
    val version get() = firmware?.let { String(it).takeLast(2).toIntOrNull(16) } ?: 1

    init {
        set6(25, 1, 1); set6(36, 2, 1); set6(56, 1, 1); set6(58, 3, 2); set6(64, 4, 10); set6(68, 2, 2)
        for (scene in 1..4) lights[scene] = byteArrayOf(scene.toByte(), 0, 0, 0, 0xFF.toByte(), 1, 1, 0xFF.toByte(), 0x80.toByte(), 0)
        for (scene in 0xA1..0xA5) voices[scene] = Voice(0, "", 0)
        bio[3] = mutableListOf()
    }

    /** Flags, complete name, manufacturer data (MAC's first five bytes, type 01, firmware version, 0x5A in bind mode at data[7]). */
    fun advertisement(): ByteArray {
        val n = name.toByteArray()
        val mfr = byteArrayOf(0xFF.toByte(), 0xFF.toByte()) + mac.split(":").take(5).map { it.toInt(16).toByte() } +
            byteArrayOf(1, version.toByte(), if (bindMode) 0x5A else 0)
        return byteArrayOf(2, 1, 6, (n.size + 1).toByte(), 9) + n + byteArrayOf((mfr.size + 1).toByte(), 0xFF.toByte()) + mfr
    }

    /** Main service 1000 (1001 write, 1002 notify, 3001/3002 extra, 4001/4002 pass) and OTA service 2600. */
    fun services(): List<BluetoothGattService> {
        val write = PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE
        val main = service(0x1000, 0x1001 to write, 0x1002 to PROPERTY_NOTIFY, 0x3001 to write, 0x3002 to PROPERTY_NOTIFY,
            0x4001 to write, 0x4002 to (PROPERTY_NOTIFY or PROPERTY_READ))
        val ota = service(0x2600, 0x7000 to (PROPERTY_WRITE or PROPERTY_INDICATE), 0x7001 to (write or PROPERTY_READ))
        return listOf(main, ota)
    }

    fun onWrite(ch: Int, value: ByteArray) {
        when (ch) {
            0x1001 -> aes(Cipher.DECRYPT_MODE, "NoPadding", value)?.let(::onMain)
            0x3001 -> onExtra(aes(Cipher.DECRYPT_MODE, "PKCS5Padding", value)?.takeIf { cmd(it) in extras } ?: value)
            0x7000 -> onOtaControl(value)
            0x7001 -> if (value[0] == 0xEC.toByte() && value.last() == 0x68.toByte()) onEcFrame(value) else onOtaSegment(value)
            0x4001 -> onPass(value)
        }
    }

    /** Value a read returns, or null for the characteristic's own value. */
    fun onRead(ch: Int): ByteArray? = if (ch == 0x7001) sectorBits.copyOf() else if (ch == 0x4002) passRead() else null

    fun onDisconnect() {
        token = null
        link = null
        otaMode = false
    }

    private val commands: Map<Int, (Int) -> Unit> = mapOf(
        0x01 to { p -> set6(25, 1, p) }, 0x02 to { _ -> findCount++ }, 0x03 to { p -> set6(24, 1, p) },
        0x04 to { p -> c7[0] = p }, 0x05 to { p -> set6(68, 2, p) }, 0x06 to { _ -> }, 0x07 to { p -> set6(56, 1, p) },
        0x08 to { p -> set6(57, 1, p) }, 0x09 to { p -> set6(58, 3, p) }, 0x0A to { p -> set6(48, 1, p) },
        0x0B to { p -> set6(50, 4, p) }, 0x0C to { p -> set6(49, 1, p) }, 0x0D to { _ -> }, 0x0E to { _ -> },
        0x0F to { p -> set6(64, 4, p) }, 0x10 to { p -> set6(70, 1, p) }, 0x11 to { p -> set6(61, 1, p) },
        0x12 to { p -> c7[1] = p }, 0x13 to { p -> c7[4] = p }, 0x14 to { _ -> }, 0x16 to { _ -> }, 0x17 to { _ -> }, 0x18 to { _ -> },
    )

    private fun onMain(f: ByteArray) {
        if (hex(f).startsWith("C35AA5C3")) {
            token = ByteArray(2).also(random::nextBytes)
            push(0x1002, main(byteArrayOf(0xC3.toByte(), 0x5A, 0xA5.toByte(), 0xC3.toByte()) + token!! + ByteArray(10).also(random::nextBytes)))
            for (frame in listOf(c5(), c6(), c7(), c8())) push(0x1002, main(frame))
            return
        }
        if (f[0] != 0xC3.toByte() || f[2] != 0xC3.toByte()) return
        val code = f[3].toInt() and 0xFF
        val run = commands[code]?.takeIf { token != null && f.copyOfRange(14, 16).contentEquals(token) }
        run?.invoke(f[4].toInt() and 0xFF)
        push(0x1002, main(byteArrayOf(0xC3.toByte(), 2, 0xC4.toByte(), if (run != null) 0 else 1, code.toByte()) + ByteArray(11)))
        if (run != null) { push(0x1002, main(c6())); push(0x1002, main(c7())) }
    }

    private fun c6(): ByteArray = header(0xC6, 0x0A) + ByteArray(9) { b -> bits(c6, b * 8, 8).toByte() } + ByteArray(4)

    private fun c7(): ByteArray {
        val states = ByteArray(3) { b -> (0 until 4).fold(0) { acc, i -> acc shl 2 or c7[b * 4 + i] }.toByte() }
        return header(0xC7, 0x0A) + states + byteArrayOf(0, 200.toByte(), 0xFF.toByte(), 0x80.toByte(), 0, 0x10) + ByteArray(4)
    }

    private fun c8(): ByteArray = header(0xC8, 0x0B) + byteArrayOf(0xD0.toByte(), 0, 0, 0x80.toByte(), 0x02, 0x02, 0x08, 0, 0, 0x30, 0x39, 0, 0)

    private fun c5(): ByteArray = header(0xC5, 0x0B) + byteArrayOf(0, 0xD0.toByte(), 0, 0x80.toByte(), 0x02, 0x02, 0x08, 0, 0x04, 0xD2.toByte(), 0, 0, 0)

    private val queries: Map<Int, () -> Unit> = mapOf(
        0x2201 to { reply(0x2201, byteArrayOf(0x73, 0x09, 0x80.toByte(), 0x98.toByte(), 0x10)) },
        0x2401 to { reply(0x2401, byteArrayOf(if (edgeSwitch) 1 else 0)) },
        0x2501 to {
            val mask = lights.keys.fold(0) { acc, scene -> acc or (1 shl lightScenes.indexOf(scene)) }
            reply(0x2501, byteArrayOf(1, mask.toByte(), (mask shr 8).toByte(), 7, 1, 2, 3, 4, 5, 7, 8))
        },
        0x2502 to { lights.values.forEach { reply(0x2502, it) } },
        0x2705 to { reply(0x2705, byteArrayOf(volume.toByte())) },
        0x2701 to { reply(0x2701, byteArrayOf(1, voices.size.toByte()) + voices.keys.map { it.toByte() }) },
    )

    private val extras: Map<Int, (ByteArray) -> Unit> = mapOf(
        0x2101 to { p -> queries[u16(p, 0)]?.invoke() },
        0x2401 to { p -> edgeSwitch = p[0].toInt() == 1 },
        0x2502 to { p -> if (p[0].toInt() in lightScenes) lights[p[0].toInt()] = p; reply(0x2502, p) },
        0x2601 to { p -> clock = p.copyOf(6) },
        0x2705 to { p -> volume = p[0].toInt() and 0xFF },
        0x2702 to { _ ->
            voices.forEach { (scene, v) ->
                reply(0x2703, byteArrayOf(scene.toByte()) + be(v.pkg, 2) + v.name.toByteArray().copyOf(40) + be(v.size, 4))
            }
        },
        0x27A1 to ::voiceSetup,
        0x27A2 to ::voiceData,
        0x2902 to { p -> bioList(p[0].toInt()) },
        0x2903 to ::bioEnroll,
        0x2904 to ::bioDelete,
    )

    private fun onExtra(f: ByteArray) {
        if (f.size < 3) return
        val len = if (cmd(f) == 0x27A2) f.size - 3 else minOf(f[2].toInt() and 0xFF, f.size - 3)
        extras[cmd(f)]?.invoke(f.copyOfRange(3, 3 + len))
    }

    /** Setup `scene pkg(2) name(40) size(4) chunk(2) chunks(2) xor(2)`; `scene 0000` restores the default. */
    private fun voiceSetup(p: ByteArray) {
        val scene = p[0].toInt() and 0xFF
        if (p.size < 53) {
            voices[scene] = Voice(0, "", 0)
            return reply(0x27A3, be(0, 4) + byteArrayOf(2))
        }
        val name = String(p.copyOfRange(3, 43)).trimEnd('\u0000')
        upload = Voice(u16(p, 1), name, u32(p, 43).toInt())
        uploadScene = scene
        uploadXor = u16(p, 51)
        uploadData = ByteArray(0)
        uploadNext = 0
        reply(0x27A3, be(upload!!.pkg, 2) + be(0, 2) + byteArrayOf(1))
    }

    /** Chunk `pkg(2) off(4) idx(2) len(2) data`; length 0 ends the file, whose end marker has offset FFFFFFFF. */
    private fun voiceData(p: ByteArray) {
        val up = upload ?: return reply(0x27A3, byteArrayOf(p[0], p[1], 0, 0, 0xA2.toByte()))
        val idx = u16(p, 6)
        val result = when {
            u16(p, 8) == 0 -> {
                upload = null
                val ok = u32(p, 2) == 0xFFFFFFFFL && uploadData.size == up.size && uploadData.fold(0) { x, b -> x xor (b.toInt() and 0xFF) } == uploadXor
                if (ok) voices[uploadScene] = up
                if (ok) 0x02 else 0xA2
            }
            idx != uploadNext || u32(p, 2) != uploadData.size.toLong() -> 0xA1
            else -> {
                uploadData += p.copyOfRange(10, 10 + u16(p, 8))
                uploadNext++
                0x01
            }
        }
        reply(0x27A3, be(up.pkg, 2) + be(idx, 2) + byteArrayOf(result.toByte()))
    }

    private fun bioList(type: Int) {
        val list = bio[type].orEmpty()
        reply(0x2901, byteArrayOf(type.toByte(), 10, list.size.toByte()) + list.flatMap { (pos, id) -> (byteArrayOf(pos.toByte()) + be(id, 2)).asList() })
    }

    /** Enrolment `type timeout`: started (01) now, finished (02) a second later; a full list fails (C1). */
    private fun bioEnroll(p: ByteArray) {
        val type = p[0].toInt()
        val list = bio.getOrPut(type) { mutableListOf() }
        val pos = (0 until 10).firstOrNull { free -> list.none { it.first == free } }
            ?: return reply(0x2905, byteArrayOf(type.toByte(), 0, 0, 0, 0xC1.toByte()))
        val id = (list.maxOfOrNull { it.second } ?: 0) + 1
        reply(0x2905, byteArrayOf(type.toByte(), pos.toByte()) + be(id, 2) + byteArrayOf(1))
        later.postDelayed({
            list += pos to id
            reply(0x2905, byteArrayOf(type.toByte(), pos.toByte()) + be(id, 2) + byteArrayOf(2))
        }, 1000)
    }

    /** Deletion `type id(2)`; `FF FFFF` clears every list. */
    private fun bioDelete(p: ByteArray) {
        val type = p[0].toInt() and 0xFF
        val id = u16(p, 1)
        val lists = if (type == 0xFF) bio.values.toList() else listOfNotNull(bio[type])
        val gone = lists.flatMap { l -> l.filter { type == 0xFF || it.second == id }.also { l.removeAll(it) } }
        reply(0x2905, byteArrayOf(type.toByte(), (gone.singleOrNull()?.first ?: 0xFF).toByte()) + be(id, 2) + byteArrayOf(3))
    }

    /** Pass-through frames `1A03 op len payload`: drive read B300, drive bits B408, speed curve B30D; `282E0200` restores. */
    private fun onPass(f: ByteArray) {
        if (hex(f) == "282E0200" || hex(f) == "1A03B408000000FF00000088") {
            drive = FACTORY_DRIVE
            curveFlag = 0x18
            curve = FACTORY_CURVE.copyOf()
            return driveReport()
        }
        if (f.size < 4 || f[0].toInt() != 0x1A || f[1].toInt() != 0x03) return
        when (u16(f, 2)) {
            0xB300 -> driveReport()
            0xB408 -> if (f.size >= 12) {
                val mask = u32(f, 4).toInt()
                drive = (drive and mask.inv()) or (u32(f, 8).toInt() and mask)
                push(0x4002, passFrame(0xA7, be(drive, 4)))
            }
            0xB30D -> if (f.size >= 17) {
                curveFlag = f[4].toInt() and 0xFF
                curve = f.copyOfRange(9, 17)
                push(0x4002, curveFrame())
            }
        }
    }

    /** A read of 4002 gives the abilities (A103) and the drive state (A704); the bike then notifies its speed curve. */
    private fun passRead(): ByteArray {
        push(0x4002, curveFrame())
        return passFrame(0xA1, be(ABILITY, 3)) + passFrame(0xA7, be(drive, 4))
    }

    private fun driveReport() {
        push(0x4002, passFrame(0xA7, be(drive, 4)))
        push(0x4002, passFrame(0xA1, be(ABILITY, 3)))
        push(0x4002, curveFrame())
    }

    private fun curveFrame() = passFrame(0xA8, byteArrayOf(curveFlag.toByte()) + ByteArray(4) + curve)
    private fun passFrame(op: Int, payload: ByteArray) = byteArrayOf(0x1A, 0x03, op.toByte(), payload.size.toByte()) + payload

    private fun onOtaControl(f: ByteArray) {
        when (f[0].toInt()) {
            0x01 -> f.copyInto(digest, f[1] * 16, 2, 18)
            0x02 -> {
                enterOta()
                image = ByteArray(le(f, 5, 4))
                segment = le(f, 9, 4)
                imageOk = false
                push(0x7000, byteArrayOf(0x03, 0x00))
            }
            0x04 -> {
                sector = le(f, 1, 2)
                sectorBits = ByteArray(((4096 + segment - 1) / segment + 7) / 8)
            }
            0x05 -> {
                imageOk = MessageDigest.getInstance("SHA-256").digest(image).contentEquals(digest)
                push(0x7000, byteArrayOf(0x06, if (imageOk) 0 else 1))
            }
            0x07 -> if (imageOk) restart(image)
        }
    }

    private fun onOtaSegment(f: ByteArray) {
        val idx = f[0].toInt() and 0xFF
        val at = sector * 4096 + idx * segment
        if (idx / 8 >= sectorBits.size || at + f.size - 1 > image.size) return
        f.copyInto(image, at, 1)
        sectorBits[idx / 8] = (sectorBits[idx / 8].toInt() or (1 shl idx % 8)).toByte()
    }

    /**
     * Older OTA (util/ota/OtaManager framing) on 7001: `EC FA` start, `EC FB` size, `EC F5 len 02 off(4) data sum 68`
     * packets taken in order, `EC FD … crc32(4)` over the image. Answers `EC type len 02 status … sum 68` on 7000,
     * status 0 = ok; a wrong offset or sum, or a size or CRC mismatch, is refused.
     */
    private fun onEcFrame(f: ByteArray) {
        when (f[1].toInt() and 0xFF) {
            0xFA -> { enterOta(); ecImage = ByteArray(0); ecReply(0xFA, 0) }
            0xFB -> { ecSize = u32(f, 4).toInt(); ecReply(0xFB, 0, be(ecSize, 4)) }
            0xF5 -> {
                val data = f.copyOfRange(8, f.size - 2)
                val sum = (f[1] + f[2] + f[3] + data.sum()).toByte()
                val ok = u32(f, 4) == ecImage.size.toLong() && sum == f[f.size - 2] && ecImage.size + data.size <= ecSize
                if (ok) ecImage += data
                ecReply(0xF5, if (ok) 0 else 1)
            }
            0xFD -> {
                val ok = ecImage.size == ecSize && u32(f, 4) == CRC32().apply { update(ecImage) }.value
                ecReply(0xFD, if (ok) 0 else 1)
                if (ok) restart(ecImage)
            }
        }
    }

    private fun ecReply(type: Int, status: Int, extra: ByteArray = ByteArray(0)) {
        val body = byteArrayOf(type.toByte(), (2 + extra.size).toByte(), 2, status.toByte()) + extra
        push(0x7000, byteArrayOf(0xEC.toByte()) + body + byteArrayOf(body.sum().toByte(), 0x68))
    }

    private fun enterOta() {
        otaMode = true
        link?.advertise()
    }

    /** Takes the new image and restarts on it: the link drops and the bike advertises its new version. */
    private fun restart(newImage: ByteArray) {
        firmware = newImage
        link?.drop()
    }

    private fun reply(cmd: Int, payload: ByteArray) {
        push(0x3002, aes(Cipher.ENCRYPT_MODE, "PKCS5Padding", be(cmd, 2) + byteArrayOf(payload.size.toByte()) + payload + (token ?: ByteArray(2)))!!)
    }

    private fun push(ch: Int, data: ByteArray) {
        link?.push(ch, data)
    }

    private fun main(frame: ByteArray) = aes(Cipher.ENCRYPT_MODE, "NoPadding", frame)!!

    private fun set6(bit: Int, width: Int, value: Int) {
        for (i in 0 until width) c6[bit + i] = (value shr (width - 1 - i)) and 1 == 1
    }

    private fun service(id: Int, vararg chars: Pair<Int, Int>) = BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        for ((cid, props) in chars) addCharacteristic(BluetoothGattCharacteristic(uuid(cid), props, 0).apply {
            if (props and (PROPERTY_NOTIFY or PROPERTY_INDICATE) != 0) addDescriptor(BluetoothGattDescriptor(CCCD, 0))
            if (props and PROPERTY_READ != 0) value = ByteArray(0)
        })
    }

    companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private val lightScenes = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 0x10, 0x1A)
        /** Factory drive state: cruise and TCS on, ACS normal; abilities: power, miles, recovery, TCS, cruise, ACS, reverse, launch, descent, anti-slip. */
        const val FACTORY_DRIVE = 0x00050200
        private const val ABILITY = 0xFF0300
        private val FACTORY_CURVE = byteArrayOf(0x1E, 0x1E, 0x1E, 0x28, 0x32, 0x3C, 0x46, 0x50)

        fun uuid(id: Int): UUID = UUID.fromString("%08x-0000-1000-8000-00805f9b34fb".format(id))
        fun shortId(uuid: UUID) = (uuid.mostSignificantBits ushr 32).toInt()

        private fun aes(mode: Int, padding: String, data: ByteArray): ByteArray? = try {
            Cipher.getInstance("AES/ECB/$padding").apply { init(mode, SecretKeySpec(AesUtils.key, "AES")) }.doFinal(data)
        } catch (e: Exception) {
            null
        }

        private fun header(type: Int, len: Int) = byteArrayOf(0xC3.toByte(), len.toByte(), type.toByte())
        private fun bits(b: BooleanArray, from: Int, n: Int) = (from until from + n).fold(0) { acc, i -> acc shl 1 or (if (b[i]) 1 else 0) }
        private fun hex(b: ByteArray) = b.joinToString("") { "%02X".format(it) }
        private fun cmd(f: ByteArray) = if (f.size < 2) -1 else u16(f, 0)
        private fun u16(b: ByteArray, at: Int) = (b[at].toInt() and 0xFF shl 8) or (b[at + 1].toInt() and 0xFF)
        private fun u32(b: ByteArray, at: Int) = (u16(b, at).toLong() shl 16) or u16(b, at + 2).toLong()
        private fun le(b: ByteArray, at: Int, n: Int) = (n - 1 downTo 0).fold(0) { acc, i -> acc shl 8 or (b[at + i].toInt() and 0xFF) }
        private fun be(v: Int, n: Int) = ByteArray(n) { i -> (v shr (8 * (n - 1 - i))).toByte() }
    }
}
