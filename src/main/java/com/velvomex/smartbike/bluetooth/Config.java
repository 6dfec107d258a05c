package com.velvomex.smartbike.bluetooth;

public class Config {
    /** Phone-sensing RSSI threshold (dBm) before the bike's own offset. */
    public static int default_rssi_phone = -70;
}
