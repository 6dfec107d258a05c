/*
 * Holds a plate string, an integer power type and a mutable motorcycleCC value, and splits the
 * plate into its first character and the rest. equals and hashCode use the same three fields, so
 * the two always agree.
 */
package net.sytaren.baidumap.model;

import android.text.TextUtils;

import java.util.Objects;

/**
 * <pre>
 *     desc   : 车辆信息
 * </pre>
 */
public final class CarInfo {
    public int motorcycleCC;

    public final String carNum;
    public final int carPowerType;

    /**
     * Sets the power type to 0.
     */
    public CarInfo(String carNum) {
        this(carNum, 0);
    }

    /**
     * @param carNum       车牌号
     * @param carPowerType 能量类型
     */
    public CarInfo(String carNum, int carPowerType) {
        this.carNum = carNum;
        this.carPowerType = carPowerType;
    }

    /**
     * 车牌号的第一个字符
     *
     * @return 省份
     */
    public String getProvince() {
        // For "A12345" this returns "A". A null or empty plate gives "" instead of throwing.
        if (!TextUtils.isEmpty(carNum)) return carNum.substring(0, 1);
        return "";
    }

    public String getOlayNum() {
        // Returns everything after the first character, so "A12345" gives "12345" and a
        // one-character plate gives "".
        if (!TextUtils.isEmpty(carNum)) return carNum.substring(1);
        return "";
    }

    public int getMotorcycleCC() {
        return motorcycleCC;
    }

    public void setMotorcycleCC(int motorcycleCC) {
        this.motorcycleCC = motorcycleCC;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null == obj || getClass() != obj.getClass()) return false;
        CarInfo info = (CarInfo) obj;
        return carPowerType == info.carPowerType && motorcycleCC == info.motorcycleCC && Objects.equals(carNum, info.carNum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(carNum, carPowerType, motorcycleCC);
    }

    public CarInfo() {
        // Leaves carNum null, so both plate getters return "", and sets the power type to -1.
        this(null, -1);
    }
}
