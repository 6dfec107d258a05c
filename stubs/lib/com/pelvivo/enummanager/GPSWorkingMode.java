// Stand-in for the type-0 SDK's GPS working mode (the code names no constant).
package com.pelvivo.enummanager;

public enum GPSWorkingMode {
}
