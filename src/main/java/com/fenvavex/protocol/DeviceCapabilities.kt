/*
 * Turns a device's capability bitmap into 37 boolean flags and, separately, encodes the current
 * local time as six bytes. fromBytes reads bytes 3 to 7 of the input and unpacks each bit, lowest
 * first, through the private getBit extension. Bytes 0 to 2 are skipped, and only the low five
 * bits of byte 7 are read. The time encoder shares no state with the parser, and the two can be
 * called in any order.
 */
package com.fenvavex.protocol

import java.util.Calendar

/**
 * Immutable set of flags, each one bit of the capability bitmap; as a data class, equality and
 * hashing compare all 37 booleans.
 */
data class DeviceCapabilities(
    val autoLockingEnabled: Boolean,
    val canControlPower: Boolean,
    val nfcSupported: Boolean,
    val phoneSensingSupported: Boolean,
    val electronicSeatCushionControl: Boolean,
    val electronicSteeringLock: Boolean,
    val vibrationSensorSensitivityAdjustable: Boolean,
    val passwordUnlockSupported: Boolean,
    val speedingAlarmEnabled: Boolean,
    val displayEnabled: Boolean,
    val gpsSupported: Boolean,
    val utcTimeSyncSupported: Boolean,
    val hidAutoReconnectSupported: Boolean,
    val temperatureDisplaySupported: Boolean,
    val temperatureControlSupported: Boolean,
    val buzzerSoundChangeSupported: Boolean,
    val bleKeyConfigSupported: Boolean,
    val dashboardParamsSupported: Boolean,
    val builtInSpeakerControlSupported: Boolean,
    val fingerprintModuleSupported: Boolean,
    val thirdPartyBindingSupported: Boolean,
    val rfLockConfigSupported: Boolean,
    val mechanicalKeyUnlockAllowed: Boolean,
    val electronicSideSupported: Boolean,
    val electronicSeatCushionSupported: Boolean,
    val dashboardAutoSensingSupported: Boolean,
    val soundSwitchSupported: Boolean,
    val soundVolumeSupported: Boolean,
    val audioUpdateSupported: Boolean,
    val sideDetectionSupported: Boolean,
    val pressureModuleSupported: Boolean,
    val lightEffectSupported: Boolean,
    val electronicEdgePowerAndUnlockSupported: Boolean,
    val trunkLockSupported: Boolean,
    val palmprintUnlockSupported: Boolean,
    val faceUnlockSupported: Boolean,
    val fingerprintUnlockSupported: Boolean

) {
    companion object {

        /**
         * Builds six bytes: year minus 2000, then month 1 to 12, day, hour, minute and second. For
         * example, a local time of 14:05:09 fills bytes 3 to 5 with 14, 5 and 9. Each call reads
         * the clock again, so two calls can differ.
         */
        fun createDateTimeByteArrayFromLocalTime(): ByteArray {
            // Calendar.getInstance uses the default time zone, so the bytes follow the zone the
            // JVM is set to, not UTC.
            val calendar = Calendar.getInstance() // Get the current time

            val timeBytes = ByteArray(6)

            // Extract each component from the Calendar and convert to byte
            timeBytes[0] = (calendar.get(Calendar.YEAR) - 2000).toByte() // Year as offset from 2000 (e.g., 2023 -> 23)
            timeBytes[1] = (calendar.get(Calendar.MONTH) + 1).toByte() // Month: (0-based, Calendar.JANUARY is 0, so +1)
            timeBytes[2] = calendar.get(Calendar.DAY_OF_MONTH).toByte() // Day of month (1-31)
            timeBytes[3] = calendar.get(Calendar.HOUR_OF_DAY).toByte() // Hour in 24-hour format (0-23)
            timeBytes[4] = calendar.get(Calendar.MINUTE).toByte()      // Minute (0-59)
            timeBytes[5] = calendar.get(Calendar.SECOND).toByte()      // Second (0-59)

            return timeBytes
        }


        /**
         * Needs at least 8 bytes, since index 7 is the last one read. A shorter array makes
         * require throw IllegalArgumentException before any bit is read. Bytes after index 7 are
         * ignored, so a longer frame parses the same way.
         */
        fun fromBytes(capabilitiesBytes: ByteArray): DeviceCapabilities {
            require(capabilitiesBytes.size >= 8) { "Input ByteArray must contain at least 8 bytes to parse 5 bytes of capabilities." }

            // Bit 0 is the least significant bit. For example, byte 3 = 0x81 sets
            // autoLockingEnabled and passwordUnlockSupported and leaves the other six flags in
            // this byte false.
            val byte3 = capabilitiesBytes[3]
            val autoLockingEnabled = byte3.getBit(0)
            // This local has a different name from the property it feeds, canControlPower. The
            // mapping is made in the constructor call below, so renaming either side means editing
            // both places.
            val canControlPowerImmediately = byte3.getBit(1)
            val nfcSupported = byte3.getBit(2)
            val phoneSensingSupported = byte3.getBit(3)
            val electronicSeatCushionControl = byte3.getBit(4)
            val electronicSteeringLock = byte3.getBit(5)
            val vibrationSensorSensitivityAdjustable = byte3.getBit(6)
            val passwordUnlockSupported = byte3.getBit(7)

            val byte4 = capabilitiesBytes[4]
            val speedingAlarmEnabled = byte4.getBit(0)
            val displayEnabled = byte4.getBit(1)
            val gpsSupported = byte4.getBit(2)
            val utcTimeSyncSupported = byte4.getBit(3)
            val hidAutoReconnectSupported = byte4.getBit(4)
            val temperatureDisplaySupported = byte4.getBit(5)
            val temperatureControlSupported = byte4.getBit(6)
            val buzzerSoundChangeSupported = byte4.getBit(7)

            val byte5 = capabilitiesBytes[5]
            val bleKeyConfigSupported = byte5.getBit(0)
            val dashboardParamsSupported = byte5.getBit(1)
            val builtInSpeakerControlSupported = byte5.getBit(2)
            val fingerprintModuleSupported = byte5.getBit(3)
            val thirdPartyBindingSupported = byte5.getBit(4)
            val rfLockConfigSupported = byte5.getBit(5)
            val mechanicalKeyUnlockAllowed = byte5.getBit(6)
            val electronicSideSupported = byte5.getBit(7)

            val byte6 = capabilitiesBytes[6]
            val electronicSeatCushionSupported = byte6.getBit(0)
            val dashboardAutoSensingSupported = byte6.getBit(1)
            val soundSwitchSupported = byte6.getBit(2)
            val soundVolumeSupported = byte6.getBit(3)
            val audioUpdateSupported = byte6.getBit(4)
            val sideDetectionSupported = byte6.getBit(5)
            val pressureModuleSupported = byte6.getBit(6)
            val lightEffectSupported = byte6.getBit(7)

            // Only bits 0 to 4 are read here, so the top three bits of byte 7 have no effect on
            // the result.
            val byte7 = capabilitiesBytes[7]
            val electronicEdgePowerAndUnlockSupported = byte7.getBit(0)
            val trunkLockSupported = byte7.getBit(1)
            val palmprintUnlockSupported = byte7.getBit(2)
            val faceUnlockSupported = byte7.getBit(3)
            val fingerprintUnlockSupported = byte7.getBit(4)

            // Named arguments tie each local to its property, so reordering the parameters of the
            // data class cannot silently swap flags. A new flag needs a parameter, a getBit line
            // and an argument here.
            return DeviceCapabilities(
                autoLockingEnabled = autoLockingEnabled,
                canControlPower = canControlPowerImmediately,
                nfcSupported = nfcSupported,
                phoneSensingSupported = phoneSensingSupported,
                electronicSeatCushionControl = electronicSeatCushionControl,
                electronicSteeringLock = electronicSteeringLock,
                vibrationSensorSensitivityAdjustable = vibrationSensorSensitivityAdjustable,
                passwordUnlockSupported = passwordUnlockSupported,
                speedingAlarmEnabled = speedingAlarmEnabled,
                displayEnabled = displayEnabled,
                gpsSupported = gpsSupported,
                utcTimeSyncSupported = utcTimeSyncSupported,
                hidAutoReconnectSupported = hidAutoReconnectSupported,
                temperatureDisplaySupported = temperatureDisplaySupported,
                temperatureControlSupported = temperatureControlSupported,
                buzzerSoundChangeSupported = buzzerSoundChangeSupported,
                bleKeyConfigSupported = bleKeyConfigSupported,
                dashboardParamsSupported = dashboardParamsSupported,
                builtInSpeakerControlSupported = builtInSpeakerControlSupported,
                fingerprintModuleSupported = fingerprintModuleSupported,
                thirdPartyBindingSupported = thirdPartyBindingSupported,
                rfLockConfigSupported = rfLockConfigSupported,
                mechanicalKeyUnlockAllowed = mechanicalKeyUnlockAllowed,
                electronicSideSupported = electronicSideSupported,
                electronicSeatCushionSupported = electronicSeatCushionSupported,
                dashboardAutoSensingSupported = dashboardAutoSensingSupported,
                soundSwitchSupported = soundSwitchSupported,
                soundVolumeSupported = soundVolumeSupported,
                audioUpdateSupported = audioUpdateSupported,
                sideDetectionSupported = sideDetectionSupported,
                pressureModuleSupported = pressureModuleSupported,
                lightEffectSupported = lightEffectSupported,
                electronicEdgePowerAndUnlockSupported = electronicEdgePowerAndUnlockSupported,
                trunkLockSupported = trunkLockSupported,
                palmprintUnlockSupported = palmprintUnlockSupported,
                faceUnlockSupported = faceUnlockSupported,
                fingerprintUnlockSupported = fingerprintUnlockSupported
            )
        }

        // Helper extension function to get a specific bit from a Byte (0-indexed, LSB)
        private fun Byte.getBit(bitIndex: Int): Boolean {
            // toInt sign-extends, so a negative byte becomes an Int with high ones. Shifting by 0
            // to 7 and masking with 0x01 keeps only the wanted bit, so the sign has no effect. For
            // example, 0x80 becomes -128, shifting right by 7 leaves all ones, and the mask gives
            // 1, so the result is true. Every call in this file passes an index from 0 to 7.
            return ((this.toInt() shr bitIndex) and 0x01) == 1
        }
    }
}
