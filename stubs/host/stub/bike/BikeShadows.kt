// Hooks the type-1 bike stand-in (Type1Bike) into Robolectric's Bluetooth shadows: the adapter knows the bike, the
// LE scanner finds its current advertisement (none while it takes an image), and each connectGatt gets a link that
// carries the app's GATT traffic to it; the phone's HID device profile (HidProfile) pairs and connects it for induction unlock.
package stub.bike

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

object BikeShadows {
    /** Real time at which the app last opened a link to a bike (each connect also starts the app's 8-s watchdog). */
    @Volatile var linkedAt = 0L

    fun install(context: Context, bike: Type1Bike): BluetoothDevice {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(bike.mac)
        shadowOf(device).setName(bike.name)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            linkedAt = System.currentTimeMillis()
            GattLink(gatt, bike) { advertise(adapter, device, bike) }.open()
        }
        advertise(adapter, device, bike)
        HidProfile.install(context, adapter, bike)
        return device
    }

    /**
     * The scanner finds the bike's current advertisement in place of the one it found before, or none in OTA mode;
     * scans running at the time see it come in.
     */
    private fun advertise(adapter: BluetoothAdapter, device: BluetoothDevice, bike: Type1Bike) {
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val results = ShadowBluetoothLeScanner::class.java.getDeclaredField("scanResults").apply { isAccessible = true }.get(scanner)
        (results as MutableSet<*>).removeIf { (it as ScanResult).device == device }
        if (bike.otaMode) return
        val result = ScanResult(device, ScanRecord.parseFromBytes(bike.advertisement()), -55, System.nanoTime())
        scanner.addScanResult(result)
        for (scan in scanner.scanCallbacks) Handler(Looper.getMainLooper()).post { scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** Stands between BLEManager's callback and the shadow: the bike sees every write, read and CCCD write; callbacks come later on the main looper, as from a radio. */
    private class GattLink(private val gatt: BluetoothGatt, private val bike: Type1Bike, private val readvertise: () -> Unit) :
        BluetoothGattCallback(), Type1Bike.Link {
        private val shadow = Shadow.extract<ShadowBluetoothGatt>(gatt)
        private val app = shadow.gattCallback
        private val main = Handler(Looper.getMainLooper())
        private val chars = mutableMapOf<Int, BluetoothGattCharacteristic>()
        private val subscribed = mutableSetOf<Int>()

        fun open() {
            shadow.setGattCallback(this)
            for (service in bike.services()) {
                shadow.addDiscoverableService(service)
                for (ch in service.characteristics) {
                    chars[Type1Bike.shortId(ch.uuid)] = ch
                    if (ch.getDescriptor(Type1Bike.CCCD) != null) shadow.allowCharacteristicNotification(ch)
                }
            }
            bike.link = this
            main.post { gatt.connect() }
        }

        override fun push(ch: Int, data: ByteArray) {
            val c = chars[ch]?.takeIf { ch in subscribed } ?: return
            main.post {
                c.value = data
                app.onCharacteristicChanged(gatt, c, data)
            }
        }

        override fun advertise() = readvertise()

        /** The bike restarts: the link drops (and it advertises again). */
        override fun drop() = onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)

        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && bike.link === this) {
                bike.onDisconnect()
                readvertise()
            }
            main.post { app.onConnectionStateChange(g, status, newState) }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            main.post { app.onServicesDiscovered(g, status) }
        }

        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            main.post { app.onMtuChanged(g, mtu, status) }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            val id = Type1Bike.shortId(d.characteristic.uuid)
            if (d.value?.firstOrNull()?.toInt() == 0) subscribed -= id else subscribed += id
            main.post { app.onDescriptorWrite(g, d, status) }
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, ch: BluetoothGattCharacteristic, status: Int) {
            val value = ch.value.copyOf()
            main.post {
                app.onCharacteristicWrite(g, ch, status)
                bike.onWrite(Type1Bike.shortId(ch.uuid), value)
            }
        }

        override fun onCharacteristicRead(g: BluetoothGatt, ch: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            val answer = bike.onRead(Type1Bike.shortId(ch.uuid)) ?: value
            main.post {
                ch.value = answer
                app.onCharacteristicRead(g, ch, answer, status)
            }
        }
    }
}
