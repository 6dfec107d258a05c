// Stand-in for the type-0 SDK's ECU capability report.
package com.pelvivo.entry;

public class DeviceConfigurationModel {
    public boolean supportHID;
    public boolean supportSetTime;
    public boolean supportSafeLock;
    public boolean supportEnhancedKickstand;
    public boolean supportKickstand;
    public boolean supportHandlebarLock;
    public boolean supportSeatSensor;
    public boolean supportPostureDetection;
    public boolean supportSoundVolumeAdjust;
}
