package com.velvomex.smartbike.bluetooth;

/**
 * Phone-sensing ("induction") settings of a bike: rssi is the offset added to
 * Config.default_rssi_phone.
 */
public class BikeRssiInfo {
    private String mac;
    private boolean induction_flag;
    private int rssi;

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public boolean getInduction_flag() { return induction_flag; }
    public void setInduction_flag(boolean induction_flag) { this.induction_flag = induction_flag; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
}
