// Stand-in for the type-0 SDK's basic bike commands.
package com.pelvivo.enummanager;

public enum NomalCommand {
    DeviceSetSafe,
    DeviceSetSafeNoSound,
    DeviceFindBike,
    DeviceOpenEleDoor,
    DeviceCloseEleDoor,
    DeviceOpenSeat
}
