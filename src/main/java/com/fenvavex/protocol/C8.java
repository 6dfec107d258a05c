/*
 * Holds one decoded reading of battery type and level, speed, current, voltages and total miles,
 * with plain setters and getters.
 */
package com.fenvavex.protocol;

public class C8 {
    private int batteryType;
    private int batteryLevel;
    private double speed;
    private int currentType;
    private int currentNum;
    /**
     * workVoltage is an int while batteryVoltage is a double, so only batteryVoltage keeps
     * fractions.
     */
    private int workVoltage;
    private double batteryVoltage;
    private double totalMiles;

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * The Double argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setWorkVoltage(int workVoltage) {
        this.workVoltage = workVoltage;
    }

    public void setBatteryVoltage(double batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public void setTotalMiles(double totalMiles) {
        this.totalMiles = totalMiles;
    }

    public int getBatteryType() {
        return batteryType;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * The primitive field is boxed into a Double on return, so the result is never null, and a
     * fresh instance gives 0.0.
     */
    public Double getSpeed() {
        return speed;
    }

    public int getCurrentType() {
        return currentType;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getWorkVoltage() {
        return workVoltage;
    }

    public double getBatteryVoltage() {
        return batteryVoltage;
    }

    /**
     * totalMiles defaults to 0.0 until set, and the setter does no accumulation.
     */
    public double getTotalMiles() {
        return totalMiles;
    }
}
