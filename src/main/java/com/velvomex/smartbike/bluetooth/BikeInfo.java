/*
 * Carries the data of one selected bike in plain fields, each with a getter and setter and no
 * other logic. The version strings and sn sit beside a BindBo record, phone-sensing settings, ECU
 * function configuration and tracker data, next to a live Bluetooth handle that is kept apart from
 * the stored values.
 */
package com.velvomex.smartbike.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.pelvivo.entry.DeviceConfigurationModel;
import com.velvomex.smartbike.net.model.BindBo;

/**
 * The selected bike, stored as JSON under its mac (DataRepo). Type 0: ECU bike through the SDK;
 * type 1: the bike's own GATT protocol.
 */
public class BikeInfo {
    /**
     * Holds 0 when never set, which is the same value as the ECU case, because int fields default
     * to zero.
     */
    private int type;
    private String password;
    private String mac;
    /**
     * A long, defaulting to 0 until set.
     */
    private long bike_id;
    private String bike_name;
    private int owner_flag;
    private String hw_version;
    private String firm_version;
    private String sn;
    private BindBo bindBo;
    /**
     * Its rssi is an offset on Config.default_rssi_phone, so with the default of -70 and an offset
     * of 10 the threshold is -60.
     */
    private BikeRssiInfo bikeRssiInfo;
    private DeviceConfigurationModel ecuFuncs;
    private TrackerInfoBean trackerInfo;
    // a live handle, not stored with the rest
    private transient BluetoothDevice device;

    public int getType() { return type; }
    /**
     * Stored as given, with no check that limits the value to 0 or 1; setters throughout store
     * nulls as they come.
     */
    public void setType(int type) { this.type = type; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public long getBike_id() { return bike_id; }
    public void setBike_id(long bike_id) { this.bike_id = bike_id; }
    public String getBike_name() { return bike_name; }
    public void setBike_name(String bike_name) { this.bike_name = bike_name; }
    public int getOwner_flag() { return owner_flag; }
    public void setOwner_flag(int owner_flag) { this.owner_flag = owner_flag; }
    public String getHw_version() { return hw_version; }
    public void setHw_version(String hw_version) { this.hw_version = hw_version; }
    public String getFirm_version() { return firm_version; }
    public void setFirm_version(String firm_version) { this.firm_version = firm_version; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public BindBo getBindBo() { return bindBo; }
    public void setBindBo(BindBo bindBo) { this.bindBo = bindBo; }
    public BikeRssiInfo getBikeRssiInfo() { return bikeRssiInfo; }
    public void setBikeRssiInfo(BikeRssiInfo bikeRssiInfo) { this.bikeRssiInfo = bikeRssiInfo; }
    public DeviceConfigurationModel getEcuFuncs() { return ecuFuncs; }
    public void setEcuFuncs(DeviceConfigurationModel ecuFuncs) { this.ecuFuncs = ecuFuncs; }
    public TrackerInfoBean getTrackerInfo() { return trackerInfo; }
    public void setTrackerInfo(TrackerInfoBean trackerInfo) { this.trackerInfo = trackerInfo; }
    /**
     * Returns null until setDevice runs on this instance.
     */
    public BluetoothDevice getDevice() { return device; }
    public void setDevice(BluetoothDevice device) { this.device = device; }
}
