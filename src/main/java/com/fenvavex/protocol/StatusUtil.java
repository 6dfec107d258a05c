/*
 * Decodes per-device status frames that are cached in preferences as 32-character hex strings (16
 * bytes). Each frame becomes either a typed object (C6, C7, C8) or an ordered list of StatusBean
 * label/value rows for display. Each decoder reads the frame stored under its key prefix plus the
 * device id, and does nothing unless the string is exactly 32 characters long. Bit-level fields
 * come from TypeConversion.stringTo2 applied to a hex slice, whose characters are compared with
 * '1' or matched as two-character codes; byte-level fields come from hexString2Bytes.
 * handlerStatus joins the four display lists, and getSpeed and getMils scale raw counters taken
 * from the C8 frame. No state is kept between calls, so every call re-reads preferences.
 */
package com.fenvavex.protocol;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static decoders, and the Context argument is used only to reach
 * PreferencesUtil.getString.
 */
public class StatusUtil {

    /**
     * Builds the full display list in the fixed order C6, C5, C8, C7. A frame that is missing or
     * not 32 characters long adds no rows, so with nothing cached the result is an empty list, not
     * null.
     */
    public static List<StatusBean> handlerStatus(Context context, String deviceId){
        // A fresh list on each call, so callers may modify the result without affecting later
        // calls.
        List<StatusBean> list = new ArrayList<>();
        list.addAll(handlerC6Status(context, deviceId));
        list.addAll(handlerC5Status(context, deviceId));
        list.addAll(handlerC8Status(context, deviceId));
        list.addAll(handlerC7Status(context, deviceId));

        return list;
    }


    /**
     * Decodes the C7 frame into a C7 object. When the cached string is not 32 characters long, the
     * object is returned as constructed, with whatever defaults C7 gives its fields.
     */
    public static C7 handlerC7(Context context, String deviceId){
        C7 vehicleSettings = new C7();
        // The length check protects every later fixed offset: without it, substring(22, 24) on a
        // shorter string would throw.
        if(PreferencesUtil.getString(context, PreferencesUtil.C7+deviceId,"").length()==32){
            // Hex characters 6 to 11 are bytes 3, 4 and 5 of the frame. Positions 0 to 5, 8 to 13
            // and 16 to 19 of the resulting string are read below as two-character codes.
            String status = TypeConversion.stringTo2(PreferencesUtil.getString(context, PreferencesUtil.C7+deviceId,"").substring(6, 12));
            // Each two-character code maps 00 to 0, 01 to 1 and 11 to -1. The code 10, or any
            // other text, reaches default and leaves that field as constructed; the same rule
            // holds for every switch in this method.
            switch (status.substring(0,2)){
                case "00":
                    vehicleSettings.setSeatLock(0);
                   break;
                case "01":
                    vehicleSettings.setSeatLock(1);
                    break;
                case "11":
                    vehicleSettings.setSeatLock(-1);
                   break;
                default:
                    break;
            }
            switch (status.substring(2,4)){
                case "00":
                    vehicleSettings.setSymLock(0);
                    break;
                case "01":
                    vehicleSettings.setSymLock(1);
                    break;
                case "11":
                    vehicleSettings.setSymLock(-1);
                    break;
              default:
                    break;
            }
            switch (status.substring(4,6)){
                case "00":
                    vehicleSettings.setClaspLock(0);
                    break;
                case "01":
                    vehicleSettings.setClaspLock(1);
                    break;
                case "11":
                    vehicleSettings.setClaspLock(-1);
                    break;
               default:
                    break;
            }
            // Positions 6 and 7 are skipped, and the second group of codes starts at position 8.
            switch (status.substring(8,10)){
                case "00":
                    vehicleSettings.setBigLight(0);
                    break;
                case "01":
                    vehicleSettings.setBigLight(1);
                    break;
                case "11":
                    vehicleSettings.setBigLight(-1);
                    break;
                default:
                    break;
            }
            switch (status.substring(10,12)){
                case "00":
                    vehicleSettings.setLeftLight(0);
                    break;
                case "01":
                    vehicleSettings.setLeftLight(1);
                    break;
                case "11":
                    vehicleSettings.setLeftLight(-1);
                    break;
                default:
                    break;
            }
            switch (status.substring(12,14)){
                case "00":
                    vehicleSettings.setRightLight(0);
                    break;
                case "01":
                    vehicleSettings.setRightLight(1);
                    break;
                case "11":
                    vehicleSettings.setRightLight(-1);
                    break;
                default:
                    break;
            }
            // Positions 14 and 15 are skipped; positions 16-17 and 18-19 hold the last two codes
            // read from this slice.
            switch (status.substring(16,18)){
                case "00":
                    vehicleSettings.setSeatState(0);
                    break;
                case "01":
                    vehicleSettings.setSeatState(1);
                    break;
                case "11":
                    vehicleSettings.setSeatState(-1);
                    break;
                default:
                    break;
            }
            switch (status.substring(18,20)){
                case "00":
                    vehicleSettings.setNfcState(0);
                    break;
                case "01":
                    vehicleSettings.setNfcState(1);
                    break;
                case "11":
                    vehicleSettings.setNfcState(-1);
                    break;
               default:
                    break;
            }
            // Re-reads the same cached string, this time through the two-argument getString, and
            // converts it to bytes so the numeric fields can be taken by index. Bytes 6 to 10 lie
            // after the bit fields decoded above.
            byte[] bytes = TypeConversion.hexString2Bytes(PreferencesUtil.getString(context, PreferencesUtil.C7+deviceId));
            // Bytes 6 and 7 form a big-endian 16-bit value, and the all-ones pattern FFFF is
            // stored as 0.0.
            if(TypeConversion.bytes2HexString(new byte[]{bytes[6], bytes[7]}).equals("FFFF")){
                vehicleSettings.setBatterySize(0.0);
            }else{
                int batteryNum = Integer.parseInt(TypeConversion.bytes2HexString(new byte[]{bytes[6], bytes[7]}), 16);
                // The scale is 0.1 per unit; for example, bytes 00 64 give 100 and a battery size
                // of 10.0.
                vehicleSettings.setBatterySize((double) batteryNum *0.1);
            }
            // Bytes 8 to 10 are kept as a six-character hex string, stored as-is even when it is
            // FFFFFF.
            vehicleSettings.setColor(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9], bytes[10]}));

            // Hex characters 22 and 23 are byte 11, stored as two-character hex text rather than
            // as a number.
            vehicleSettings.setCompany(PreferencesUtil.getString(context, PreferencesUtil.C7+deviceId,"").substring(22, 24));
        }
        return vehicleSettings;
    }

    /**
     * Produces display rows for the C7 frame in the same field order as handlerC7, followed by
     * battery capacity and colour rows; byte 11 is not listed. A field whose code is 10 produces
     * no row, so the list length can vary between frames.
     */
    public static List<StatusBean> handlerC7Status(Context context, String deviceId){
        List<StatusBean> list = new ArrayList<>();
        // Without exactly 32 characters, the list stays empty.
        if(PreferencesUtil.getString(context, PreferencesUtil.C7+deviceId,"").length()==32){
            // Same slice as handlerC7: hex characters 6 to 11, read as two-character codes.
            String status = TypeConversion.stringTo2(PreferencesUtil.getString(context, PreferencesUtil.C7+deviceId,"").substring(6, 12));
            // Each field adds at most one row: 00 and 01 give the two state values, and 11 gives
            // the invalid marker.
            if("00".equals(status.substring(0,2))){
                StatusBean statusBean = new StatusBean("坐垫锁状态", "关");
                list.add(statusBean);
            }else if("01".equals(status.substring(0,2))){
                StatusBean statusBean = new StatusBean("坐垫锁状态", "开");
                list.add(statusBean);
            }else if("11".equals(status.substring(0,2))){
                StatusBean statusBean = new StatusBean("坐垫锁状态", "无效");
                list.add(statusBean);
            }
            if("00".equals(status.substring(2,4))){
                StatusBean statusBean = new StatusBean("龙头锁状态", "关");
                list.add(statusBean);
            }else if("01".equals(status.substring(2,4))){
                StatusBean statusBean = new StatusBean("龙头锁状态", "开");
                list.add(statusBean);
            }else if("11".equals(status.substring(2,4))){
                StatusBean statusBean = new StatusBean("龙头锁状态", "无效");
                list.add(statusBean);
            }
            if("00".equals(status.substring(4,6))){
                StatusBean statusBean = new StatusBean("毂闸锁状态", "关");
                list.add(statusBean);
            }else if("01".equals(status.substring(4,6))){
                StatusBean statusBean = new StatusBean("毂闸锁状态", "开");
                list.add(statusBean);
            }else if("11".equals(status.substring(4,6))){
                StatusBean statusBean = new StatusBean("毂闸锁状态", "无效");
                list.add(statusBean);
            }
            if("00".equals(status.substring(8,10))){
                StatusBean statusBean = new StatusBean("大灯状态", "关");
                list.add(statusBean);
            }else if("01".equals(status.substring(8,10))){
                StatusBean statusBean = new StatusBean("大灯状态", "开");
                list.add(statusBean);
            }else if("11".equals(status.substring(8,10))){
                StatusBean statusBean = new StatusBean("大灯状态", "无效");
                list.add(statusBean);
            }
            if("00".equals(status.substring(10,12))){
                StatusBean statusBean = new StatusBean("左转灯状态", "关");
                list.add(statusBean);
            }else if("01".equals(status.substring(10,12))){
                StatusBean statusBean = new StatusBean("左转灯状态", "开");
                list.add(statusBean);
            }else if("11".equals(status.substring(10,12))){
                StatusBean statusBean = new StatusBean("左转灯状态", "无效");
                list.add(statusBean);
            }
            if("00".equals(status.substring(12,14))){
                StatusBean statusBean = new StatusBean("右转灯状态", "关");
                list.add(statusBean);
            }else if("01".equals(status.substring(12,14))){
                StatusBean statusBean = new StatusBean("右转灯状态", "开");
                list.add(statusBean);
            }else if("11".equals(status.substring(12,14))){
                StatusBean statusBean = new StatusBean("右转灯状态", "无效");
                list.add(statusBean);
            }
            // Positions 16 and 17 use the same three codes, with different display words for 00
            // and 01.
            if("00".equals(status.substring(16,18))){
                StatusBean statusBean = new StatusBean("坐垫锁感应状态", "无");
                list.add(statusBean);
            }else if("01".equals(status.substring(16,18))){
                StatusBean statusBean = new StatusBean("坐垫锁感应状态", "有");
                list.add(statusBean);
            }else if("11".equals(status.substring(16,18))){
                StatusBean statusBean = new StatusBean("坐垫锁感应状态", "无效");
                list.add(statusBean);
            }

            if("00".equals(status.substring(18,20))){
                StatusBean statusBean = new StatusBean("NFC绑定状态", "未绑定");
                list.add(statusBean);
            }else if("01".equals(status.substring(18,20))){
                StatusBean statusBean = new StatusBean("NFC绑定状态", "绑定");
                list.add(statusBean);
            }else if("11".equals(status.substring(18,20))){
                StatusBean statusBean = new StatusBean("NFC绑定状态", "无效");
                list.add(statusBean);
            }

            // Same byte conversion as handlerC7, so the indices below match the ones used there.
            byte[] bytes = TypeConversion.hexString2Bytes(PreferencesUtil.getString(context, PreferencesUtil.C7+deviceId));
            // Here FFFF produces an invalid row, whereas handlerC7 stores 0.0 for the same bytes.
            if(TypeConversion.bytes2HexString(new byte[]{bytes[6], bytes[7]}).equals("FFFF")){
                StatusBean statusBean = new StatusBean("电池容量", "无效");
                list.add(statusBean);
            }else{
                int batteryNum = Integer.parseInt(TypeConversion.bytes2HexString(new byte[]{bytes[6], bytes[7]}), 16);
                // The value is the scaled number followed by AH; for example, a raw 100 shows as
                // "10.0AH".
                StatusBean statusBean = new StatusBean("电池容量", String.valueOf((double) batteryNum *0.1) + "AH");
                list.add(statusBean);
            }
            // Colour bytes FFFFFF produce the invalid marker; otherwise the raw six hex digits are
            // shown.
            if(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9], bytes[10]}).equals("FFFFFF")){
                StatusBean statusBean = new StatusBean("三基色调色", "无效");
                list.add(statusBean);
            }else{
                StatusBean statusBean = new StatusBean("三基色调色", TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9], bytes[10]}));
                list.add(statusBean);
            }
        }
        return list;
    }

    /**
     * Decodes the C8 frame into a C8 object. Battery type and level come from byte 3, speed from
     * bytes 4-5, current from byte 6, working voltage from byte 7, battery voltage from bytes 8-9
     * and total mileage from bytes 10-13.
     */
    public static C8 handlerC8(Context context, String deviceId){
        C8 batteryStatus = new C8();
        // A missing or wrongly sized frame leaves the C8 object with its constructed values.
        if(PreferencesUtil.getString(context, PreferencesUtil.C8+deviceId,"").length()==32){
            // Sixteen bytes result, indices 0 to 15, of which 3 to 13 are read.
            byte[] bytes = TypeConversion.hexString2Bytes(PreferencesUtil.getString(context, PreferencesUtil.C8+deviceId));
            // The first bit of byte 3 selects the battery type. When it is set, the type is 0 and
            // the remaining seven bits are the level: 0xD0 is 11010000, which gives level 1010000
            // = 80.
            if(TypeConversion.byteToBinary(bytes[3]).startsWith("1")){
                //电池类型 锂电
                batteryStatus.setBatteryType(0);
                batteryStatus.setBatteryLevel(Integer.parseInt(TypeConversion.byteToBinary(bytes[3]).substring(1,8),2));
            }else{
                //电池类型 铅酸
                batteryStatus.setBatteryType(1);
                // With the first bit clear, a level of -1 marks that no level is available.
                batteryStatus.setBatteryLevel(-1);
            }
            // Bytes 4 and 5 form an unsigned big-endian count from 0 to 65535; for example, 0x0064
            // = 100 becomes about 8.50 km/h in getSpeed.
            int speedNum = Integer.parseInt(TypeConversion.bytes2HexString(new byte[]{bytes[4], bytes[5]}),16);
            batteryStatus.setSpeed(getSpeed(speedNum));

            // The first bit of byte 6 gives the current direction, with 1 meaning type 0.
            if(TypeConversion.byteToBinary(bytes[6]).startsWith("1")){
                //正电流
                batteryStatus.setCurrentType(0);
            }else{
                //负电流
                batteryStatus.setCurrentType(1);
            }
            // The remaining seven bits of byte 6 are the magnitude, from 0 to 127.
            batteryStatus.setCurrentNum(Integer.parseInt(TypeConversion.byteToBinary(bytes[6]).substring(1,8),2));
            // indexOf("1") finds the first set bit counting from the left, so only the highest set
            // bit matters. For example, 0x10 (00010000) gives index 3 and 72, and 0x18 also gives
            // 72.
            switch (TypeConversion.byteToBinary(bytes[7]).indexOf("1")){
                case 0:
                    batteryStatus.setWorkVoltage(96);
                    break;
                case 1:
                    batteryStatus.setWorkVoltage(84);
                    break;
                case 2:
                    batteryStatus.setWorkVoltage(80);
                    break;
                case 3:
                    batteryStatus.setWorkVoltage(72);
                    break;
                case 4:
                    batteryStatus.setWorkVoltage(64);
                    break;
                case 5:
                    batteryStatus.setWorkVoltage(60);
                    break;
                case 6:
                    batteryStatus.setWorkVoltage(48);
                    break;
                case 7:
                    batteryStatus.setWorkVoltage(36);
                    break;
                // A zero byte makes indexOf return -1, which lands here and stores 0.
                default:
                    batteryStatus.setWorkVoltage(0);
                    break;
            }
            //电池电压
            if(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9]}).equals("FFFF")){
                //设置无效
                batteryStatus.setBatteryVoltage(-1.0);
            }else{
                // Bytes 8 and 9 are a big-endian count times 0.1; for example, 0x01F4 = 500 gives
                // 50.0. FFFF is stored as -1.0 instead, as the invalid marker.
                int batteryNum = Integer.parseInt(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9]}), 16);
                batteryStatus.setBatteryVoltage((double) batteryNum *0.1);
            }
            //总里程
            long mils = Long.parseLong(TypeConversion.bytes2HexString
                    (new byte[]{bytes[10], bytes[11], bytes[12], bytes[13]}),16);
            // Four bytes are parsed as a long because counts above 0x7FFFFFFF would not fit in an
            // int; getMils then scales the count.
            batteryStatus.setTotalMiles(getMils(mils));
        }

        return batteryStatus;
    }

    /**
     * Produces display rows from the C8 frame using the same offsets and rules as handlerC8,
     * appending a unit to each value. Every branch adds one row per field, so a 32-character frame
     * yields eight rows.
     */
    public static List<StatusBean> handlerC8Status(Context context, String deviceId){
        List<StatusBean> list = new ArrayList<>();
        if(PreferencesUtil.getString(context, PreferencesUtil.C8+deviceId,"").length()==32){
            byte[] bytes = TypeConversion.hexString2Bytes(PreferencesUtil.getString(context, PreferencesUtil.C8+deviceId));
            if(TypeConversion.byteToBinary(bytes[3]).startsWith("1")){
               //电池类型 锂电
                StatusBean batteryType = new StatusBean("电池类型", "锂电");
                list.add(batteryType);

                // The level is shown with a percent sign; for example, byte 0xD0 gives "80%".
                StatusBean electricity = new StatusBean("电量", Integer.parseInt(TypeConversion.byteToBinary(bytes[3]).substring(1,8),2) + "%");
                list.add(electricity);
            }else{
                //电池类型 铅酸
                StatusBean batteryType = new StatusBean("电池类型", "铅酸电池");
                list.add(batteryType);

                StatusBean electricity = new StatusBean("电量", "无效");
                list.add(electricity);
            }
            // The getSpeed double is shown unrounded with "km/h", so many decimal places can
            // appear.
            int speedNum = Integer.parseInt(TypeConversion.bytes2HexString(new byte[]{bytes[4], bytes[5]}),16);
            StatusBean speed = new StatusBean("车辆速度", getSpeed(speedNum) + "km/h");
            list.add(speed);
            StatusBean currentType;
            if(TypeConversion.byteToBinary(bytes[6]).startsWith("1")){
                //正电流
                currentType = new StatusBean("电流类型", "正电流");
                list.add(currentType);

            }else{
                //负电流
                currentType = new StatusBean("电流类型", "负电流");
                list.add(currentType);
            }
            // The magnitude comes from the low seven bits and is shown with "A"; the direction is
            // the separate row above.
            StatusBean current = new StatusBean("电流数值", Integer.parseInt(TypeConversion.byteToBinary(bytes[6]).substring(1,8),2) + "A");
            list.add(current);

            // This initial value is always replaced, because the default branch covers -1 and any
            // other index.
            String voltage = "";
            // Same first-set-bit lookup as handlerC8, producing the voltage as text instead of an
            // int.
            switch (TypeConversion.byteToBinary(bytes[7]).indexOf("1")){
                case 0:
                    voltage = "96";
                    break;
                case 1:
                    voltage = "84";
                    break;
                case 2:
                    voltage = "80";
                    break;
                case 3:
                    voltage = "72";
                    break;
                case 4:
                    voltage = "64";
                    break;
                case 5:
                    voltage = "60";
                    break;
                case 6:
                    voltage = "48";
                    break;
                case 7:
                    voltage = "36";
                    break;
                default:
                    voltage = "0";
                    break;
            }
            StatusBean workVoltage = new StatusBean("工作电压", voltage + "V");
            list.add(workVoltage);
            //电池电压
            if(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9]}).equals("FFFF")){
                StatusBean batteryVoltage = new StatusBean("电池电压", "无效");
                list.add(batteryVoltage);
            }else{
                int batteryNum = Integer.parseInt(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9]}), 16);
                // For example, 500 shows as "50.0V"; FFFF was handled just above with the invalid
                // marker.
                StatusBean batteryVoltage = new StatusBean("电池电压", (double) batteryNum *0.1 + "V");
                list.add(batteryVoltage);
            }
            //总里程
            long mils = Long.parseLong(TypeConversion.bytes2HexString
                    (new byte[]{bytes[10], bytes[11], bytes[12], bytes[13]}),16);
            // Shown as the getMils result with KM; for example, a raw count of 100000 gives about
            // 6.44KM.
            StatusBean totalMiles = new StatusBean("总里程", getMils(mils) + "KM");
            list.add(totalMiles);
        }

        return list;
    }

    /**
     * Produces display rows from the C5 frame, whose layout differs from C8 in three places.
     * Battery type and level sit in byte 4, speed is the single byte 5 in km/h without scaling,
     * and mileage is the three bytes 10-12 in units of 0.1 km. Like the C8 list, it holds eight
     * rows for a 32-character frame.
     */
    public static List<StatusBean> handlerC5Status(Context context, String deviceId){
        List<StatusBean> list = new ArrayList<>();
        // Without exactly 32 characters, the list stays empty.
        if(PreferencesUtil.getString(context, PreferencesUtil.C5+deviceId,"").length()==32){
            byte[] bytes = TypeConversion.hexString2Bytes(PreferencesUtil.getString(context, PreferencesUtil.C5+deviceId));
            // The battery byte is byte 4 here, not byte 3 as in the C8 frame; the first-bit rule
            // and the seven-bit level are the same.
            if(TypeConversion.byteToBinary(bytes[4]).startsWith("1")){
                //电池类型 锂电
                StatusBean batteryType = new StatusBean("电池类型", "锂电");
                list.add(batteryType);

                StatusBean electricity = new StatusBean("电量", Integer.parseInt(TypeConversion.byteToBinary(bytes[4]).substring(1,8),2) + "%");
                list.add(electricity);
            }else{
                //电池类型 铅酸
                StatusBean batteryType = new StatusBean("电池类型", "铅酸电池");
                list.add(batteryType);

                StatusBean electricity = new StatusBean("电量", "无效");
                list.add(electricity);
            }
            // All of byte 5 is read as an unsigned binary number, from 0 to 255, and used directly
            // as km/h.
            StatusBean speed = new StatusBean("车辆速度", Integer.parseInt(TypeConversion.byteToBinary(bytes[5]),2) + "km/h");
            list.add(speed);
            StatusBean currentType;
            if(TypeConversion.byteToBinary(bytes[6]).startsWith("1")){
                //正电流
                currentType = new StatusBean("电流类型", "正电流");
                list.add(currentType);

            }else{
                //负电流
                currentType = new StatusBean("电流类型", "负电流");
                list.add(currentType);
            }
            StatusBean current = new StatusBean("电流数值", Integer.parseInt(TypeConversion.byteToBinary(bytes[6]).substring(1,8),2) + "A");
            list.add(current);

            String voltage = "";
            // Same highest-set-bit table as the C8 decoders, applied to byte 7.
            switch (TypeConversion.byteToBinary(bytes[7]).indexOf("1")){
                case 0:
                    voltage = "96";
                    break;
                case 1:
                    voltage = "84";
                    break;
                case 2:
                    voltage = "80";
                    break;
                case 3:
                    voltage = "72";
                    break;
                case 4:
                    voltage = "64";
                    break;
                case 5:
                    voltage = "60";
                    break;
                case 6:
                    voltage = "48";
                    break;
                case 7:
                    voltage = "36";
                    break;
                default:
                    voltage = "0";
                    break;
            }
            StatusBean workVoltage = new StatusBean("工作电压", voltage + "V");
            list.add(workVoltage);
            //电池电压
            if(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9]}).equals("FFFF")){
                StatusBean batteryVoltage = new StatusBean("电池电压", "无效");
                list.add(batteryVoltage);
            }else{
                // Same 0.1 V scale as the C8 frame, applied to bytes 8 and 9.
                int batteryNum = Integer.parseInt(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9]}), 16);
                StatusBean batteryVoltage = new StatusBean("电池电压", (double) batteryNum *0.1 + "V");
                list.add(batteryVoltage);
            }
            //总里程
            String totalMils = TypeConversion.bytes2HexString(new byte[]{bytes[10], bytes[11], bytes[12]});
            // Three bytes, at most 0xFFFFFF = 16777215, fit in an int. The count times 0.1 gives
            // km; for example, 0x0003E8 = 1000 gives 100.0KM.
            StatusBean totalMiles = new StatusBean("总里程", Integer.parseInt(totalMils,16)*0.1 + "KM");
            list.add(totalMiles);
        }

        return list;
    }


    /**
     * Fills a C8 object from the C5 frame using the same offsets as handlerC5Status, so callers
     * get the same fields as from handlerC8. Speed and mileage here are not passed through
     * getSpeed or getMils.
     */
    public static C8 handlerC5(Context context, String deviceId){
        C8 batteryStatus = new C8();
        // A missing or wrongly sized frame returns the C8 object as constructed.
        if(PreferencesUtil.getString(context, PreferencesUtil.C5+deviceId,"").length()==32){
            byte[] bytes = TypeConversion.hexString2Bytes(PreferencesUtil.getString(context, PreferencesUtil.C5+deviceId));
            // The first bit of byte 4 selects type 0 with a seven-bit level, or type 1 with level
            // -1.
            if(TypeConversion.byteToBinary(bytes[4]).startsWith("1")){
                //电池类型 锂电
                batteryStatus.setBatteryType(0);
                batteryStatus.setBatteryLevel(Integer.parseInt(TypeConversion.byteToBinary(bytes[4]).substring(1,8),2));
            }else{
                //电池类型 铅酸
                batteryStatus.setBatteryType(1);
                batteryStatus.setBatteryLevel(-1);
            }
            // Byte 5 is stored directly as the speed, from 0 to 255, widened to double.
            batteryStatus.setSpeed((double) Integer.parseInt(TypeConversion.byteToBinary(bytes[5]),2));
            if(TypeConversion.byteToBinary(bytes[6]).startsWith("1")){
                //正电流
                batteryStatus.setCurrentType(0);
            }else{
                //负电流
                batteryStatus.setCurrentType(1);
            }
            batteryStatus.setCurrentNum(Integer.parseInt(TypeConversion.byteToBinary(bytes[6]).substring(1,8),2));
            // Same highest-set-bit lookup on byte 7; a zero byte gives 0.
            switch (TypeConversion.byteToBinary(bytes[7]).indexOf("1")){
                case 0:
                    batteryStatus.setWorkVoltage(96);
                    break;
                case 1:
                    batteryStatus.setWorkVoltage(84);
                    break;
                case 2:
                    batteryStatus.setWorkVoltage(80);
                    break;
                case 3:
                    batteryStatus.setWorkVoltage(72);
                    break;
                case 4:
                    batteryStatus.setWorkVoltage(64);
                    break;
                case 5:
                    batteryStatus.setWorkVoltage(60);
                    break;
                case 6:
                    batteryStatus.setWorkVoltage(48);
                    break;
                case 7:
                    batteryStatus.setWorkVoltage(36);
                    break;
                default:
                    batteryStatus.setWorkVoltage(0);
                    break;
            }
            //电池电压
            if(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9]}).equals("FFFF")){
                //设置无效
                batteryStatus.setBatteryVoltage(-1.0);
            }else{
                // Bytes 8 and 9 times 0.1; FFFF was stored as -1.0 just above.
                int batteryNum = Integer.parseInt(TypeConversion.bytes2HexString(new byte[]{bytes[8], bytes[9]}), 16);
                batteryStatus.setBatteryVoltage((double) batteryNum *0.1);
            }
            //总里程
            String totalMils = TypeConversion.bytes2HexString(new byte[]{bytes[10], bytes[11], bytes[12]});
            // The raw three-byte count times 0.1 km; for example, 1000 gives 100.0.
            batteryStatus.setTotalMiles(Integer.parseInt(totalMils,16)*0.1);
        }
        return batteryStatus;
    }

    /**
     * Decodes the C6 frame into a C6 object of flags and small numbers, read from the bit string
     * of hex characters 6 to 23, which are bytes 3 to 11.
     */
    public static C6 handlerC6(Context context, String deviceId){
        C6 vehicleStatus = new C6();
        // A missing or wrongly sized frame returns the object as constructed.
        if(PreferencesUtil.getString(context, PreferencesUtil.C6+deviceId,"").length()==32){
            // Positions are read either one at a time as flags ('1' is true, anything else false)
            // or as short binary numbers. Positions 5-7, 13-15, 22-23, 47, 54-55, 63 and 71 are
            // never read.
            String status = TypeConversion.stringTo2(PreferencesUtil.getString(context, PreferencesUtil.C6+deviceId,"").substring(6, 24));
            // Positions 0 to 4 are the error flags.
            vehicleStatus.setMotorError(status.charAt(0)=='1');
            vehicleStatus.setBarSpinError(status.charAt(1)=='1');
            vehicleStatus.setControllerError(status.charAt(2)=='1');
            vehicleStatus.setBrakeError(status.charAt(3)=='1');
            vehicleStatus.setBmsError(status.charAt(4)=='1');
            // Positions 8 to 12 are the protection flags.
            vehicleStatus.setUnderVoltageProtection(status.charAt(8)=='1');
            vehicleStatus.setControllerProtection(status.charAt(9)=='1');
            vehicleStatus.setOverSpeedProtection(status.charAt(10)=='1');
            vehicleStatus.setOverCurrentProtection(status.charAt(11)=='1');
            vehicleStatus.setLockdownProtection(status.charAt(12)=='1');
            // Positions 16 to 21 hold the controller output flag and the five warning flags.
            vehicleStatus.setControllerState(status.charAt(16)=='1');
            vehicleStatus.setAntiTheftWarning(status.charAt(17)=='1');
            vehicleStatus.setBatteryLeaveWarning(status.charAt(18)=='1');
            vehicleStatus.setTippingWarning(status.charAt(19)=='1');
            vehicleStatus.setIllegalPowerWarning(status.charAt(20)=='1');
            vehicleStatus.setIllegalMoveWarning(status.charAt(21)=='1');
            // Positions 24 to 35 are twelve consecutive state flags.
            vehicleStatus.setPowerState(status.charAt(24)=='1');
            vehicleStatus.setLockState(status.charAt(25)=='1');
            vehicleStatus.setBrakeState(status.charAt(26)=='1');
            vehicleStatus.setParkingState(status.charAt(27)=='1');
            vehicleStatus.setCartState(status.charAt(28)=='1');
            vehicleStatus.setCruisingState(status.charAt(29)=='1');
            vehicleStatus.setOverSpeedState(status.charAt(30)=='1');
            vehicleStatus.setEnergyRecoveryState(status.charAt(31)=='1');
            vehicleStatus.setPushToTalkState(status.charAt(32)=='1');
            vehicleStatus.setAcsState(status.charAt(33)=='1');
            vehicleStatus.setReverseState(status.charAt(34)=='1');
            vehicleStatus.setSpeedLimitState(status.charAt(35)=='1');
            // Speed state uses all four codes: 00 gives -1, 01 gives 0, 10 gives 1 and 11 gives 2.
            // The default is therefore reached only by text that is not two binary digits.
            switch (status.substring(36,38)){
                case "00":
                    vehicleStatus.setSpeedState(-1);
                   break;
                case "01":
                    vehicleStatus.setSpeedState(0);
                    break;
                case "10":
                    vehicleStatus.setSpeedState(1);
                    break;
                case "11":
                    vehicleStatus.setSpeedState(2);
                    break;
                default:
                    break;
            }

            // Code 10 is not listed here, so it leaves this field as constructed.
            switch (status.substring(38,40)){
                case "00":
                    vehicleStatus.setTempleState(0);
                    break;
                case "01":
                    vehicleStatus.setTempleState(1);
                    break;
                case "11":
                    vehicleStatus.setTempleState(-1);
                    break;
                default:
                    break;
            }
            // Positions 40 to 46 are the seven unlock-method flags.
            vehicleStatus.setBluetoothUnlock(status.charAt(40)=='1');
            vehicleStatus.setAppUnlock(status.charAt(41)=='1');
            vehicleStatus.setRemoteControlUnlock(status.charAt(42)=='1');
            vehicleStatus.setKeyUnlock(status.charAt(43)=='1');
            vehicleStatus.setFingerPrintUnlock(status.charAt(44)=='1');
            vehicleStatus.setNfcUnlock(status.charAt(45)=='1');
            vehicleStatus.setKeyboardUnlock(status.charAt(46)=='1');
            // Positions 48 and 49 are two more flags, ahead of a four-bit number.
            vehicleStatus.setInductionUnlock(status.charAt(48)=='1');
            vehicleStatus.setInductionState(status.charAt(49)=='1');
            // Positions 50 to 53 form a four-bit unsigned number from 0 to 15; for example, "1010"
            // gives 10.
            vehicleStatus.setInductionDuration(Integer.parseInt(status.substring(50,54),2));
            vehicleStatus.setAutoLockState(status.charAt(56)=='1');
            vehicleStatus.setAutoCloseState(status.charAt(57)=='1');
            // Positions 58 to 60 form a three-bit number from 0 to 7, and position 61 follows
            // immediately as a flag.
            vehicleStatus.setAutoCloseTime(Integer.parseInt(status.substring(58,61),2));
            vehicleStatus.setAntiTheftSettingState(status.charAt(61)=='1');
            vehicleStatus.setAntiTheftState(status.charAt(62)=='1');
            //最后一位保留
            vehicleStatus.setAlarmsSound(Integer.parseInt(status.substring(64,68),2));
            // Positions 64 to 67 (alarm sound, 0 to 15) were read just above, after skipping
            // position 63; positions 68 and 69 give a sensitivity from 0 to 3.
            vehicleStatus.setAlarmSensitive(Integer.parseInt(status.substring(68,70),2));
            // Position 70 is the last one read.
            vehicleStatus.setOverSpeedSettingState(status.charAt(70)=='1');
        }
        return vehicleStatus;
    }

    /**
     * Produces C6 display rows from the same positions as handlerC6, added group by group. Each
     * flag always adds one row. The two-bit side-stand field adds a row only when its code
     * matches, so 10 in positions 38-39 adds nothing.
     */
    public static List<StatusBean> handlerC6Status(Context context, String deviceId){
        List<StatusBean> list = new ArrayList<>();
        // Without exactly 32 characters, the list stays empty.
        if(PreferencesUtil.getString(context, PreferencesUtil.C6 +deviceId,"").length()==32){
            // Same slice and bit positions as handlerC6.
            String status = TypeConversion.stringTo2(PreferencesUtil.getString(context, PreferencesUtil.C6+deviceId,"").substring(6, 24));
            // Each flag row picks its value by comparing one character with '1'; any other
            // character gives the second value.
            StatusBean motorError = new StatusBean("电机故障",status.charAt(0)=='1'?"有故障":"无故障");
            StatusBean barSpinError = new StatusBean("转把故障",status.charAt(1)=='1'?"有故障":"无故障");
            StatusBean controllerError = new StatusBean("控制器故障",status.charAt(2)=='1'?"有故障":"无故障");
            StatusBean brakeError = new StatusBean("刹车故障",status.charAt(3)=='1'?"有故障":"无故障");
            StatusBean bmsError = new StatusBean("BMS故障",status.charAt(4)=='1'?"有故障":"无故障");
            list.add(motorError);
            list.add(barSpinError);
            list.add(controllerError);
            list.add(brakeError);
            list.add(bmsError);

            // Positions 8 to 12, in the same order as the protection flags in handlerC6.
            StatusBean underVoltageProtection = new StatusBean("欠压保护", status.charAt(8)=='1'?"有保护":"无保护");
            StatusBean controllerProtection = new StatusBean("控制器保护", status.charAt(9)=='1'?"有保护":"无保护");
            StatusBean overSpeedProtection = new StatusBean("防飞车保护", status.charAt(10)=='1'?"有保护":"无保护");
            StatusBean overCurrentProtection = new StatusBean("过流保护", status.charAt(11)=='1'?"有保护":"无保护");
            StatusBean lockdownProtection = new StatusBean("堵转保护", status.charAt(12)=='1'?"有保护":"无保护");
            list.add(underVoltageProtection);
            list.add(controllerProtection);
            list.add(overSpeedProtection);
            list.add(overCurrentProtection);
            list.add(lockdownProtection);

            // Positions 16 to 21, using a present/absent pair of values except for the controller
            // row.
            StatusBean controllerState = new StatusBean("控制器正常输出",status.charAt(16)=='1'?"工作":"不工作");
            StatusBean antiTheftWarning = new StatusBean("防盗报警状态",status.charAt(17)=='1'?"有":"无");
            StatusBean batteryLeaveWarning = new StatusBean("车电分离报警",status.charAt(18)=='1'?"有":"无");
            StatusBean tippingWarning = new StatusBean("车辆倾倒报警",status.charAt(19)=='1'?"有":"无");
            StatusBean illegalPowerWarning = new StatusBean("非法上电报警",status.charAt(20)=='1'?"有":"无");
            StatusBean illegalMoveWarning = new StatusBean("非法移车报警",status.charAt(21)=='1'?"有":"无");
            list.add(controllerState);
            list.add(antiTheftWarning);
            list.add(batteryLeaveWarning);
            list.add(tippingWarning);
            list.add(illegalPowerWarning);
            list.add(illegalMoveWarning);

            // Positions 24 to 35, listed in bit order; position 25 uses its own pair of values
            // instead of on/off.
            StatusBean powerState = new StatusBean("电源状态",status.charAt(24)=='1'?"开":"关");
            StatusBean lockState = new StatusBean("设撤防",status.charAt(25)=='1'?"设防":"撤防");
            StatusBean brakeState = new StatusBean("刹车状态",status.charAt(26)=='1'?"开":"关");
            StatusBean parkingState = new StatusBean("P档状态",status.charAt(27)=='1'?"开":"关");
            StatusBean cartState = new StatusBean("推车状态",status.charAt(28)=='1'?"开":"关");
            StatusBean cruisingState = new StatusBean("巡航状态",status.charAt(29)=='1'?"开":"关");
            StatusBean overSpeedState = new StatusBean("超速状态",status.charAt(30)=='1'?"开":"关");
            StatusBean energyRecoveryState = new StatusBean("能量回收状态",status.charAt(31)=='1'?"开":"关");
            StatusBean pushToTalkState = new StatusBean("一键通状态",status.charAt(32)=='1'?"开":"关");
            StatusBean acsState = new StatusBean("ACS状态",status.charAt(33)=='1'?"开":"关");
            StatusBean reverseState = new StatusBean("倒车状态",status.charAt(34)=='1'?"开":"关");
            StatusBean speedLimitState = new StatusBean("限速状态",status.charAt(35)=='1'?"开":"关");
            list.add(powerState);
            list.add(lockState);
            list.add(brakeState);
            list.add(parkingState);
            list.add(cartState);
            list.add(cruisingState);
            list.add(overSpeedState);
            list.add(energyRecoveryState);
            list.add(pushToTalkState);
            list.add(acsState);
            list.add(reverseState);
            list.add(speedLimitState);

            // Code 00 is shown as the invalid marker, while 01, 10 and 11 are the three speed
            // levels, matching the -1, 0, 1, 2 mapping in handlerC6.
            if("00".equals(status.substring(36,38))){
                StatusBean speedState = new StatusBean("速度状态", "无效");
                list.add(speedState);
            }else if("01".equals(status.substring(36,38))){
                StatusBean speedState = new StatusBean("速度状态", "低速");
                list.add(speedState);
            }else if("10".equals(status.substring(36,38))){
                StatusBean speedState = new StatusBean("速度状态", "中速");
                list.add(speedState);
            }else if("11".equals(status.substring(36,38))){
                StatusBean speedState = new StatusBean("速度状态", "高速");
                list.add(speedState);
            }

            // Same 00/01/11 codes as handlerC6's templeState; code 10 adds no row.
            if("00".equals(status.substring(38,40))){
                StatusBean sideStandState = new StatusBean("边撑状态", "关");
                list.add(sideStandState);
            }else if("01".equals(status.substring(38,40))){
                StatusBean sideStandState = new StatusBean("边撑状态", "开");
                list.add(sideStandState);
            }else if("11".equals(status.substring(38,40))){
                StatusBean sideStandState = new StatusBean("边撑状态", "无效");
                list.add(sideStandState);
            }

            // Positions 40 to 46, one row per unlock method.
            StatusBean bluetoothUnlock = new StatusBean("蓝牙感应解锁", status.charAt(40)=='1'?"开":"关");
            StatusBean appUnlock = new StatusBean("App操控解锁", status.charAt(41)=='1'?"开":"关");
            StatusBean remoteControlUnlock = new StatusBean("遥控手柄解锁", status.charAt(42)=='1'?"开":"关");
            StatusBean keyUnlock = new StatusBean("机械钥匙解锁", status.charAt(43)=='1'?"开":"关");
            StatusBean fingerPrintUnlock = new StatusBean("指纹解锁", status.charAt(44)=='1'?"开":"关");
            StatusBean nfcUnlock = new StatusBean("NEC解锁", status.charAt(45)=='1'?"开":"关");
            StatusBean keyboardUnlock = new StatusBean("数字键盘解锁", status.charAt(46)=='1'?"开":"关");
            list.add(bluetoothUnlock);
            list.add(appUnlock);
            list.add(remoteControlUnlock);
            list.add(keyUnlock);
            list.add(fingerPrintUnlock);
            list.add(nfcUnlock);
            list.add(keyboardUnlock);

            // Position 48 is the same bit that handlerC6 stores with setInductionUnlock.
            StatusBean bluetoothUnlockState = new StatusBean("蓝牙感应解锁状态", status.charAt(48)=='1'?"开":"关");
            StatusBean inductionState = new StatusBean("感应方式状态", status.charAt(49)=='1'?"感应启动":"感应解锁");
            // Numeric fields are shown as plain decimal text with no unit; for example, "1010"
            // shows as 10.
            StatusBean inductionDuration = new StatusBean("感应距离状态", String.valueOf(Integer.parseInt(status.substring(50,54),2)));
            StatusBean autoLockState = new StatusBean("自动设防状态", status.charAt(56)=='1'?"开":"关");
            StatusBean autoCloseState = new StatusBean("自动下电状态", status.charAt(57)=='1'?"开":"关");
            // A three-bit value from positions 58 to 60, shown from 0 to 7.
            StatusBean autoCloseTime = new StatusBean("自动下电时间状态", String.valueOf(Integer.parseInt(status.substring(58,61),2)));
            StatusBean antiTheftSettingState = new StatusBean("防盗抢设置状态", status.charAt(61)=='1'?"开":"关");
            StatusBean antiTheftState = new StatusBean("防盗抢状态", status.charAt(62)=='1'?"开":"关");
            // Positions 64 to 67 give 0 to 15, and positions 68 and 69 give 0 to 3.
            StatusBean alarmsSound = new StatusBean("报警器声音设置状态", String.valueOf(Integer.parseInt(status.substring(64,68),2)));
            StatusBean alarmSensitive = new StatusBean("报警器灵敏度状态", String.valueOf(Integer.parseInt(status.substring(68,70),2)));
            StatusBean overSpeedSettingState = new StatusBean("超速提示音设置状态", status.charAt(70)=='1'?"开":"关");
            list.add(bluetoothUnlockState);
            list.add(inductionState);
            list.add(inductionDuration);
            list.add(autoLockState);
            list.add(autoCloseState);
            list.add(autoCloseTime);
            list.add(antiTheftSettingState);
            list.add(antiTheftState);
            list.add(alarmsSound);
            list.add(alarmSensitive);
            list.add(overSpeedSettingState);
        }
        // Empty when the frame is missing or not 32 characters long.
        return list;
    }

    /**
     * Multiplies the count by a fixed chain of constants, so one count is about 0.0000644 km. The
     * chain is 9000 × 0.0005333 = 4.7997, × 3.14 = 15.071, × 0.4 = 6.028, / 26 = 0.2319, / 3600 =
     * 0.0000644, so 100000 counts give about 6.44 km. The first product uses long arithmetic, so
     * even 0xFFFFFFFF × 9000 does not overflow.
     */
    public static double getMils(long i){
        // converts the raw mileage counter into kilometres
        return i*9000L*0.0005333*3.14*0.4/26/3600;
    }

    /**
     * Scales the count by 7200 × 0.0005333 × 3.14 / 156 × 1.1, about 0.085 km/h per count. For
     * example, 100 gives 720000 × 0.0005333 = 383.98, × 3.14 = 1205.68, / 156 = 7.729, × 1.1 ≈
     * 8.50. num × 7200 is int arithmetic; with the two-byte inputs used here (at most 65535), it
     * reaches 471852000, within int range.
     */
    public static double getSpeed(int num){
        // converts the raw speed value into km/h
        return num*7200*0.0005333*3.14/156*1.1;
    }
}
