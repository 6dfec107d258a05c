// Stand-in for the type-0 SDK's vibration alarm state (sent by ordinal) (the code names no constant).
package com.pelvivo.enummanager;

public enum ShockState {
}
