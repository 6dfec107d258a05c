/*
 * Builds encrypted outgoing frames for a Bluetooth peer and sorts incoming frames by their leading
 * hex prefix. A token frame supplies two bytes that are stored in GlobalVariableManager, and
 * getCommand and getExtraCommand append that stored token to every frame they build. Status frames
 * are saved per device address in preferences and passed to the callback only when the compared
 * part changed; otherwise a missing global state object is built by StatusUtil.
 */
package com.fenvavex.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Command {

    /**
     * Pairs each function code, as two hex digits matching the COMMAND_ constants, with a display
     * name and a param count.
     */
    public static final String json = "[{\"name\":\"设/撤防\",\"function\":\"01\",\"param\":2},{\"name\":\"寻车\",\"function\":\"02\",\"param\":1},{\"name\":\"启动/下电\",\"function\":\"03\",\"param\":2},{\"name\":\"坐垫锁\",\"function\":\"04\",\"param\":1},{\"name\":\"灵敏度\",\"function\":\"05\",\"param\":4},{\"name\":\"数据ACK\",\"function\":\"06\",\"param\":1},{\"name\":\"自动设防\",\"function\":\"07\",\"param\":2},{\"name\":\"自动下电\",\"function\":\"08\",\"param\":2},{\"name\":\"自动下电时间设置\",\"function\":\"09\",\"param\":5},{\"name\":\"感应解锁开关\",\"function\":\"0A\",\"param\":2},{\"name\":\"感应解锁等级\",\"function\":\"0B\",\"param\":9},{\"name\":\"感应方式（开感应启动，关感应解锁）\",\"function\":\"0C\",\"param\":2},{\"name\":\"控制器工作设置\",\"function\":\"0D\",\"param\":2},{\"name\":\"来电显示\",\"function\":\"0E\",\"param\":1},{\"name\":\"报警提示音\",\"function\":\"0F\",\"param\":10},{\"name\":\"超速提示音\",\"function\":\"10\",\"param\":2},{\"name\":\"防盗抢控制\",\"function\":\"11\",\"param\":2},{\"name\":\"龙头锁控制\",\"function\":\"12\",\"param\":2},{\"name\":\"大灯控制\",\"function\":\"13\",\"param\":2},{\"name\":\"修改密钥\",\"function\":\"14\",\"param\":0},{\"name\":\"清除指令\",\"function\":\"16\",\"param\":1},{\"name\":\"蓝牙绑定\",\"function\":\"17\",\"param\":2}]";

    /**
     * Token updates are queued here and run by the single-thread executor below, so they run one
     * at a time off the caller's thread.
     */
    private static final ConcurrentLinkedQueue<Runnable> tokenUpdateQueue = new ConcurrentLinkedQueue<>();
    private static final ExecutorService tokenProcessingExecutor = Executors.newSingleThreadExecutor();
    public static final String HEADER = "C3";
    public static final String CLIENT_ID = "C3";
    public static final String DEVICE_ID = "C5";
    public static final String LEN = "03";
    public static final String COMMAND_TOKEN = "C35AA5C3";
    public static final String COMMAND_01 = "01";
    public static final String COMMAND_02 = "02";
    public static final String COMMAND_03 = "03";
    public static final String COMMAND_04 = "04";
    public static final String COMMAND_05 = "05";
    public static final String COMMAND_06 = "06";
    public static final String COMMAND_07 = "07";
    public static final String COMMAND_08 = "08";
    public static final String COMMAND_09 = "09";
    public static final String COMMAND_0A = "0A";
    public static final String COMMAND_0B = "0B";
    public static final String COMMAND_0C = "0C";
    public static final String COMMAND_0D = "0D";
    public static final String COMMAND_0E = "0E";
    public static final String COMMAND_0F = "0F";
    public static final String COMMAND_10 = "10";
    public static final String COMMAND_11 = "11";
    public static final String COMMAND_12 = "12";
    public static final String COMMAND_13 = "13";
    public static final String COMMAND_14 = "14";
    public static final String COMMAND_16 = "16";
    public static final String COMMAND_17 = "17";
    public static final String COMMAND_18 = "18";
    public static final String COMMAND_21 = "21";
    /**
     * Three-byte prefixes, six hex digits each, that identify incoming status frames; C7 frames
     * match either of two second bytes.
     */
    private static final String TYPE_C5 = "C30BC5";
    private static final String TYPE_C6 = "C30AC6";
    private static final String TYPE_C7 = "C30AC7";
    private static final String TYPE_C7_B = "C30BC7";
    private static final String TYPE_C8 = "C30BC8";

    /**
     * Twelve random bytes give 24 hex digits, so the plain request is 8 + 24 = 32 hex digits, 16
     * bytes, before encryption.
     */
    public static byte[] getToken() {
        String randomNumber = generateHexRandom(12);
        String token = COMMAND_TOKEN + randomNumber;
        Log.d("FenvaVex", "发送指令：" + token);
        return AesUtils.encrypt(TypeConversion.hexString2Bytes(token));
    }

    /**
     * The length is counted in bytes, not hex digits: the result has 2 * length digits.
     */
    public static String generateHexRandom(int length) {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return TypeConversion.bytes2HexString(bytes);
    }

    /**
     * Unlike generateHexRandom, length counts characters: generateHexZero(4) gives "0000". A
     * negative length throws NegativeArraySizeException.
     */
    public static String generateHexZero(int length) {
        char[] zeros = new char[length];
        Arrays.fill(zeros, '0');
        return new String(zeros);
    }

    /**
     * Only the first matching prefix is handled, token first. A frame shorter than the substring
     * its branch takes throws StringIndexOutOfBoundsException.
     */
    public static void handlerMessage(Context context, byte[] bytes, BluetoothCallback callback, String address) {
        if (TypeConversion.bytes2HexString(bytes).startsWith(COMMAND_TOKEN)) {
            Log.d("FenvaVex", "收到动态令牌数据" + TypeConversion.bytes2HexString(bytes, bytes.length));
            tokenUpdateQueue.offer(() -> {
                // Hex digits 8 to 11 are the two bytes after the token prefix: a frame starting
                // C35AA5C31A2B yields "1A2B".
                String receivedToken = TypeConversion.bytes2HexString(bytes).substring(8, 12);
                String currentToken = GlobalVariableManager.getToken();
                // A repeat of the stored token, in any letter case, does nothing; the empty
                // startup token counts as new, so the first token frame is always stored.
                if (!currentToken.isEmpty() && receivedToken.equalsIgnoreCase(currentToken)) {
                } else {
                    Log.d("FenvaVex", "开始处理队列中的令牌更新任务: " + receivedToken);
                    GlobalVariableManager.setToken(TypeConversion.bytes2HexString(bytes).substring(8, 12));
                    // The callback runs on the main thread 500 ms later, after getToken already
                    // returns the new value.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onTokenGet(TypeConversion.bytes2HexString(bytes).substring(8, 12));
                        }
                    }, 500);
                    Log.d("FenvaVex", "队列中的令牌更新任务完成: " + receivedToken);
                }
            });
            tokenProcessingExecutor.execute(tokenUpdateQueue.poll());
        } else if (TypeConversion.bytes2HexString(bytes).startsWith(TYPE_C5)) {
            // Only the first 6 + 20 = 26 hex digits are searched for in the saved frame, so a
            // frame differing only later counts as seen; then the callback is skipped and state is
            // built only while still null.
            if (!PreferencesUtil.getString(context, PreferencesUtil.C5 + address, "").contains(TypeConversion.bytes2HexString(bytes).substring(0, TYPE_C5.length() + 20))) {
                PreferencesUtil.putString(context, PreferencesUtil.C5 + address, TypeConversion.bytes2HexString(bytes));
                callback.onC5Get(TypeConversion.bytes2HexString(bytes));
            } else if (GlobalVariableManager.getC8() == null) {
                GlobalVariableManager.setC8(StatusUtil.handlerC5(context, address));
            }
        } else if (TypeConversion.bytes2HexString(bytes).startsWith(TYPE_C6)) {
            // Here 6 + 18 = 24 hex digits decide whether the C6 frame is new.
            if (!PreferencesUtil.getString(context, PreferencesUtil.C6 + address, "").contains(TypeConversion.bytes2HexString(bytes).substring(0, TYPE_C6.length() + 18))) {
                PreferencesUtil.putString(context, PreferencesUtil.C6 + address, TypeConversion.bytes2HexString(bytes));
                callback.onC6Get(TypeConversion.bytes2HexString(bytes));
            } else if (GlobalVariableManager.getC6() == null) {
                GlobalVariableManager.setC6(StatusUtil.handlerC6(context, address));
            }
        } else if (TypeConversion.bytes2HexString(bytes).startsWith(TYPE_C7) || TypeConversion.bytes2HexString(bytes).startsWith(TYPE_C7_B)) {
            // Both C7 prefixes are six digits, so 26 digits are compared whichever matched.
            if (!PreferencesUtil.getString(context, PreferencesUtil.C7 + address, "").contains(TypeConversion.bytes2HexString(bytes).substring(0, TYPE_C7_B.length() + 20))) {
                PreferencesUtil.putString(context, PreferencesUtil.C7 + address, TypeConversion.bytes2HexString(bytes));
                callback.onC7Get(TypeConversion.bytes2HexString(bytes));
            } else if (GlobalVariableManager.getC7() == null) {
                GlobalVariableManager.setC7(StatusUtil.handlerC7(context, address));
            }
        } else if (TypeConversion.bytes2HexString(bytes).startsWith(TYPE_C8)) {
            // The whole C8 frame is compared, so any changed byte counts as new.
            if (!PreferencesUtil.getString(context, PreferencesUtil.C8 + address, "").contains(TypeConversion.bytes2HexString(bytes))) {
                PreferencesUtil.putString(context, PreferencesUtil.C8 + address, TypeConversion.bytes2HexString(bytes));
                callback.onC8Get(TypeConversion.bytes2HexString(bytes));
            } else if (GlobalVariableManager.getC8() == null) {
                GlobalVariableManager.setC8(StatusUtil.handlerC8(context, address));
            }
        } else {
            // 0xC4 in byte 2 marks a command reply, and such a frame needs four bytes because byte
            // 3 is read.
            if (bytes[2] == (byte) 0xC4) {
                Log.d("FenvaVex", "收到指令" + TypeConversion.bytes2HexString(bytes, bytes.length));
                callback.onCommandGet(TypeConversion.bytes2HexString(bytes));
                byte status = bytes[3];
            } else {
                callback.onOtherGet(TypeConversion.bytes2HexString(bytes));
            }
        }
    }

    /**
     * Layout: C3 03 C3, command, content zero-padded to 20 digits, token. Command 01, content
     * "01", token "1A2B" give C303C301 + 01 + eighteen zeros + 1A2B, 32 digits or 16 bytes; with
     * no token yet it is 14 bytes.
     */
    public static byte[] getCommand(Context context, String command, String content) {
        String data = HEADER + LEN + CLIENT_ID + command + content;
        // Content longer than 20 hex digits gives a negative length and throws.
        data += generateHexZero(20 - content.length());
        data += GlobalVariableManager.getToken();
        byte[] frame = TypeConversion.hexString2Bytes(data);
        Log.d("FenvaVex", "发送指令：" + TypeConversion.bytes2HexString(frame, frame.length));
        return AesUtils.encrypt(frame);
    }


    public static byte[] getExtraCommand(Context context, String command, String content) {
        // Layout: command, a one-byte count of content bytes, content, token, with no padding.
        // Content A1B2C3 gives count "03"; odd-length content rounds down, and over 255 bytes the
        // count exceeds two digits.
        String data = command+String.format("%02x", content.length() / 2)+content+GlobalVariableManager.getToken();
        byte[] frame = TypeConversion.hexString2Bytes(data);
        Log.d("FenvaVex", "发送指令：" + TypeConversion.bytes2HexString(frame, frame.length));
        return AesUtils.encryptCS7(frame);
    }

}
