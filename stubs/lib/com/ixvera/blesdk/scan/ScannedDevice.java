// Stand-in for the type-0 SDK's scan result: a Bluetooth device, its kind and advertised properties.
package com.ixvera.blesdk.scan;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumMap;

public class ScannedDevice implements Parcelable {
    public enum Type {
        ECUV1,
        ECUV1_OTA,
        ECUV2,
        GPSV1_1
    }

    public enum Prop {
        IDENTITY_MAC,
        BOOT_MODE,
        MANUFACTURE_ID,
        IS_LEGACY_V2,
        LTE_VENDOR,
        BLE_VENDOR
    }

    private final BluetoothDevice device;
    private final Type type;
    private final EnumMap<Prop, Object> props = new EnumMap<>(Prop.class);

    public ScannedDevice(BluetoothDevice device, Type type) {
        this.device = device;
        this.type = type;
    }

    public void setProp(Prop prop, Object value) {
        props.put(prop, value);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public Type getType() {
        return type;
    }

    public String getIdentityMac() {
        return (String) props.get(Prop.IDENTITY_MAC);
    }

    public boolean isLegacyV2() {
        return Boolean.TRUE.equals(props.get(Prop.IS_LEGACY_V2));
    }

    public int getBleVendor() {
        Object v = props.get(Prop.BLE_VENDOR);
        return v == null ? 0 : (Integer) v;
    }

    public int getLteVendor() {
        Object v = props.get(Prop.LTE_VENDOR);
        return v == null ? 0 : (Integer) v;
    }

    @Override
    public String toString() {
        return type + " " + getIdentityMac();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(type.ordinal());
        dest.writeInt(props.size());
        for (Prop p : props.keySet()) {
            dest.writeInt(p.ordinal());
            dest.writeValue(props.get(p));
        }
    }

    public static final Creator<ScannedDevice> CREATOR = new Creator<ScannedDevice>() {
        @Override
        public ScannedDevice createFromParcel(Parcel in) {
            BluetoothDevice device = in.readParcelable(BluetoothDevice.class.getClassLoader());
            ScannedDevice d = new ScannedDevice(device, Type.values()[in.readInt()]);
            for (int n = in.readInt(); n > 0; n--) {
                d.setProp(Prop.values()[in.readInt()], in.readValue(ScannedDevice.class.getClassLoader()));
            }
            return d;
        }

        @Override
        public ScannedDevice[] newArray(int size) {
            return new ScannedDevice[size];
        }
    };
}
