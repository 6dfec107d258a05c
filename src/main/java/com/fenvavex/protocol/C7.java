/*
 * Holds descriptive vehicle data: a company string, lock and light values, seat and NFC states
 * stored as ints, a battery size as a double, and a color string. Each field has a setter and a
 * getter that copy the value with no validation.
 */
package com.fenvavex.protocol;

public class C7 {
    /**
     * company and color are the only reference fields. They stay null until set, so readers must
     * allow for null.
     */
    private String company;
    private int seatLock;
    private int symLock;
    private int claspLock;
    private int bigLight;
    private int leftLight;
    private int rightLight;
    private int seatState;
    private int nfcState;
    /**
     * batterySize is a double, so fractional values such as 20.5 are kept, while the other numeric
     * fields are ints that default to 0.
     */
    private double batterySize;
    private String color;

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Lock, light and state setters store any int unchanged, so the decoding code alone decides
     * what values such as 0 or 1 mean.
     */
    public void setSeatLock(int seatLock) {
        this.seatLock = seatLock;
    }

    public void setSymLock(int symLock) {
        this.symLock = symLock;
    }

    public void setClaspLock(int claspLock) {
        this.claspLock = claspLock;
    }

    public void setBigLight(int bigLight) {
        this.bigLight = bigLight;
    }

    public void setLeftLight(int leftLight) {
        this.leftLight = leftLight;
    }

    public void setRightLight(int rightLight) {
        this.rightLight = rightLight;
    }

    public void setSeatState(int seatState) {
        this.seatState = seatState;
    }

    public void setNfcState(int nfcState) {
        this.nfcState = nfcState;
    }

    public void setBatterySize(double batterySize) {
        this.batterySize = batterySize;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSeatLock() {
        return seatLock;
    }

    public int getSymLock() {
        return symLock;
    }

    public int getClaspLock() {
        return claspLock;
    }

    public int getBigLight() {
        return bigLight;
    }

    public int getLeftLight() {
        return leftLight;
    }

    public int getRightLight() {
        return rightLight;
    }

    public int getSeatState() {
        return seatState;
    }

    public int getNfcState() {
        return nfcState;
    }

    public double getBatterySize() {
        return batterySize;
    }

    public String getColor() {
        return color;
    }
}
