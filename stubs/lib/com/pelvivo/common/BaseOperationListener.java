// Stand-in for the type-0 SDK's listener types of its older callback API.
package com.pelvivo.common;

import com.pelvivo.enummanager.CommandStatus;
import com.pelvivo.enummanager.DeviceConnectStatus;

public interface BaseOperationListener {
    interface WriteSetBackListener { void SendCallBack(CommandStatus status); }
    interface WriteOperationListener { void SendCallBack(CommandStatus status); }
    interface WriteObjectBackListenter { void SendCallBack(CommandStatus status); }
    interface WriteNeedIntValueBackListener { void SendCallBack(CommandStatus status); }
    interface WriteNeedBooleanValueBackListener { void SendCallBack(CommandStatus status); }
    interface WriteNeedStringValueBackListener { void SendCallBack(CommandStatus status); }
    interface AddBleKeyWriteListener { void SendCallBack(CommandStatus status); }
    interface AddFingerPrintWriteListener { void SendCallBack(CommandStatus status); }
    interface AddNomalKeyWriteListener { void SendCallBack(CommandStatus status); }
    interface SetDeviceNFCListener { void SendCallBack(CommandStatus status); }
    interface NFCCheckListener { void SendCallBack(CommandStatus status); }
    interface CheckSeatFuncListener { void SendCallBack(CommandStatus status); }
    interface NormalCheckWriteListener { void SendCallBack(CommandStatus status); }
    interface GetDeviceShockStatusWriteListener { void SendCallBack(CommandStatus status); }
    interface GetDeviceSupportWriteListener { void SendCallBack(CommandStatus status); }
    interface PowerOnAutoLockTimeListener { void SendCallBack(CommandStatus status); }
    interface SetSwitchStausWriteListener { void SendCallBack(CommandStatus status); }
    interface DeviceStatusListener { void status(DeviceConnectStatus status); }
    interface ReadOperationListener { void ReadCallBack(CommandStatus status); }
    interface OtaFirmVisonUpdateListener { void updateFail(); }
}
