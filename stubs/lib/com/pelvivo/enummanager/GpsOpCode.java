// Stand-in for the type-0 SDK's GPS query code (the code names no constant).
package com.pelvivo.enummanager;

public enum GpsOpCode {
}
