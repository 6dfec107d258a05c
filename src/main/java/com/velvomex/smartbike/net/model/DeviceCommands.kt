/*
 * Defines named device commands as constant triples of a numeric code, a value and a description.
 * Each code is used once, while the values are 1, 2 or -1 and repeat across commands.
 */
package com.velvomex.smartbike.net.model

import androidx.annotation.Keep

@Keep
object DeviceCommands {
  data class DeviceCommand(val code: Int, val value: Int, val description: String)

  val SET_DEFEND_MODEL = DeviceCommand(0, 1, "普通设防")

  val REMOVE_DEFEND_MODEL = DeviceCommand(1, 2, "撤防")
  val SET_DEFEND_QUIET_MODEL = DeviceCommand(6, 1, "静音设防")
  val SEARCH_VEHICLE = DeviceCommand(3, -1, "寻车")
  val ELECTRIC_OPEN = DeviceCommand(2, 2, "电门开-ACC")

  val ELECTRIC_CLOSE = DeviceCommand(4, 1, "电门关-ACC")

  val OPEN_SADDLE_LOCK = DeviceCommand(5, -1, "打开鞍座锁")

  val POWER_SHUTDOWN = DeviceCommand(7, -1, "断电")

  val POWER_RECOVER = DeviceCommand(8, -1, "恢复电路")

  val FORCED_LOCK = DeviceCommand(20, 1, "强制锁车(保镖无此指令)")

  val FORCED_LOCK_CANCEL = DeviceCommand(21, 2, "解除强制锁车(保镖无此指令)")

}
