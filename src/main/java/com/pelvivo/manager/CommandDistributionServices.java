/*
 * Wraps one shared BLE connection view model behind the CommondDistribution command interface and
 * checks SDK authorization before most calls. Static init authorizes with an app key and registers
 * bonded-device parsers. The constructor then takes the connection model and copies the
 * authorization flag into sdkReady, so init has to run before construction for commands to go
 * through. Most command methods fail fast by sending CommandStatus.SendFail to the listener when
 * the SDK is not ready, and otherwise pass the same arguments to the view model. The deprecated
 * connect keeps a single forever-observer on the connection LiveData from one call to the next.
 */
package com.pelvivo.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelvivo.common.BaseOperationListener;
import com.pelvivo.enummanager.CommandStatus;
import com.pelvivo.enummanager.DeviceConnectStatus;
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
import com.ixvera.auth.SdkAuthHolder;
import com.ixvera.auth.SdkAuthorizer;
import com.ixvera.blesdk.common.Response;
import com.ixvera.blesdk.common.value.CommonResult;
import com.ixvera.blesdk.model.HostAppRepo;
import com.ixvera.blesdk.model.OtaViewModel;
import com.ixvera.blesdk.model.SingleConnectionViewModel;
import com.ixvera.blesdk.scan.BleScannerViewModel;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.ixvera.blesdk.utils.BleUtils;
import com.ixvera.blesdk.utils.BondedDeviceParser;
import com.ixvera.blesdk.utils.LogUtils;
import com.ixvera.blesdk.utils.Utils;

import java.util.ArrayList;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

/**
 * Apart from the connect bookkeeping fields, instances hold no state of their own; every command
 * runs on connectionViewModel, which comes from the view model's application-level getInstance
 * factory.
 */
public class CommandDistributionServices implements CommondDistribution {

    /**
     * Target of every forwarded command, and the object that getGlobalConnectionViewModel hands
     * out when authorized. Because it is final and set in the constructor, it cannot be swapped
     * after construction.
     */
    public final SingleConnectionViewModel connectionViewModel;
    /**
     * Read once in the constructor from SdkAuthHolder.authorizer.authorized. A successful init
     * after this object exists does not change it, so an instance built before authorization stays
     * unready for its whole life.
     */
    public final boolean sdkReady;
    /**
     * Holds the LiveData returned by the most recent connect call so the next call can detach its
     * observer; it stays null until connect runs at least once.
     */
    private LiveData<Boolean> connectStatusData;
    /**
     * Paired with connectStatusData. Both are set together in connect, and the removal step checks
     * that both are non-null.
     */
    private Observer<Boolean> connectStatusObserver;

    public CommandDistributionServices(Application application) {
        // Uses the application-scoped getInstance rather than an owner-scoped getViewModel, so the
        // model is not tied to any Activity or Fragment lifecycle.
        this.connectionViewModel = SingleConnectionViewModel.getInstance(application);
        this.sdkReady = SdkAuthHolder.authorizer.authorized;
        // The Nordic DFU notification channel is only created when Utils.isOorAbove returns true;
        // notification channels are an Android 8.0 (API 26) feature, so lower API levels skip this
        // step.
        if (Utils.isOorAbove()) {
            DfuServiceInitiator.createDfuNotificationChannel(application);
        }
    }

    /**
     * Static and not checked against authorization, so a host can register extra parsers before or
     * after init. Each call adds another parser to BleUtils.
     */
    public static void addBondedDeviceParser(BondedDeviceParser bondedDeviceParser) {
        BleUtils.addBondedDeviceParser(bondedDeviceParser);
    }

    /**
     * Returns false and registers no parsers when authorize fails. On success it registers the
     * Default parser and, when the authorizer carries an OEM code, also an OemCustomize parser.
     * Utils.init runs first so that it happens even if authorization then fails.
     */
    public static boolean init(Application application, String appKey) {
        Utils.init(application);
        SdkAuthorizer sdk = SdkAuthHolder.authorizer;
        // Exits early on failure, so a failed init leaves no parsers registered by this method and
        // the caller sees false.
        if (!sdk.authorize(application, appKey)) {
            return false;
        }
        BleUtils.addBondedDeviceParser(new BondedDeviceParser.Default());
        // TextUtils.isEmpty is true for both null and "", so the OEM parser is added only when
        // authorize left a non-empty oemCode; for example, an empty code adds only the Default
        // parser.
        if (!TextUtils.isEmpty(sdk.oemCode)) {
            BleUtils.addBondedDeviceParser(new BondedDeviceParser.OemCustomize(sdk.oemCode));
        }
        return true;
    }

    /**
     * Maps the flag onto android.util.Log priority constants: true passes Log.DEBUG, false passes
     * Log.WARN.
     */
    public static void setDebugType(boolean openDebug) {
        LogUtils.setLogLevel(openDebug ? android.util.Log.DEBUG : android.util.Log.WARN);
    }

    public static void setHostLaunchActivity(Class<? extends Activity> launchActivity) {
        HostAppRepo.getInstance().setLaunchActivity(launchActivity);
    }

    /**
     * Returns null when sdkReady is false, so callers must null-check. The model is scoped to the
     * given owner through getViewModel.
     */
    public BleScannerViewModel getScannerViewModel(ViewModelStoreOwner owner) {
        return sdkReady ? BleScannerViewModel.getViewModel(owner) : null;
    }

    /**
     * Comes from getViewModel(owner), not from the connectionViewModel field that this class
     * forwards commands to. It returns null when unauthorized.
     */
    public SingleConnectionViewModel getCustomConnectionViewModel(ViewModelStoreOwner owner) {
        return sdkReady ? SingleConnectionViewModel.getViewModel(owner) : null;
    }

    /**
     * Exposes the same instance this class forwards commands to, or null when unauthorized, even
     * though the field itself is set.
     */
    public SingleConnectionViewModel getGlobalConnectionViewModel() {
        return sdkReady ? connectionViewModel : null;
    }

    public OtaViewModel getOtaViewModel(ViewModelStoreOwner owner) {
        return sdkReady ? OtaViewModel.getViewModel(owner) : null;
    }

    /**
     * Returns a fixed literal; nothing is read from the device or the build.
     */
    public String getVersion() {
        return "2.7.3";
    }

    /**
     * Runs no readiness or connection check and passes the view model's Response straight back,
     * unlike the listener-based methods that report SendFail.
     */
    public Response<CommonResult> setBikeBasicStatus(NomalCommand nomalCommand) {
        return connectionViewModel.setBikeBasicStatus(nomalCommand);
    }

    @Override
    @Deprecated
    public void QueryGPSActivationStatus(GpsOpCode opCode, BaseOperationListener.WriteObjectBackListenter l) {
        // Standard guard used by most commands. The || evaluates left to right, so isConnected is
        // never called on a null model. On failure SendFail is delivered synchronously on the
        // caller's thread before returning, and the view model is never reached.
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.QueryGPSActivationStatus(opCode, l);
    }

    @Override
    @Deprecated
    public void SetGPSWorkingMode(GPSWorkingMode mode, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.SetGPSWorkingMode(mode, l);
    }

    @Override
    public void addBLEKey(int index, BaseOperationListener.AddBleKeyWriteListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.addBLEKey(index, l);
    }

    @Override
    @Deprecated
    public void addDeviceNFC(int i, BaseOperationListener.SetDeviceNFCListener l) {
        // Checks only for a null model and authorization, not isConnected, so the request is
        // forwarded even while disconnected. Any failure then has to come from the view model's
        // handling.
        if(connectionViewModel == null || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.addDeviceNFC(i, l);
    }

    @Override
    public void addFaceRrecognition(int i, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.addFaceRrecognition(i, l);
    }

    @Override
    public void addFingerPrint(int num, FingerPrintType type, BaseOperationListener.AddFingerPrintWriteListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // num and type are forwarded as given; this class does no range or enum validation.
        connectionViewModel.addFingerPrint(num, type, l);
    }

    @Override
    public void addGPS(int num, String gpsMacID, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // gpsMacID is passed through unchecked; null or a malformed address reaches the view model
        // as is.
        connectionViewModel.addGPS(num, gpsMacID, l);
    }

    @Override
    public void addHelmet(String nfcCode, BaseOperationListener.WriteSetBackListener l) {
        if (connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.addHelmet(nfcCode, l);
    }

    @Override
    public void addInductionKey(int index, String ringCode, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // index and ringCode are forwarded together without validation here.
        connectionViewModel.addInductionKey(index, ringCode, l);
    }

    @Override
    public void addNomalKeyConfiguration(int i, int second, BaseOperationListener.AddNomalKeyWriteListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.addNomalKeyConfiguration(i, second, l);
    }


    @Deprecated
    public void cancelAllListener() {
        // Does nothing when unauthorized and gives no callback, because this method takes no
        // listener.
        if(connectionViewModel != null && sdkReady) {
            connectionViewModel.cancelAllListener();
        }
    }

    @Deprecated
    public void cancleDeviceStatusListener(BaseOperationListener.DeviceStatusListener l) {
        // Silently ignores the call when unauthorized, so a listener registered elsewhere stays
        // attached in that case.
        if(connectionViewModel != null && sdkReady) {
            connectionViewModel.cancleDeviceStatusListener(l);
        }
    }

    @Override
    public void checkAllNfcValidFactoryCard(BaseOperationListener.NFCCheckListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.checkAllNfcValidFactoryCard(l);
    }

    @Override
    @Deprecated
    public void checkNfcAll(BaseOperationListener.NFCCheckListener l) {
        // Like the other deprecated NFC calls, this skips the isConnected check. SendFail is sent
        // only when the model is null or the SDK is unauthorized.
        if(connectionViewModel != null && sdkReady) {
            connectionViewModel.checkNfcAll(l);
        } else {
            l.SendCallBack(CommandStatus.SendFail);
        }
    }

    @Override
    public void checkNfcAllFactory(BaseOperationListener.NFCCheckListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.checkNfcAllFactory(l);
    }

    @Override
    @Deprecated
    public void checkNfcID(BaseOperationListener.WriteNeedStringValueBackListener l) {
        // Same reduced guard as checkNfcAll: a disconnected device does not produce SendFail here.
        if(connectionViewModel != null && sdkReady) {
            connectionViewModel.checkNfcID(l);
        } else {
            l.SendCallBack(CommandStatus.SendFail);
        }
    }

    @Override
    public void checkSeatFuncSupport(BaseOperationListener.CheckSeatFuncListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.checkSeatFuncSupport(l);
    }

    @Deprecated
    public void connect(ScannedDevice device, boolean autoReconnect, BaseOperationListener.DeviceStatusListener l) {
        // Returns without calling the listener when unauthorized, so the caller never gets a
        // DeviceConnect or DeviceDisconnect status in that case.
        if(!sdkReady) {
            return;
        }
        // Converts each Boolean emission into a status: true gives DeviceConnect, false gives
        // DeviceDisconnect.
        Observer<Boolean> observer = connected -> l.status(
                connected ? DeviceConnectStatus.DeviceConnect : DeviceConnectStatus.DeviceDisconnect);
        // observeForever needs no lifecycle owner. The observer stays registered until the next
        // call to connect removes it before observing the new LiveData that connect() returns.
        if (connectStatusData != null && connectStatusObserver != null) {
            // Detaches the previous observer before the fields are overwritten. Otherwise the old
            // forever-observer would stay attached and keep reporting the old device's state to
            // the old listener.
            connectStatusData.removeObserver(connectStatusObserver);
        }
        connectStatusObserver = observer;
        connectStatusData = connectionViewModel.connect(device, autoReconnect);
        // LiveData.observeForever must be called on the main thread. If the LiveData already holds
        // a value, the new observer gets it right away, so the listener may fire during this call.
        connectStatusData.observeForever(observer);
    }

    @Deprecated
    public void removeDevice() {
        // Calls remove on the view model but leaves connectStatusObserver attached; it is only
        // detached by the next connect call.
        if(connectionViewModel != null && sdkReady) {
            connectionViewModel.remove();
        }
    }

    @Override
    @Deprecated
    public void connectGPSByMac(String macStr, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.connectGPSByMac(macStr, l);
    }

    @Override
    public void deleteBLEKey(int index, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteBLEKey(index, l);
    }

    @Override
    @Deprecated
    public void deleteDeviceNFC(int i, BaseOperationListener.SetDeviceNFCListener l) {
        // Skips the isConnected check, the same as addDeviceNFC.
        if(connectionViewModel == null || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteDeviceNFC(i, l);
    }

    @Override
    @Deprecated
    public void deleteDeviceNFCAll(BaseOperationListener.SetDeviceNFCListener l) {
        // Also uses the null-and-authorization guard only, so a delete-all request is forwarded
        // while disconnected.
        if(connectionViewModel == null || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteDeviceNFCAll(l);
    }

    @Override
    public void deleteFaceRrecognition(int i, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteFaceRrecognition(i, l);
    }

    @Override
    public void deleteFaceRrecognitionAll(BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteFaceRrecognitionAll(l);
    }

    @Override
    public void deleteFingerPrint(int index, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteFingerPrint(index, l);
    }

    @Override
    public void deleteGPS(int num, String gpsMacID, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteGPS(num, gpsMacID, l);
    }

    @Override
    public void deleteHelmet(BaseOperationListener.WriteSetBackListener l) {
        if (connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteHelmet(l);
    }

    @Override
    public void deleteInductionKey(int index, String ringCode, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.deleteInductionKey(index, ringCode, l);
    }

    @Override
    public void deleteNomalKeyConfiguration(int i, BaseOperationListener.WriteOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // The failure uses WriteOperationListener's SendCallBack, the same status as the other
        // write listeners.
        connectionViewModel.deleteNomalKeyConfiguration(i, l);
    }

    @Override
    @Deprecated
    public void enterFirmwareUpgrade(BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // Forwards only after a connected and authorized check. Starting the DFU transfer itself
        // is the separate startDfuUpdate.
        connectionViewModel.enterFirmwareUpgrade(l);
    }

    @Override
    public void getAutoLockTime(BaseOperationListener.WriteNeedIntValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getAutoLockTime(l);
    }

    @Override
    @Deprecated
    public void getBikeBasicStatues(TimeNum timeNum, BaseOperationListener.NormalCheckWriteListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getBikeBasicStatues(timeNum, l);
    }

    @Override
    public void getDeviceAutomaticLockStatus(BaseOperationListener.WriteNeedBooleanValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getDeviceAutomaticLockStatus(l);
    }

    @Override
    @Deprecated
    public void getDeviceFirmwareRevisionString(BaseOperationListener.ReadOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            // Read-type listeners get the failure through ReadCallBack instead of SendCallBack,
            // still with CommandStatus.SendFail.
            l.ReadCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getDeviceFirmwareRevisionString(l);
    }

    @Override
    @Deprecated
    public void getDeviceHardwareRevisionString(BaseOperationListener.ReadOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            // Same ReadCallBack failure path as getDeviceFirmwareRevisionString.
            l.ReadCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getDeviceHardwareRevisionString(l);
    }

    @Override
    @Deprecated
    public void getDeviceSensingDistanceValue(BaseOperationListener.WriteNeedIntValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
             return;
        }
        connectionViewModel.getDeviceSensingDistanceValue(l);
    }

    @Override
    public void getDeviceShockStatus(BaseOperationListener.GetDeviceShockStatusWriteListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getDeviceShockStatus(l);
    }

    @Override
    public void getDeviceSpeedingAlarmStatus(BaseOperationListener.WriteNeedBooleanValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getDeviceSpeedingAlarmStatus(l);
    }

    @Override
    @Deprecated
    public void getDeviceSupportdata(BaseOperationListener.GetDeviceSupportWriteListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getDeviceSupportdata(l);
    }

    @Override
    @Deprecated
    public void getEcuSn(BaseOperationListener.WriteNeedStringValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getEcuSn(l);
    }

    @Override
    public void getGPSGSMSignalValue(BaseOperationListener.WriteObjectBackListenter l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getGPSGSMSignalValue(l);
    }

    @Override
    public void getPowerOnAutoLockTime(BaseOperationListener.PowerOnAutoLockTimeListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getPowerOnAutoLockTime(l);
    }

    @Override
    public void getSatelliteDataCommend(BaseOperationListener.WriteObjectBackListenter l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.getSatelliteDataCommend(l);
    }

    @Override
    @Deprecated
    public void monitorConnectStatus(BaseOperationListener.DeviceStatusListener l) {
        // Registers nothing and gives no callback when unauthorized; unlike connect, it does not
        // track the listener for later removal.
        if(connectionViewModel != null && sdkReady) {
            connectionViewModel.monitorConnectStatus(l);
        }
    }

    /**
     * Deprecated
     */
    @Override
    @Deprecated
    public void querykeyVersionNumber(BaseOperationListener.WriteNeedStringValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // Forwarded only when connected and authorized; the listener receives any string result
        // from the view model.
        connectionViewModel.querykeyVersionNumber(l);

    }

    @Override
    public void quiteFingerPrint(int i, FingerPrintType type, BaseOperationListener.WriteOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // i and type are forwarded as given to end the fingerprint session.
        connectionViewModel.quiteFingerPrint(i, type, l);
    }

    @Override
    public void quiteNomalKeyConfiguration(BaseOperationListener.WriteOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // Uses the standard connected-and-authorized guard before leaving key configuration.
        connectionViewModel.quiteNomalKeyConfiguration(l);
    }

    @Override
    @Deprecated
    public void readingVehicleInformation(BaseOperationListener.WriteNeedIntValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.readingVehicleInformation(l);

    }

    @Override
    @Deprecated
    public void sendPasswordCommend(String psw, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.sendPasswordCommend(psw, l);
    }

    @Override
    @Deprecated
    public void sendSingleGPSActivationCommend(SwitchStatus switchStatus, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.sendSingleGPSActivationCommend(switchStatus, l);
    }

    @Override
    public void setAutoLockTime(int time, BaseOperationListener.WriteNeedIntValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // time is forwarded without any range check in this class, so any limits are applied, if
        // at all, by the view model or the device.
        connectionViewModel.setAutoLockTime(time, l);
    }

    @Override
    @Deprecated
    public void setBikeBasicStatues(NomalCommand nomalCommand, BaseOperationListener.WriteOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.setBikeBasicStatues(nomalCommand, l);
    }

    @Override
    @Deprecated
    public void setDeviceAutomaticLockStatus(SwitchStatus switchStatus, BaseOperationListener.WriteNeedBooleanValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.setDeviceAutomaticLockStatus(switchStatus, l);
    }

    @Override
    public void setDeviceSensingDistanceValue(int level, BaseOperationListener.WriteNeedIntValueBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // level is passed through unchecked; for example, a negative level still reaches the view
        // model when connected.
        connectionViewModel.setDeviceSensingDistanceValue(level, l);
    }

    @Override
    public void setDeviceShockStatus(ShockState shockState, BaseOperationListener.WriteOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.setDeviceShockStatus(shockState, l);
    }

    @Override
    public void setDeviceSpeedingAlarmStatus(SwitchStatus status, BaseOperationListener.WriteOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.setDeviceSpeedingAlarmStatus(status, l);
    }

    @Override
    @Deprecated
    public void setEcuFuncSwitchStatus(SwitchFuncType switchFuncType, FuncSwitchStatus funcSwitchStatus, BaseOperationListener.SetSwitchStausWriteListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // Both enum arguments are forwarded together; null values are not filtered here.
        connectionViewModel.setEcuFuncSwitchStatus(switchFuncType, funcSwitchStatus, l);
    }

    @Override
    public void setGPSReset(BaseOperationListener.WriteOperationListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        connectionViewModel.setGPSReset(l);
    }

    @Override
    public void setNfcValidFactoryCard(ArrayList<Integer> index, BaseOperationListener.WriteSetBackListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // The list reference is passed on without copying here, so changing it after the call may
        // affect what the view model reads.
        connectionViewModel.setNfcValidFactoryCard(index, l);
    }

    @Override
    public void setPhoneSensingStatusAndRssi(SwitchStatus switchStatus, int rssi) {
        // Values below zero are logged and dropped. 0 is accepted, so callers send a threshold of
        // -65 as 65. This range check runs before the readiness check, so a negative
        // value is logged even when the SDK is unauthorized.
        if (rssi < 0) {
            com.ixvera.blesdk.utils.LogUtils.e("CommandDistributionServices", "setPhoneSensingStatusAndRssi should not < 0:" + rssi);
            return;
        }
        // No isConnected check and no listener, so a null model or an unauthorized SDK drops the
        // request without any signal to the caller.
        if(connectionViewModel == null || !sdkReady) {
            return;
        }
        connectionViewModel.setPhoneSensingStatusAndRssi(switchStatus, rssi);
    }

    @Override
    public void setPowerOnAutoLockTime(PowerOnAutoLockTime powerOnAutoLockTimeData, BaseOperationListener.PowerOnAutoLockTimeListener l) {
        if(connectionViewModel == null || !connectionViewModel.isConnected() || !sdkReady) {
            l.SendCallBack(CommandStatus.SendFail);
            return;
        }
        // The PowerOnAutoLockTime value is forwarded unchanged; the same listener type serves both
        // reading and setting.
        connectionViewModel.setPowerOnAutoLockTime(powerOnAutoLockTimeData, l);
    }

    @Override
    @Deprecated
    public void startDfuUpdate(Context context, String macOrSn, String address, BaseOperationListener.OtaFirmVisonUpdateListener l) {
        // No connection check: the update is started whenever the model exists and the SDK is
        // authorized. Failure is reported through updateFail rather than a CommandStatus, because
        // OtaFirmVisonUpdateListener has no SendCallBack path here.
        if(connectionViewModel != null && sdkReady) {
            connectionViewModel.startDfuUpdate(context, macOrSn, address, l);
        }  else {
            l.updateFail();
        }
    }
}
