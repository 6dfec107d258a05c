// Stand-in for the type-0 SDK's connection view model. It connects to the in-memory ECU
// (InMemoryEcu) and sends it the commands; replies are posted on the main thread.
package com.ixvera.blesdk.model;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ixvera.blesdk.common.Command;
import com.ixvera.blesdk.common.LiveCommand;
import com.ixvera.blesdk.common.LoginConnectionState;
import com.ixvera.blesdk.common.Response;
import com.ixvera.blesdk.common.ResponseData;
import com.ixvera.blesdk.common.value.CommonResult;
import com.ixvera.blesdk.common.value.OpCode;
import com.ixvera.blesdk.common.value.OpHID;
import com.ixvera.blesdk.common.value.OpPasswordUnlock;
import com.ixvera.blesdk.common.value.OpRemoteController;
import com.ixvera.blesdk.common.value.OpSmartMusic;
import com.ixvera.blesdk.common.value.OpSoundAdjust;
import com.ixvera.blesdk.common.value.SwitchState;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.ixvera.gatt.GattOperationManager;
import com.pelvivo.common.BaseOperationListener.DeviceStatusListener;
import com.pelvivo.entry.BikeStatusModel;
import com.pelvivo.entry.DeviceConfigurationModel;
import com.pelvivo.enummanager.DeviceConnectStatus;
import com.pelvivo.enummanager.NomalCommand;
import com.pelvivo.enummanager.SwitchStatus;
import com.pelvivo.manager.CommondDistribution;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.ble.livedata.state.ConnectionState;
import no.nordicsemi.android.ble.livedata.state.ConnectionState.State;

import static com.ixvera.blesdk.common.Command.Tag.*;

public class SingleConnectionViewModel extends AndroidViewModel implements ICommandViewModel, CommondDistribution {
    private static SingleConnectionViewModel instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MutableLiveData<ConnectionState> connection = new MutableLiveData<>(new ConnectionState(State.DISCONNECTED));
    private final LoginConnectionState loginState = new LoginConnectionState(connection);
    private final MutableLiveData<BikeStatusModel> ecuStatus = new MutableLiveData<>();
    private final Map<DeviceStatusListener, Observer<ConnectionState>> monitors = new HashMap<>();
    private ScannedDevice device;
    private GattOperationManager gattManager;

    public SingleConnectionViewModel(@NonNull Application application) {
        super(application);
    }

    public static synchronized SingleConnectionViewModel getInstance(Application application) {
        if (instance == null) instance = new SingleConnectionViewModel(application);
        return instance;
    }

    public static SingleConnectionViewModel getViewModel(ViewModelStoreOwner owner) {
        return new ViewModelProvider(owner).get(SingleConnectionViewModel.class);
    }

    public LiveData<Boolean> connect(ScannedDevice device, boolean autoConnect) {
        MutableLiveData<Boolean> done = new MutableLiveData<>();
        this.device = device;
        InMemoryEcu.advertised = device;
        connection.setValue(new ConnectionState(State.CONNECTING));
        main.post(() -> {
            connection.setValue(new ConnectionState(State.READY));
            ecuStatus.setValue(InMemoryEcu.status);
            done.setValue(true);
        });
        return done;
    }

    public LiveData<Boolean> remove() {
        MutableLiveData<Boolean> done = new MutableLiveData<>();
        main.post(() -> {
            if (isConnectingOrConnected()) connection.setValue(new ConnectionState(State.DISCONNECTING));
            connection.setValue(new ConnectionState(State.DISCONNECTED));
            done.setValue(true);
        });
        return done;
    }

    public boolean isConnected() {
        return connection.getValue().isConnected();
    }

    public boolean isConnectingOrConnected() {
        return isConnected() || connection.getValue().getState() == State.CONNECTING;
    }

    public LoginConnectionState getLoginConnectionState() {
        return loginState;
    }

    public LiveData<BikeStatusModel> getEcuStatus() {
        return ecuStatus;
    }

    /** Device information: null while not connected. */
    public String getFirmwareVersion() {
        return isConnected() ? InMemoryEcu.firmwareVersion : null;
    }

    public String getHardwareVersion() {
        return isConnected() ? InMemoryEcu.hardwareVersion : null;
    }

    public String getSystemId() {
        return isConnected() ? device.getIdentityMac() : null;
    }

    public List<BluetoothGattCharacteristic> getExtraCharacteristics() {
        return isConnected() ? InMemoryEcu.extraCharacteristics : Collections.emptyList();
    }

    public ExtraCharacteristicHandler createExtraCharacteristicHandler(BluetoothGattCharacteristic characteristic) {
        if (gattManager == null || gattManager.device != device) {
            gattManager = new GattOperationManager(getApplication(), main, device);
        }
        return new ExtraCharacteristicHandler(gattManager, characteristic);
    }

    /** The ECU answers on the main thread; a command sent while not connected is Cancelled. */
    @Override
    @SuppressWarnings("unchecked")
    public void sendCommand(Command command) {
        main.post(() -> {
            if (!isConnected()) {
                command.result(Response.Status.Cancelled, null);
                return;
            }
            ResponseData data = InMemoryEcu.answer(command);
            if (command.getTag() == ECU_LOGIN) loginState.updateLogin(data.getResult() == CommonResult.OK);
            if (command.getTag() == ECU_SET_STATUS) ecuStatus.setValue(InMemoryEcu.status);
            command.result(Response.Status.Success, data);
        });
    }

    public <T, V> Response<V> getLiveResponse(LiveCommand<T, V> command) {
        return command.getRsp(this);
    }

    private <V> Response<V> send(Command.Tag tag, Object request) {
        return new LiveCommand<Object, V>(tag, request).getRsp(this);
    }

    public Response<CommonResult> ecuLogin(String password, long userId) {
        return send(ECU_LOGIN, new Object[]{password, userId});
    }

    public Response<CommonResult> ecuBind(List<Long> passwords) {
        return send(ECU_BIND, passwords);
    }

    public Response<CommonResult> syncUsers(List<Long> userIds) {
        return send(ECU_SYNC_USERS, userIds);
    }

    public Response<CommonResult> ecuCurrentTimeSet(long unixTimeMs, long zoneOffsetMs) {
        return send(ECU_CURRENT_TIME_SET, new long[]{unixTimeMs, zoneOffsetMs});
    }

    /** Switches the GPS module; opCode says what to switch (only the state is kept). */
    public Response<CommonResult> gpsActivateSet(SwitchState state, int opCode) {
        return send(GPS_SET_STATUS, state);
    }

    public Response<CommonResult> setBikeBasicStatus(NomalCommand command) {
        return send(ECU_SET_STATUS, command);
    }

    public Response<CommonResult> enterOtaMode() {
        return send(ECU_ENTER_OTA_MODE, null);
    }

    /** Factory settings (the restore command has no tag of its own here). */
    public Response<CommonResult> ecuRestoreSystem() {
        return send(NULL, null);
    }

    public Response<DeviceConfigurationModel> getEcuSupportData() {
        return send(ECU_QUERY_CAPABILITY, null);
    }

    /** Seconds after locking until power-off; 0 is off. */
    public Response<Integer> getEcuAutoPowerOff() {
        return send(ECU_AUTO_LOCK_TIME_GET, null);
    }

    public Response<CommonResult> setEcuAutoPowerOff(int seconds) {
        return send(ECU_AUTO_LOCK_TIME_SET, seconds);
    }

    public Response<CommonResult> ecuAutoPowerOffSet(int seconds) {
        return setEcuAutoPowerOff(seconds);
    }

    public Response<SwitchState> getEcuAutoLock() {
        return send(ECU_AUTO_LOCK_GET, null);
    }

    public Response<CommonResult> ecuAutoLockSet(SwitchState state) {
        return send(ECU_AUTO_LOCK_SET, state);
    }

    /** Seconds after power-on until the bike locks itself; 0 is off. */
    public Response<Integer> getEcuAutoLockWithTime() {
        return send(ECU_POWER_ON_AUTO_LOCK_TIME_GET, null);
    }

    public Response<CommonResult> setEcuAutoLockWithTime(int seconds) {
        return send(ECU_POWER_ON_AUTO_LOCK_TIME_SET, seconds);
    }

    public Response<OpHID> getHidStatus() {
        return send(ECU_HID_GET_STATUS, null);
    }

    public Response<CommonResult> setHidStatus(OpHID hid) {
        return send(ECU_HID_SET_STATUS, hid);
    }

    public Response<SwitchState> getProximityStatus() {
        return send(ECU_PROXIMITY_GET_STATUS, null);
    }

    public Response<CommonResult> setProximityStatus(OpCode code) {
        return send(ECU_PROXIMITY_SET_STATUS, code == OpCode.OPEN ? SwitchState.ON : SwitchState.OFF);
    }

    public Response<Integer> getProximityDistance() {
        return send(ECU_PROXIMITY_GET_DISTANCE, null);
    }

    public Response<CommonResult> setProximityDistance(int distance) {
        return send(ECU_PROXIMITY_SET_DISTANCE, distance);
    }

    public Response<Integer> ecuVibrateSensitivityGet() {
        return send(ECU_VIBRATE_SENSITIVITY_GET, null);
    }

    public Response<CommonResult> ecuVibrateSensitivitySet(int level) {
        return send(ECU_VIBRATE_SENSITIVITY_SET, level);
    }

    public Response<SwitchState> ecuSafeLockGet() {
        return send(ECU_SAFE_LOCK_GET, null);
    }

    public Response<CommonResult> ecuSafeLockSet(SwitchState state) {
        return send(ECU_SAFE_LOCK_SET, state);
    }

    public Response<SwitchState> ecuKickstandEnabledGet() {
        return send(ECU_KICKSTAND_ENABLED_GET, null);
    }

    public Response<CommonResult> ecuKickstandEnabledSet(SwitchState state) {
        return send(ECU_KICKSTAND_ENABLED_SET, state);
    }

    public Response<SwitchState> ecuHandlebarLockEnabledGet() {
        return send(ECU_HANDLEBAR_LOCK_ENABLED_GET, null);
    }

    public Response<CommonResult> ecuHandlebarLockEnabledSet(SwitchState state) {
        return send(ECU_HANDLEBAR_LOCK_ENABLED_SET, state);
    }

    public Response<SwitchState> ecuSeatSensorEnabledGet() {
        return send(ECU_SEAT_SENSOR_ENABLED_GET, null);
    }

    public Response<CommonResult> ecuSeatSensorEnabledSet(SwitchState state) {
        return send(ECU_SEAT_SENSOR_ENABLED_SET, state);
    }

    public Response<SwitchState> ecuPostureDetectionGet() {
        return send(ECU_POSTURE_DETECTION_GET, null);
    }

    public Response<CommonResult> ecuPostureDetectionSet(SwitchState state) {
        return send(ECU_POSTURE_DETECTION_SET, state);
    }

    public Response<OpPasswordUnlock> ecuPasswordUnlockGet() {
        return send(ECU_PASSWORD_UNLOCK_GET, null);
    }

    public Response<CommonResult> ecuPasswordUnlockSet(String password) {
        return send(ECU_PASSWORD_UNLOCK_SET, password);
    }

    public Response<CommonResult> ecuPasswordUnlockOn(int type, String password) {
        return send(ECU_PASSWORD_UNLOCK_SET, new Object[]{type, password});
    }

    public Response<CommonResult> ecuPasswordUnlockOff() {
        return send(ECU_PASSWORD_UNLOCK_SET, null);
    }

    public Response<OpRemoteController> ecuRemoteControllerQuery() {
        return send(ECU_REMOTE_CONTROLLER_QUERY, null);
    }

    public Response<CommonResult> ecuRemoteControllerAdd(int keyCount, String name) {
        return send(ECU_REMOTE_CONTROLLER_ADD, new Object[]{keyCount, name});
    }

    public Response<CommonResult> ecuRemoteControllerDel(int id) {
        return send(ECU_REMOTE_CONTROLLER_DEL, id);
    }

    public Response<List<OpSoundAdjust>> ecuSoundAdjustGet(int index) {
        return send(ECU_SOUND_ADJUST_GET, index);
    }

    public Response<CommonResult> ecuSoundAdjustSet(int index, int volume) {
        return send(ECU_SOUND_ADJUST_SET, new int[]{index, volume});
    }

    public Response<OpSmartMusic> ecuSmartMusicInfo() {
        return send(ECU_SMART_MUSIC_INFO, null);
    }

    public Response<OpSmartMusic.MusicInfo> ecuSmartMusicGetFile(int tag) {
        return send(ECU_SMART_MUSIC_GET_FILE, tag);
    }

    public Response<CommonResult> ecuSmartMusicErase(int tag) {
        return send(ECU_SMART_MUSIC_ERASE, tag);
    }

    // Older callback API (CommondDistribution): only these are served.
    @Override
    public void monitorConnectStatus(DeviceStatusListener l) {
        Observer<ConnectionState> observer = state -> l.status(
                state.isConnected() ? DeviceConnectStatus.DeviceConnect : DeviceConnectStatus.DeviceDisconnect);
        monitors.put(l, observer);
        connection.observeForever(observer);
    }

    public void cancleDeviceStatusListener(DeviceStatusListener l) {
        Observer<ConnectionState> observer = monitors.remove(l);
        if (observer != null) connection.removeObserver(observer);
    }

    public void cancelAllListener() {
        for (Observer<ConnectionState> observer : monitors.values()) connection.removeObserver(observer);
        monitors.clear();
    }

    @Override
    public void setPhoneSensingStatusAndRssi(SwitchStatus switchStatus, int rssi) {
        InMemoryEcu.phoneSensing = switchStatus;
        InMemoryEcu.phoneSensingRssi = rssi;
    }
}
