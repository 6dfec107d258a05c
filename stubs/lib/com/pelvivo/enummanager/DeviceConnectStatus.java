// Stand-in for the type-0 SDK's connection status.
package com.pelvivo.enummanager;

public enum DeviceConnectStatus {
    DeviceConnect,
    DeviceDisconnect
}
