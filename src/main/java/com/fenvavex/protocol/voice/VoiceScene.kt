/*
 * Maps the one-byte scene ids 0xA1 to 0xAB to named scenes with display text. fromId searches
 * linearly and returns null for an unknown id, and hexString gives two uppercase digits, e.g. "A4"
 * for ARM.
 */
package com.fenvavex.protocol.voice

enum class VoiceScene(val id: Int, val description: String) {
    POWER_ON(0xA1, "上电"),
    POWER_OFF(0xA2, "下电"),
    DISARM(0xA3, "撤防"),
    ARM(0xA4, "设防"),
    FIND_CAR(0xA5, "寻车"),
    CAR_TILT(0xA6, "车辆倾倒"),
    WARNING(0xA7, "警告"),
    PROMPT(0xA8, "提示"),
    LEFT_TURN(0xA9, "左转向"),
    RIGHT_TURN(0xAA, "右转向"),
    EMERGENCY_BRAKE(0xAB, "急刹");

    val hexString: String get() = String.format("%02X", id)

    companion object {
        fun fromId(id: Int): VoiceScene? = values().find { it.id == id }
    }
}
