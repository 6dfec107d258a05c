// Stands in for the phone's Bluetooth HID device profile and pairing, which Robolectric lacks, for induction unlock
// with the type-1 bike (notes/ble-protocol.md "HID"): the adapter hands out a BluetoothHidDevice proxy; pairing an
// installed bike broadcasts bonding then bonded, after which the bike, as HID host, connects to the phone.
// The two shadows are named in src/test/resources/robolectric.properties.
package stub.bike

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHidDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothDevice

object HidProfile {
    internal val bikes = mutableMapOf<String, Type1Bike>()
    private var context: Context? = null

    fun install(context: Context, adapter: BluetoothAdapter, bike: Type1Bike) {
        this.context = context.applicationContext
        bikes[bike.mac] = bike
        val proxy = BluetoothHidDevice::class.java.getDeclaredConstructor(Context::class.java, BluetoothAdapter::class.java)
            .apply { isAccessible = true }.newInstance(context, adapter)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_DEVICE, proxy)
    }

    internal fun broadcast(intent: Intent, device: BluetoothDevice) {
        context?.sendBroadcast(intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device))
    }

    internal fun connectionState(device: BluetoothDevice, from: Int, to: Int) {
        bikes[device.address]?.hidConnected = to == BluetoothProfile.STATE_CONNECTED
        broadcast(Intent(BluetoothHidDevice.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, from).putExtra(BluetoothProfile.EXTRA_STATE, to), device)
    }

    /** The proxy: the bike paired with the phone connects and disconnects as asked. */
    @Implements(BluetoothHidDevice::class)
    class ShadowHidDevice {
        @Implementation
        fun getConnectedDevices(): List<BluetoothDevice> = bikes.values.filter { it.hidConnected }.map { adapter().getRemoteDevice(it.mac) }

        @Implementation
        fun getConnectionState(device: BluetoothDevice): Int =
            if (bikes[device.address]?.hidConnected == true) BluetoothProfile.STATE_CONNECTED else BluetoothProfile.STATE_DISCONNECTED

        /**
         * Android's own HID device service refuses connect from an app that has not registered
         * with registerApp; this stub skips that check and connects any installed bike that is
         * bonded.
         */
        @Implementation
        fun connect(device: BluetoothDevice): Boolean {
            if (bikes[device.address] == null || device.bondState != BluetoothDevice.BOND_BONDED) return false
            Handler(Looper.getMainLooper()).post { connectionState(device, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED) }
            return true
        }

        @Implementation
        fun disconnect(device: BluetoothDevice): Boolean {
            if (bikes[device.address]?.hidConnected != true) return false
            Handler(Looper.getMainLooper()).post { connectionState(device, BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED) }
            return true
        }

        private fun adapter() = BluetoothAdapter.getDefaultAdapter()
    }

    /** Pairing: an installed bike accepts the bond (bonding, then bonded a moment later) and connects its HID link. */
    @Implements(BluetoothDevice::class)
    class ShadowPairingDevice : ShadowBluetoothDevice() {
        @field:RealObject
        private lateinit var device: BluetoothDevice

        @Implementation
        override fun createBond(): Boolean {
            val bike = bikes[device.address] ?: return super.createBond()
            setBondState(BluetoothDevice.BOND_BONDING)
            bond(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING)
            Handler(Looper.getMainLooper()).postDelayed({
                setBondState(BluetoothDevice.BOND_BONDED)
                bike.hidBonded = true
                bond(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED)
                connectionState(device, BluetoothProfile.STATE_DISCONNECTED, BluetoothProfile.STATE_CONNECTED)
            }, 1000)
            return true
        }

        /**
         * Android broadcasts ACTION_BOND_STATE_CHANGED with BOND_NONE when a bond is removed; this
         * stub broadcasts nothing here. It only clears the bike's flags and bond state, so
         * receivers hear neither the unbond nor the end of the HID link.
         */
        @Implementation
        override fun removeBond(): Boolean {
            val bike = bikes[device.address] ?: return super.removeBond()
            bike.hidBonded = false
            bike.hidConnected = false
            setBondState(BluetoothDevice.BOND_NONE)
            return true
        }

        private fun bond(from: Int, to: Int) = broadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, from).putExtra(BluetoothDevice.EXTRA_BOND_STATE, to), device)
    }
}
