// Stand-in for the type-0 SDK's command interface of its older callback API. The in-memory ECU
// does not serve this API: each call reports SendFail (only the connection monitor works).
package com.pelvivo.manager;

import android.content.Context;

import com.pelvivo.common.BaseOperationListener.*;
import com.pelvivo.enummanager.CommandStatus;
import com.pelvivo.enummanager.FingerPrintType;
import com.pelvivo.enummanager.FuncSwitchStatus;
import com.pelvivo.enummanager.GPSWorkingMode;
import com.pelvivo.enummanager.GpsOpCode;
import com.pelvivo.enummanager.NomalCommand;
import com.pelvivo.enummanager.PowerOnAutoLockTime;
import com.pelvivo.enummanager.ShockState;
import com.pelvivo.enummanager.SwitchFuncType;
import com.pelvivo.enummanager.SwitchStatus;
import com.pelvivo.enummanager.TimeNum;

import java.util.ArrayList;

public interface CommondDistribution {
    default void QueryGPSActivationStatus(GpsOpCode opCode, WriteObjectBackListenter l) { l.SendCallBack(CommandStatus.SendFail); }
    default void SetGPSWorkingMode(GPSWorkingMode mode, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void addBLEKey(int index, AddBleKeyWriteListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void addDeviceNFC(int i, SetDeviceNFCListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void addFaceRrecognition(int i, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void addFingerPrint(int num, FingerPrintType type, AddFingerPrintWriteListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void addGPS(int num, String gpsMacID, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void addHelmet(String nfcCode, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void addInductionKey(int index, String ringCode, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void addNomalKeyConfiguration(int i, int second, AddNomalKeyWriteListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void checkAllNfcValidFactoryCard(NFCCheckListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void checkNfcAll(NFCCheckListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void checkNfcAllFactory(NFCCheckListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void checkNfcID(WriteNeedStringValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void checkSeatFuncSupport(CheckSeatFuncListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void connectGPSByMac(String macStr, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteBLEKey(int index, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteDeviceNFC(int i, SetDeviceNFCListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteDeviceNFCAll(SetDeviceNFCListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteFaceRrecognition(int i, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteFaceRrecognitionAll(WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteFingerPrint(int index, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteGPS(int num, String gpsMacID, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteHelmet(WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteInductionKey(int index, String ringCode, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void deleteNomalKeyConfiguration(int i, WriteOperationListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void enterFirmwareUpgrade(WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getAutoLockTime(WriteNeedIntValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getBikeBasicStatues(TimeNum timeNum, NormalCheckWriteListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getDeviceAutomaticLockStatus(WriteNeedBooleanValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getDeviceFirmwareRevisionString(ReadOperationListener l) { l.ReadCallBack(CommandStatus.SendFail); }
    default void getDeviceHardwareRevisionString(ReadOperationListener l) { l.ReadCallBack(CommandStatus.SendFail); }
    default void getDeviceSensingDistanceValue(WriteNeedIntValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getDeviceShockStatus(GetDeviceShockStatusWriteListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getDeviceSpeedingAlarmStatus(WriteNeedBooleanValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getDeviceSupportdata(GetDeviceSupportWriteListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getEcuSn(WriteNeedStringValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getGPSGSMSignalValue(WriteObjectBackListenter l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getPowerOnAutoLockTime(PowerOnAutoLockTimeListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void getSatelliteDataCommend(WriteObjectBackListenter l) { l.SendCallBack(CommandStatus.SendFail); }
    void monitorConnectStatus(DeviceStatusListener l);
    default void querykeyVersionNumber(WriteNeedStringValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void quiteFingerPrint(int i, FingerPrintType type, WriteOperationListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void quiteNomalKeyConfiguration(WriteOperationListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void readingVehicleInformation(WriteNeedIntValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void sendPasswordCommend(String psw, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void sendSingleGPSActivationCommend(SwitchStatus switchStatus, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setAutoLockTime(int time, WriteNeedIntValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setBikeBasicStatues(NomalCommand nomalCommand, WriteOperationListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setDeviceAutomaticLockStatus(SwitchStatus switchStatus, WriteNeedBooleanValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setDeviceSensingDistanceValue(int level, WriteNeedIntValueBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setDeviceShockStatus(ShockState shockState, WriteOperationListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setDeviceSpeedingAlarmStatus(SwitchStatus status, WriteOperationListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setEcuFuncSwitchStatus(SwitchFuncType switchFuncType, FuncSwitchStatus funcSwitchStatus, SetSwitchStausWriteListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setGPSReset(WriteOperationListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void setNfcValidFactoryCard(ArrayList<Integer> index, WriteSetBackListener l) { l.SendCallBack(CommandStatus.SendFail); }
    void setPhoneSensingStatusAndRssi(SwitchStatus switchStatus, int rssi);
    default void setPowerOnAutoLockTime(PowerOnAutoLockTime powerOnAutoLockTimeData, PowerOnAutoLockTimeListener l) { l.SendCallBack(CommandStatus.SendFail); }
    default void startDfuUpdate(Context context, String macOrSn, String address, OtaFirmVisonUpdateListener l) { l.updateFail(); }
}
