// Stand-in for the type-0 bike's ECU: one per process, kept in memory. It answers the commands of
// the SingleConnectionViewModel stand-in as the device would: a setting stores its value, a query
// returns what is stored, and custom commands (CustomLiveCommand) store even ids and read odd ones.
// On the vendor characteristics it answers the raw frames the screens write: fbb1 the drive frames
// (1A03...) and fbb4 the light frames (2101 2501/2502, 2502 config), with indications on the same
// characteristic. Firmware images are taken by the OTA controller stand-in (takeFirmware).
package com.ixvera.blesdk.model;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvera.blesdk.common.Command;
import com.ixvera.blesdk.common.CommandEntity;
import com.ixvera.blesdk.common.ResponseData;
import com.ixvera.blesdk.common.value.CommonResult;
import com.ixvera.blesdk.common.value.OpHID;
import com.ixvera.blesdk.common.value.OpPasswordUnlock;
import com.ixvera.blesdk.common.value.OpRemoteController;
import com.ixvera.blesdk.common.value.OpSmartMusic;
import com.ixvera.blesdk.common.value.OpSoundAdjust;
import com.ixvera.blesdk.common.value.SwitchState;
import com.ixvera.blesdk.profile.data.DecoderData;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.pelvivo.entry.BikeStatusModel;
import com.pelvivo.entry.DeviceConfigurationModel;
import com.pelvivo.enummanager.NomalCommand;
import com.pelvivo.enummanager.SwitchStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.ixvera.blesdk.common.Command.Tag.*;

public final class InMemoryEcu {
    /** The ECU as a scan finds it: the device it was last connected as (null before that). */
    public static ScannedDevice advertised;
    public static String firmwareVersion = "1.0.0";
    public static String hardwareVersion = "1.0";
    public static final BikeStatusModel status = new BikeStatusModel();
    public static final DeviceConfigurationModel capability = new DeviceConfigurationModel();
    /** The vendor characteristics fbb1 (drive frames) and fbb4 (light frames); see vendorWrite. */
    public static final List<BluetoothGattCharacteristic> extraCharacteristics = Arrays.asList(
            vendorCharacteristic("fbb1"), vendorCharacteristic("fbb4"));
    /** Bytes of user sound the ECU can hold. */
    public static int musicSpace = 512 * 1024;
    public static SwitchStatus phoneSensing;
    public static int phoneSensingRssi;

    private static final Map<Command.Tag, Command.Tag> SETTINGS = new EnumMap<>(Command.Tag.class);
    private static final Map<Command.Tag, Object> values = new EnumMap<>(Command.Tag.class);
    private static final Map<Integer, byte[]> custom = new HashMap<>();
    private static final Map<Integer, Integer> volumes = new HashMap<>();
    private static final Set<Long> users = new HashSet<>();
    private static final OpPasswordUnlock passwordUnlock = new OpPasswordUnlock(1, 6);
    private static final OpRemoteController remotes = new OpRemoteController(4);
    private static final OpSmartMusic music = new OpSmartMusic(1);
    private static String password;
    private static String unlockPassword;
    private static int nextRemoteId = 1;
    /** fbb1: drive state bits (A704), abilities (A103), speed curve flag, reserved and curve (A80D). */
    static final byte[] FACTORY_DRIVE = {0, 0, 0, 0};
    public static byte[] drive = FACTORY_DRIVE.clone();
    public static byte[] driveAbility = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    static final byte[] FACTORY_CURVE = {0x18, 0, 0, 0, 0, 0x14, 0x1E, 0x28, 0x32, 0x3C, 0x46, 0x50, 0x5A};
    public static byte[] speedCurve = FACTORY_CURVE.clone();
    /** fbb4: light effect config per scene (scene, custom, time(2), brightness, mode, params). */
    public static final Map<Integer, byte[]> lights = new java.util.TreeMap<>();
    private static final int[] LIGHT_SCENES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0x10, 0x1A};

    static {
        status.voltagePercentage = 100;
        status.voltageValue = 48f;
        capability.supportHID = capability.supportSetTime = capability.supportSafeLock = true;
        capability.supportEnhancedKickstand = capability.supportKickstand = true;
        capability.supportHandlebarLock = capability.supportSeatSensor = true;
        capability.supportPostureDetection = capability.supportSoundVolumeAdjust = true;
        for (int tag = 1; tag <= 5; tag++) music.musics.add(new OpSmartMusic.MusicInfo(tag, 0x01));
        music.musics.add(new OpSmartMusic.MusicInfo(201, 0x41));
        for (int scene = 1; scene <= 4; scene++) {
            lights.put(scene, new byte[]{(byte) scene, 0, 0, 0, (byte) 0xFF, 1, 1, (byte) 0xFF, (byte) 0x80, 0});
        }
        restore();
    }

    private static BluetoothGattCharacteristic vendorCharacteristic(String id) {
        return new BluetoothGattCharacteristic(UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    private static void setting(Command.Tag set, Command.Tag get, Object factoryValue) {
        SETTINGS.put(set, get);
        values.put(get, factoryValue);
    }

    /** Factory settings (times in seconds); the binding, users and sounds stay. */
    static void restore() {
        setting(ECU_AUTO_LOCK_SET, ECU_AUTO_LOCK_GET, SwitchState.OFF);
        setting(ECU_AUTO_LOCK_TIME_SET, ECU_AUTO_LOCK_TIME_GET, 0);
        setting(ECU_POWER_ON_AUTO_LOCK_TIME_SET, ECU_POWER_ON_AUTO_LOCK_TIME_GET, 0);
        setting(ECU_HID_SET_STATUS, ECU_HID_GET_STATUS, OpHID.Close);
        setting(ECU_PROXIMITY_SET_STATUS, ECU_PROXIMITY_GET_STATUS, SwitchState.OFF);
        setting(ECU_PROXIMITY_SET_DISTANCE, ECU_PROXIMITY_GET_DISTANCE, 30);
        setting(ECU_VIBRATE_SENSITIVITY_SET, ECU_VIBRATE_SENSITIVITY_GET, 50);
        setting(ECU_SAFE_LOCK_SET, ECU_SAFE_LOCK_GET, SwitchState.OFF);
        setting(ECU_KICKSTAND_ENABLED_SET, ECU_KICKSTAND_ENABLED_GET, SwitchState.OFF);
        setting(ECU_HANDLEBAR_LOCK_ENABLED_SET, ECU_HANDLEBAR_LOCK_ENABLED_GET, SwitchState.OFF);
        setting(ECU_SEAT_SENSOR_ENABLED_SET, ECU_SEAT_SENSOR_ENABLED_GET, SwitchState.OFF);
        setting(ECU_POSTURE_DETECTION_SET, ECU_POSTURE_DETECTION_GET, SwitchState.OFF);
        setting(GPS_SET_STATUS, GPS_GET_STATUS, SwitchState.OFF);
        volumes.clear();
        custom.clear();
        unlockPassword = null;
    }

    @SuppressWarnings("unchecked")
    static synchronized ResponseData<?> answer(Command<?, ?> command) {
        Object req = command.getRequest();
        if (command instanceof CommandEntity) {
            return custom((CommandEntity<Object, Object>) command, req);
        }
        Command.Tag get = SETTINGS.get(command.getTag());
        if (get != null) {
            values.put(get, req);
            return result(true);
        }
        if (values.containsKey(command.getTag())) {
            return new ResponseData<>(values.get(command.getTag()));
        }
        switch (command.getTag()) {
            case ECU_LOGIN:
                // {password, user id}: the password given at binding
                return result(password != null && password.equals(((Object[]) req)[0]));
            case ECU_BIND:
                password = String.valueOf(((List<Long>) req).get(0));
                return result(true);
            case ECU_SYNC_USERS:
                users.clear();
                users.addAll((List<Long>) req);
                return result(true);
            case ECU_SET_STATUS:
                if (req == NomalCommand.DeviceOpenEleDoor || req == NomalCommand.DeviceCloseEleDoor) {
                    status.isElectricDoorOpen = req == NomalCommand.DeviceOpenEleDoor;
                }
                return result(true);
            case ECU_QUERY_CAPABILITY:
                return new ResponseData<>(capability);
            case ECU_SOUND_ADJUST_GET: {
                int index = (Integer) req;
                return new ResponseData<>(Collections.singletonList(new OpSoundAdjust(index, volumes.getOrDefault(index, 50))));
            }
            case ECU_SOUND_ADJUST_SET: {
                int[] indexVolume = (int[]) req;
                volumes.put(indexVolume[0], indexVolume[1]);
                return result(true);
            }
            case ECU_PASSWORD_UNLOCK_GET:
                return new ResponseData<>(passwordUnlock);
            case ECU_PASSWORD_UNLOCK_SET: {
                // a password, {type, password} to switch it on, or null to switch it off
                String pw = req instanceof Object[] ? (String) ((Object[]) req)[1] : (String) req;
                if (pw != null && pw.length() > passwordUnlock.maxLength) return result(false);
                if (req instanceof Object[]) passwordUnlock.type = (Integer) ((Object[]) req)[0];
                unlockPassword = pw;
                return result(true);
            }
            case ECU_REMOTE_CONTROLLER_QUERY:
                return new ResponseData<>(remotes);
            case ECU_REMOTE_CONTROLLER_ADD:
                // learns the next remote in range: {key count, name}
                if (remotes.infos.size() >= remotes.capacity) return new ResponseData<>(CommonResult.OUT_OF_SPACE);
                remotes.infos.add(new OpRemoteController.KeyInfo(nextRemoteId++, (Integer) ((Object[]) req)[0],
                        remotes.infos.size(), 0));
                return result(true);
            case ECU_REMOTE_CONTROLLER_DEL:
                return result(remotes.infos.removeIf(k -> k.id == (Integer) req));
            case ECU_SMART_MUSIC_INFO: {
                // each reply is read afresh, as from the device
                OpSmartMusic reply = new OpSmartMusic(music.supportFormat);
                for (OpSmartMusic.MusicInfo info : music.musics) reply.musics.add(copy(info));
                return new ResponseData<>(reply);
            }
            case ECU_SMART_MUSIC_GET_FILE: {
                OpSmartMusic.MusicInfo slot = slot((Integer) req);
                return slot == null ? new ResponseData<>(CommonResult.FAIL, null) : new ResponseData<>(copy(slot));
            }
            case ECU_SMART_MUSIC_ERASE: {
                OpSmartMusic.MusicInfo slot = slot((Integer) req);
                if (slot != null) slot.name = "";
                return result(slot != null);
            }
            case ECU_SMART_MUSIC_UPDATE_END: {
                // {slot, name, audio bytes}
                Object[] file = (Object[]) req;
                OpSmartMusic.MusicInfo slot = slot((Integer) file[0]);
                if (slot == null || !slot.supportUserDefined()) return result(false);
                if (((byte[]) file[2]).length > musicSpace) return new ResponseData<>(CommonResult.OUT_OF_SPACE);
                slot.name = (String) file[1];
                return result(true);
            }
            case NULL:
                // ecuRestoreSystem
                restore();
                return result(true);
            default:
                // current time, OTA mode: accepted
                return result(true);
        }
    }

    /**
     * Takes a firmware image over: the ECU runs it if it names its version ("V1.2.3" or "1.2.3" in its
     * text) and then reports that version; any other image is refused.
     */
    public static synchronized boolean takeFirmware(byte[] image) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("V?(\\d+(\\.\\d+)+)")
                .matcher(new String(image, java.nio.charset.StandardCharsets.ISO_8859_1));
        if (!m.find()) return false;
        firmwareVersion = m.group(1);
        return true;
    }

    /** A frame written on fbb1 or fbb4 ("fbb1"/"fbb4"): the indications the ECU sends back on it. */
    public static synchronized List<byte[]> vendorWrite(String channel, byte[] f) {
        List<byte[]> out = new java.util.ArrayList<>();
        if (f.length < 3) return out;
        int cmd = (f[0] & 0xFF) << 8 | (f[1] & 0xFF);
        if (channel.equals("fbb1") && cmd == 0x1A03) {
            int op = f[2] & 0xFF;
            if (op == 0xB4 && f.length >= 12) {
                // drive bits: mask(4) value(4); mask 000000FF value 88 is the restore frame
                if ((f[7] & 0xFF) == 0xFF && (f[11] & 0xFF) == 0x88 && f[4] == 0 && f[5] == 0 && f[6] == 0) {
                    restoreDrive();
                } else {
                    for (int i = 0; i < 4; i++) drive[i] = (byte) (drive[i] & ~f[4 + i] | f[8 + i] & f[4 + i]);
                }
            } else if (op == 0xB3 && f.length >= 4 + 13 && (f[3] & 0xFF) == 0x0D) {
                speedCurve = Arrays.copyOfRange(f, 4, 17);
            }
            if (op == 0xB3 || op == 0xB4) {
                out.add(frame(0x1A03, 0xA7, drive));
                out.add(frame(0x1A03, 0xA1, driveAbility));
                out.add(frame(0x1A03, 0xA8, speedCurve));
            }
        } else if (channel.equals("fbb1") && cmd == 0x282E) {
            restoreDrive();
        } else if (channel.equals("fbb4")) {
            int len = Math.min(f[2] & 0xFF, f.length - 3);
            byte[] p = Arrays.copyOfRange(f, 3, 3 + len);
            if (cmd == 0x2101 && p.length >= 2 && p[0] == 0x25 && p[1] == 0x01) {
                int mask = 0;
                for (int i = 0; i < LIGHT_SCENES.length; i++) if (lights.containsKey(LIGHT_SCENES[i])) mask |= 1 << i;
                out.add(frame(0x2501, -1, new byte[]{1, (byte) mask, (byte) (mask >> 8), 7, 1, 2, 3, 4, 5, 7, 8}));
            } else if (cmd == 0x2101 && p.length >= 2 && p[0] == 0x25 && p[1] == 0x02) {
                for (byte[] config : lights.values()) out.add(frame(0x2502, -1, config));
            } else if (cmd == 0x2502 && p.length > 0) {
                if (Arrays.stream(LIGHT_SCENES).anyMatch(s -> s == p[0])) lights.put((int) p[0], p);
                out.add(frame(0x2502, -1, p));
            }
        }
        return out;
    }

    private static void restoreDrive() {
        drive = FACTORY_DRIVE.clone();
        speedCurve = FACTORY_CURVE.clone();
    }

    /** cmd(2) [op] len payload */
    private static byte[] frame(int cmd, int op, byte[] payload) {
        int head = op < 0 ? 3 : 4;
        byte[] f = new byte[head + payload.length];
        f[0] = (byte) (cmd >> 8);
        f[1] = (byte) cmd;
        if (op >= 0) f[2] = (byte) op;
        f[head - 1] = (byte) payload.length;
        System.arraycopy(payload, 0, f, head, payload.length);
        return f;
    }

    private static ResponseData<?> custom(CommandEntity<Object, Object> entity, Object req) {
        int id = entity.getCmdID();
        byte[] reply;
        if (id % 2 == 0) {
            byte[] param = entity.encode(req).getValue();
            custom.put(id + 1, param == null ? new byte[0] : param);
            reply = new byte[]{0};
        } else {
            byte[] stored = custom.getOrDefault(id, new byte[2]);
            reply = new byte[stored.length + 1];
            System.arraycopy(stored, 0, reply, 1, stored.length);
        }
        return new ResponseData<>(entity.decode(new DecoderData(reply)));
    }

    private static OpSmartMusic.MusicInfo copy(OpSmartMusic.MusicInfo info) {
        OpSmartMusic.MusicInfo c = new OpSmartMusic.MusicInfo(info.tag, info.flag);
        c.name = info.name;
        return c;
    }

    private static OpSmartMusic.MusicInfo slot(int tag) {
        for (OpSmartMusic.MusicInfo info : music.musics) {
            if (info.tag == tag) return info;
        }
        return null;
    }

    private static ResponseData<CommonResult> result(boolean ok) {
        return new ResponseData<>(ok ? CommonResult.OK : CommonResult.FAIL);
    }
}
