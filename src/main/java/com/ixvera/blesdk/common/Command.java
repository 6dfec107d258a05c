/*
 * Defines the command objects sent to the ECU and GPS module. Each command pairs a `Tag` naming
 * the operation with an immutable request payload of type `T`, and declares the reply type `V`
 * through its generic parameters. The nested abstract subclasses each fix one tag. Their
 * constructors convert plain arguments such as ints, enums and hex strings into the value types
 * the request is meant to carry, so callers never choose a tag or a wrapper themselves. All of
 * them stay abstract because the reply callback comes from `CommandHandler` and is not implemented
 * here; `LiveCommand` is one implementation, which forwards that callback into a `Response`.
 */
package com.ixvera.blesdk.common;

import com.pelvivo.entry.DeviceConfigurationModel;
import com.pelvivo.enummanager.FingerPrintType;
import com.pelvivo.enummanager.GpsOpCode;
import com.pelvivo.enummanager.NomalCommand;
import com.pelvivo.enummanager.ShockState;
import com.ixvera.blesdk.common.value.CommonResult;
import com.ixvera.blesdk.common.value.FuncSettings;
import com.ixvera.blesdk.common.value.GpsSetupParams;
import com.ixvera.blesdk.common.value.Int8Value;
import com.ixvera.blesdk.common.value.OpBleKey;
import com.ixvera.blesdk.common.value.OpBlePeripheral;
import com.ixvera.blesdk.common.value.OpCode;
import com.ixvera.blesdk.common.value.OpEcuLogin;
import com.ixvera.blesdk.common.value.OpHID;
import com.ixvera.blesdk.common.value.OpNFC;
import com.ixvera.blesdk.common.value.StatusParams;
import com.ixvera.blesdk.common.value.SwitchState;
import com.ixvera.blesdk.common.value.UInt16Value;
import com.ixvera.blesdk.common.value.UInt8Value;
import com.ixvera.blesdk.utils.Utils;

import java.util.ArrayList;

/**
 * 指令基类：由 Tag 标识指令类型，并携带请求参数
 */
public abstract class Command<T, V> implements CommandHandler<V> {

    /**
     * Identifies which operation a command performs. Constants are grouped by target: the `ECU_`
     * entries address the ECU and the `GPS_` entries address the GPS module. `NULL` marks no
     * operation. The nested subclasses below hard-code one of these values each, and many
     * constants here have no dedicated subclass, so they can only be used through the generic
     * constructors.
     */
    public enum Tag {
        NULL,

        ECU_LOGIN,
        ECU_BIND,
        /**
         * 扩展的绑定
         */
        ECU_BIND_EXT,
        ECU_SYNC_USERS,
        ECU_GET_STATUS,
        ECU_SET_STATUS,
        ECU_QUERY_KEY_VERSION,
        ECU_AUTO_LOCK_SET,
        ECU_AUTO_LOCK_GET,
        /**
         * 查询锁车后自动断电的时间
         */
        ECU_AUTO_LOCK_TIME_GET,
        /**
         * 设置锁车后自动断电的时间
         */
        ECU_AUTO_LOCK_TIME_SET,

        /**
         * 获取开机自动锁车的倒计时
         */
        ECU_POWER_ON_AUTO_LOCK_TIME_GET,

        /**
         * 设置开机自动锁车的倒计时
         */
        ECU_POWER_ON_AUTO_LOCK_TIME_SET,

        /**
         * 侧撑断电锁车
         */
        ECU_OP_SIDE_BRACE_AUTO_LOCK_TIME,

        ECU_FUNC_SETTINGS,
        /**
         * Kept for compatibility only; no subclass in this class uses this tag.
         */
        @Deprecated
        ECU_QUERY_BIKE_INFO,
        ECU_QUERY_CAPABILITY,
        ECU_OP_BLE_PERIPHERAL,
        ECU_OP_BLE_KEY,


        /** 车速报警 */
        ECU_SPEED_ALARM,
        /** 添加指纹，3指纹协议 */
        ECU_ADD_FINGERPRINT_3,
        /** 添加指纹，5指纹协议 */
        ECU_ADD_FINGERPRINT_5,
        /** 删除指纹 */
        ECU_DEL_FINGERPRINT,
        /** 感应距离 */
        ECU_SENSING_DISTANCE,
        /**
         * Still used by `EcuShockState` below, so removing this constant would break that class.
         */
        @Deprecated
        ECU_SHOCK_STATUS,

        /** 使ECU重启进入OTA 模式 */
        ECU_ENTER_OTA_MODE,

        /**
         * 获取 ECU SN
         * */
        ECU_SN_GET,

        ECU_SAFE_LOCK_GET,
        ECU_SAFE_LOCK_SET,

        /**
         * NFC 分配
         * */
        ECU_NFC_ADD,

        /**
         * NFC 删除
         * */
        ECU_NFC_DEL,
        /**
         * NFC 查询
         * */
        ECU_NFC_GET,

        /**
         * NFC 查询ID
         * */
        ECU_NFC_ID_GET,

        /**
         * 查询NFC是否强制要求工厂有效卡
         */
        ECU_NFC_FACTORY_VALID_GET,

        /**
         * 设置NFC 强制要求工厂有效卡
         */
        ECU_NFC_FACTORY_VALID_SET,

        /**
         * 查询座位传感器开关
         * */
        ECU_SEAT_SENSOR_ENABLED_GET,

        /**
         * 设置座位传感器开关
         * */
        ECU_SEAT_SENSOR_ENABLED_SET,


        /**
         * 脚撑控制开关
         * */
        ECU_KICKSTAND_ENABLED_GET,

        /**
         * 脚撑控制开关
         * */
        ECU_KICKSTAND_ENABLED_SET,

        /**
         * 车头独立锁车开关
         * */
        ECU_HANDLEBAR_LOCK_ENABLED_GET,

        /**
         * 车头独立锁车开关
         * */
        ECU_HANDLEBAR_LOCK_ENABLED_SET,
        /**
         * 光感开关
         * */
        ECU_LIGHT_SENSOR_ENABLED_GET,

        /**
         * 光感开关
         * */
        ECU_LIGHT_SENSOR_ENABLED_SET,

        /**
         * 设置当前时间
         * */
        ECU_CURRENT_TIME_SET,

        /**
         * 设置虚拟按键
         * */
        ECU_HID_SET_STATUS,

        /**
         * 查询虚拟按键
         * */
        ECU_HID_GET_STATUS,

        /**
         * 创建近距离虚拟按键
         * */
        ECU_PROXIMITY_SET_STATUS,

        /**
         * 查询近距离虚拟按键
         * */
        ECU_PROXIMITY_GET_STATUS,

        /**
         * 设置近距离虚拟按键的触发距离
         * */
        ECU_PROXIMITY_SET_DISTANCE,

        /**
         * 查询近距离虚拟按键的触发距离
         * */
        ECU_PROXIMITY_GET_DISTANCE,

        /**
         * 传输简单音乐
         * */
        ECU_SIMPLE_MUSIC_TRANSFER,

        /**
         * 清除保存的简单音乐
         * */
        ECU_SIMPLE_MUSIC_CLEAR,

        /**
         * 简单音乐预览
         * */
        ECU_SIMPLE_MUSIC_PREVIEW,

        /**
         * 查询预设音效
         * */
        ECU_EMBED_SOUND_GET,

        /**
         * 设置预设音效
         * */
        ECU_EMBED_SOUND_SET,

        /**
         * 添加安全帽
         * */
        ECU_HELMET_ADD,

        /**
         * 删除安全帽
         * */
        ECU_HELMET_DEL,

        /**
         * 绑定配件
         * */
        ECU_ACCESSORY_BIND,

        /**
         * 解绑配件
         * */
        ECU_ACCESSORY_UNBIND,

        /**
         * 查询配件
         * */
        ECU_ACCESSORY_QUERY,

        /**
         * 添加遥控器
         * */
        ECU_REMOTE_CONTROLLER_ADD,

        /**
         * 删除遥控器
         * */
        ECU_REMOTE_CONTROLLER_DEL,

        /**
         * 查询遥控器
         * */
        ECU_REMOTE_CONTROLLER_QUERY,

        /**
         * 遥控器配置服务
         * */
        ECU_REMOTE_CONTROLLER_CONFIG,

        /**
         * 查询设备音效设置
         * */
        ECU_SOUND_ADJUST_GET,

        /**
         * 设置设备声音
         * */
        ECU_SOUND_ADJUST_SET,

        /**
         * 查询震动传感器等级
         * */
        ECU_VIBRATE_SENSITIVITY_GET,

        /**
         * 设置震动传感器等级
         * */
        ECU_VIBRATE_SENSITIVITY_SET,

        /**
         * 查询控制点配置方案
         * */
        ECU_CONTROLLER_SCHEME,

        /**
         * 读控制点配置
         * */
        ECU_CONTROLLER_READ,

        /**
         * 写控制点配置
         * */
        ECU_CONTROLLER_WRITE,

        /**
         * 获取控制点配置版本号
         * */
        ECU_CONTROLLER_VERSION,

        /***
         * GPS 相关
         */
        ECU_GPS_CONNECT,
        /**
         * No subclass here uses this variant; only `ECU_GPS_CONNECT` has a dedicated command
         * class.
         */
        ECU_GPS_CONNECT_LOCAL,

        /**
         * 查询智能音乐相关信息
         * */
        ECU_SMART_MUSIC_INFO,

        /**
         * 查询存储文件目录
         */
        ECU_SMART_MUSIC_GET_DIR,

        /**
         * 监测文件的状态
         */
        ECU_SMART_MUSIC_GET_FILE,

        /**
         * 开始文件传输
         */
        ECU_SMART_MUSIC_UPDATE_START,

        /**
         * 文件传输数据
         */
        ECU_SMART_MUSIC_UPDATE_TRANSMIT,

        /**
         * 文件传输结束
         */
        ECU_SMART_MUSIC_UPDATE_END,

        /**
         * 擦除文件
         */
        ECU_SMART_MUSIC_ERASE,

        /**
         * 预览文件
         */
        ECU_SMART_MUSIC_PREVIEW,


        /**
         * 车控，姿态检测
         */
        ECU_POSTURE_DETECTION_GET,

        /**
         * 车控，姿态检测
         * */
        ECU_POSTURE_DETECTION_SET,

        /**
         * 车控，密码开锁
         */
        ECU_PASSWORD_UNLOCK_GET,

        /**
         * 车控，密码开锁
         * */
        ECU_PASSWORD_UNLOCK_SET,

        /**
         * 车控，电门锁
         */
        ECU_TPS_MANIPULATE,
        ECU_TPS_INFO,

        /**
         * 车控，灯效
         */
        ECU_LED_EFFECT_GET_MODULE_INFO,
        ECU_LED_EFFECT_SET_CHANNEL,
        ECU_LED_EFFECT_GET_EFFECT,
        ECU_LED_EFFECT_INSTALL_EFFECT,
        ECU_LED_EFFECT_DELETE_EFFECT,
        ECU_LED_EFFECT_PREVIEW_EFFECT,
        ECU_LED_EFFECT_STOP_EFFECT,
        ECU_LED_EFFECT_GET_EFFECT_SETTING,
        ECU_LED_EFFECT_SET_EFFECT_SETTING,
        ECU_LED_EFFECT_RESET_EFFECT_SETTING,

        /**
         * From here on the tags address the GPS module rather than the ECU. Only some of them
         * (auth, get/set status, reboot, satellite and signal queries) have subclasses in this
         * class.
         */
        GPS_AUTH,
        GPS_GET_STATUS,
        GPS_SET_STATUS,
        GPS_REBOOT,
        GPS_QUERY_SATELLITE,
        GPS_QUERY_GSM_SIGNAL_LEVEL,
        GPS_QUERY_CAPABILITY,
        /** 使GPS模块重启进入OTA模式 */
        GPS_ENTER_OTA_MODE,
        GPS_QUERY_IMEI,
        GPS_QUERY_IMSI,
        GPS_QUERY_ICCID,
        GPS_QUERY_SW_VERSION,
        GPS_QUERY_FW_VERSION,
        GPS_QUERY_HW_VERSION,
        GPS_QUERY_SN,
        GPS_QUERY_NETWORK_STATE,
//      Get the number indicated data exist
        GPS_CUSTOM_DATA_EXIST,
//      Get the number indicated data
        GPS_CUSTOM_DATA_GET,
//      Delete indicated data
        GPS_CUSTOM_DATA_DELETE
    }

    /**
     * Set once in the constructor and never changed, so a command cannot be re-targeted after
     * creation.
     */
    public final Tag tag;
    /**
     * The payload passed to the device; it is null for commands whose `T` is `Void`. The reference
     * is stored as given, so mutable payloads such as `byte[]` are shared with the caller.
     */
    public final T request;

    /**
     * For commands without a payload; delegates with a null request.
     */
    public Command(Tag tag) {
        this(tag, null);
    }

    public Command(Tag tag, T request) {
        this.tag = tag;
        this.request = request;
    }

    public T getRequest() {
        return request;
    }

    public Tag getTag() {
        return tag;
    }

    /**
     * Both nonces are packed into one `OpEcuLogin` at construction. Its reply type is
     * `CommonResult`, so success is reported through the result code rather than through data.
     */
    public abstract static class EcuLogin extends Command<OpEcuLogin, CommonResult> {

        public EcuLogin(long appNonce, long ecuNonce) {
            super(Tag.ECU_LOGIN, new OpEcuLogin(appNonce, ecuNonce));
        }
    }

    /**
     * The request is the caller's `NomalCommand` value, passed through without wrapping.
     */
    public abstract static class EcuSetStatus extends Command<NomalCommand, CommonResult> {

        public EcuSetStatus(NomalCommand command) {
            super(Tag.ECU_SET_STATUS, command);
        }
    }

    /**
     * Takes no request; the device's state comes back as a `StatusParams` reply.
     */
    public abstract static class EcuGetStatus extends Command<Void, StatusParams> {

        public EcuGetStatus() {
            super(Tag.ECU_GET_STATUS);
        }
    }

    public abstract static class EcuQuerKeyVersion extends Command<Void, Integer> {

        public EcuQuerKeyVersion() {
            super(Tag.ECU_QUERY_KEY_VERSION);
        }
    }

    /**
     * Uses `SwitchState` both as request and reply, so the reply carries the state the device
     * reports after the set.
     */
    public abstract static class EcuSetAutoLock extends Command<SwitchState, SwitchState> {

        public EcuSetAutoLock(SwitchState state) {
            super(Tag.ECU_AUTO_LOCK_SET, state);
        }
    }

    /**
     * Query counterpart of `EcuSetAutoLock`; its `SwitchState` reply has the same shape as that
     * command's request.
     */
    public abstract static class EcuQueryAutoLock extends Command<Void, SwitchState> {

        public EcuQueryAutoLock() {
            super(Tag.ECU_AUTO_LOCK_GET);
        }
    }

    /**
     * Reads the delay that `EcuAutoLockTimeSet` writes; the reply is a plain `Integer`.
     */
    public abstract static class EcuAutoLockTimeGet extends Command<Void, Integer> {

        public EcuAutoLockTimeGet() {
            super(Tag.ECU_AUTO_LOCK_TIME_GET);
        }
    }


    /**
     * The `int` argument is wrapped in a `UInt16Value` here, so the request carries the 16-bit
     * unsigned value type rather than a raw `int`.
     */
    public abstract static class EcuAutoLockTimeSet extends Command<UInt16Value, CommonResult> {

        public EcuAutoLockTimeSet(int value) {
            super(Tag.ECU_AUTO_LOCK_TIME_SET, new UInt16Value(value));
        }
    }

    /**
     * Reads the countdown that `EcuPowerOnAutoLockTimeSet` writes; the reply is a plain `Integer`.
     */
    public abstract static class EcuPowerOnAutoLockTimeGet extends Command<Void, Integer> {

        public EcuPowerOnAutoLockTimeGet() {
            super(Tag.ECU_POWER_ON_AUTO_LOCK_TIME_GET);
        }
    }

    /**
     * Same wrapping as `EcuAutoLockTimeSet`: the `int` is stored as a `UInt16Value`, and the reply
     * is a `CommonResult` code.
     */
    public abstract static class EcuPowerOnAutoLockTimeSet extends Command<UInt16Value, CommonResult> {

        public EcuPowerOnAutoLockTimeSet(int value) {
            super(Tag.ECU_POWER_ON_AUTO_LOCK_TIME_SET, new UInt16Value(value));
        }
    }

    /**
     * `FuncSettings` serves as both request and reply, so the same object type describes what is
     * sent and what the device returns.
     */
    public abstract static class EcuFunctionSettings extends Command<FuncSettings, FuncSettings>{
        public EcuFunctionSettings(FuncSettings settings) {
            super(Tag.ECU_FUNC_SETTINGS, settings);
        }
    }

    /**
     * Takes no request; the reply is a `DeviceConfigurationModel` describing the device.
     */
    public abstract static class EcuQueryCapability extends Command<Void, DeviceConfigurationModel>{
        public EcuQueryCapability() {
            super(Tag.ECU_QUERY_CAPABILITY);
        }
    }

    public abstract static class EcuOpBlePeripheral extends Command<OpBlePeripheral, CommonResult>{
        /**
         * The hex `key` string is converted to bytes by `Utils.hexToByte` inside the constructor.
         * Any problem with the string therefore surfaces when the command is built, not when it is
         * sent. The bytes are stored together with type, op code and slot in one
         * `OpBlePeripheral`.
         */
        public EcuOpBlePeripheral(OpBlePeripheral.BleType type, OpCode code, int slotIndex, String key) {
            super(Tag.ECU_OP_BLE_PERIPHERAL, new OpBlePeripheral(type, code, slotIndex,
                    Utils.hexToByte(key)));
        }
    }

    /**
     * Carries only an op code and a slot index; unlike `EcuOpBlePeripheral` it has no key bytes.
     */
    public abstract static class EcuOpBleKey extends Command<OpBleKey, CommonResult>{
        public EcuOpBleKey(OpCode code, int slotIndex) {
            super(Tag.ECU_OP_BLE_KEY, new OpBleKey(code, slotIndex));
        }
    }

    /** 车速报警 */
    public abstract static class EcuSpeedAlarm extends Command<OpCode, CommonResult> {

        /**
         * The `OpCode` itself is the request, with no wrapper.
         */
        public EcuSpeedAlarm(OpCode code) {
            super(Tag.ECU_SPEED_ALARM, code);
        }
    }

    public abstract static class EcuAddFingerPrint extends Command<UInt8Value, CommonResult> {

        /**
         * The tag depends on `type`: `FingerPrintType_Three` selects `ECU_ADD_FINGERPRINT_3`, and
         * every other value selects `ECU_ADD_FINGERPRINT_5`. Because this is a reference
         * comparison, a null `type` also yields the 5-print tag rather than throwing. The `id` is
         * wrapped as a `UInt8Value`.
         */
        public EcuAddFingerPrint(FingerPrintType type, int id) {
            super(type == FingerPrintType.FingerPrintType_Three ? Tag.ECU_ADD_FINGERPRINT_3 :
                            Tag.ECU_ADD_FINGERPRINT_5, new UInt8Value(id));
        }
    }

    public abstract static class EcuDelFingerPrint extends Command<UInt8Value, CommonResult> {

        /**
         * Deletion needs no fingerprint protocol choice; only the `id`, as a `UInt8Value`, is
         * sent.
         */
        public EcuDelFingerPrint(int id) {
            super(Tag.ECU_DEL_FINGERPRINT, new UInt8Value(id));
        }
    }


    /**
     * Unlike most setters here, the distance is wrapped as a signed `Int8Value`, and the reply is
     * an `Integer` rather than a result code.
     */
    public abstract static class EcuSensingDistance extends Command<Int8Value, Integer> {

        public EcuSensingDistance(int dis) {
            super(Tag.ECU_SENSING_DISTANCE, new Int8Value(dis));
        }
    }

    public abstract static class EcuShockState extends Command<UInt8Value, CommonResult> {
        /**
         * The value sent is `state.ordinal()`, so the wire value depends on the declaration order
         * of `ShockState`. For example, the second constant sends 1. Reordering that enum changes
         * what the device receives, and a null `state` throws a `NullPointerException` here.
         */
        public EcuShockState(ShockState state) {
            super(Tag.ECU_SHOCK_STATUS, new UInt8Value(state.ordinal()));
        }
    }

    /** 使ECU重启进入OTA模式 */
    public abstract static class EcuEnterOTAMode extends Command<Void, CommonResult> {
        /**
         * Takes no request; the reply is a `CommonResult` code.
         */
        public EcuEnterOTAMode() {
            super(Tag.ECU_ENTER_OTA_MODE);
        }
    }

    /**
     * The serial number is returned as raw bytes without conversion.
     */
    public abstract static class EcuGetSN extends Command<Void, byte[]> {
        public EcuGetSN() {
            super(Tag.ECU_SN_GET);
        }
    }

    /**
     * NFC 分配
     * */
    public abstract static class EcuNFCAdd extends Command<OpNFC, CommonResult> {
        /**
         * The caller-built `OpNFC` is passed through unchanged.
         */
        public EcuNFCAdd(OpNFC opNFC) {
            super(Tag.ECU_NFC_ADD, opNFC);
        }
    }

    /**
     * NFC 获取
     * */
    public abstract static class EcuNFCGet extends Command<OpNFC, OpNFC> {
        /**
         * Uses `OpNFC` both as query and reply, so the request selects what to read and the reply
         * carries the same structure filled by the device.
         */
        public EcuNFCGet(OpNFC opNFC) {
            super(Tag.ECU_NFC_GET, opNFC);
        }
    }
    /**
     * NFC 删除
     * */
    public abstract static class EcuNFCDel extends Command<OpNFC, CommonResult> {
        /**
         * Deletion reuses the `OpNFC` request type of add and get.
         */
        public EcuNFCDel(OpNFC opNFC) {
            super(Tag.ECU_NFC_DEL, opNFC);
        }
    }

    /**
     * 查询 NFC ID
     * */
    public abstract static class EcuQueryNFCId extends Command<Void, String> {
        /**
         * Takes no request; the reply is the ID as a `String`.
         */
        public EcuQueryNFCId() {
            super(Tag.ECU_NFC_ID_GET);
        }
    }

    /**
     * 查询当前是否强制使用NFC工厂卡
     */
    public abstract static class EcuQueryNFCFactoryValid extends Command<Void, Integer> {
        /**
         * Reads the mode that `EcuSetNFCFactoryValid` writes, returned as a plain `Integer`.
         */
        public EcuQueryNFCFactoryValid() {
            super(Tag.ECU_NFC_FACTORY_VALID_GET);
        }
    }

    /**
     * 设置当前是否强制使用NFC工厂卡
     */
    public abstract static class EcuSetNFCFactoryValid extends Command<UInt8Value, CommonResult> {
        /**
         * The `mode` int is wrapped as a `UInt8Value`.
         */
        public EcuSetNFCFactoryValid(int mode) {
            super(Tag.ECU_NFC_FACTORY_VALID_SET, new UInt8Value(mode));
        }
    }


    /**
     * The `GpsOpCode` selects which GPS status is read; the value returns as an `Integer`.
     */
    public abstract static class GpsQueryStatus extends Command<GpsOpCode, Integer> {

        public GpsQueryStatus(GpsOpCode code) {
            super(Tag.GPS_GET_STATUS, code);
        }
    }

    /**
     * The caller-built `GpsSetupParams` is passed through unchanged.
     */
    public abstract static class GpsSetupStatus extends Command<GpsSetupParams, CommonResult> {

        public GpsSetupStatus(GpsSetupParams params) {
            super(Tag.GPS_SET_STATUS, params);
        }
    }

    /**
     * Takes no request; the reply is a `CommonResult` code.
     */
    public abstract static class GpsReboot extends Command<Void, CommonResult> {
        public GpsReboot() {
            super(Tag.GPS_REBOOT);
        }
    }

    /**
     * The reply is a list of integers rather than a single value.
     */
    public abstract static class GpsQuerySatellite extends Command<Void, ArrayList<Integer>> {
        public GpsQuerySatellite() {
            super(Tag.GPS_QUERY_SATELLITE);
        }
    }

    /**
     * Takes no request; the level returns as a single `Integer`.
     */
    public abstract static class GpsQueryGsmSignalLevel extends Command<Void, Integer> {
        public GpsQueryGsmSignalLevel() {
            super(Tag.GPS_QUERY_GSM_SIGNAL_LEVEL);
        }
    }

    public abstract static class GpsAuth extends Command<byte[], CommonResult> {
        /**
         * The auth bytes are stored by reference, so changing the array after construction changes
         * the request.
         */
        public GpsAuth(byte[] params) {
            super(Tag.GPS_AUTH, params);
        }
    }

    /**
     * 设置虚拟按键
     * */
    public abstract static class EcuHidSetStatus extends Command<OpHID, CommonResult> {
        /**
         * The caller-built `OpHID` is passed through unchanged.
         */
        public EcuHidSetStatus(OpHID opHid) {
            super(Tag.ECU_HID_SET_STATUS, opHid);
        }
    }

    public abstract static class EcuGpsConnect extends Command<byte[], CommonResult> {
        /**
         * The `gattServer` bytes are stored as given, with the same sharing as `GpsAuth`.
         */
        public EcuGpsConnect(byte[] gattServer) {
            super(Tag.ECU_GPS_CONNECT, gattServer);
        }
    }

}
