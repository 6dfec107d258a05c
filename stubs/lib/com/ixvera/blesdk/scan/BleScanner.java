// Stand-in for the type-0 SDK's scanner: the kinds of scan.
package com.ixvera.blesdk.scan;

public class BleScanner {
    public enum Type {
        ECU,
        ECU_OTA,
        ECU_V1_OTA,
        GPS_OTA
    }
}
