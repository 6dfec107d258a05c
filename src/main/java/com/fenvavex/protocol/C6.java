/*
 * Holds one snapshot of vehicle status as plain flags and integers: error, protection and warning
 * flags, running states, the unlock methods, and settings for induction, auto-lock, auto-close,
 * anti-theft, alarms and over-speed. Each field has a setter that stores its argument unchecked
 * and a getter that returns it. Code that decodes the data fills an instance field by field, and
 * readers query it afterwards. No field is tied to another, so setting one flag never changes any
 * other.
 */
package com.fenvavex.protocol;

/**
 * There is no declared constructor, so a new instance comes from the implicit no-argument one with
 * every boolean false and every int 0, and a reader cannot tell an unset field from one set to
 * false or 0.
 */
public class C6 {

    /**
     * Five error flags. Like every field here they keep their last value until a setter overwrites
     * them, so an instance reused across snapshots carries stale values for any field the filler
     * skips.
     */
    private boolean motorError;
    private boolean barSpinError;
    private boolean controllerError;
    private boolean brakeError;
    private boolean bmsError;
    /**
     * Five protection flags. Nothing makes them exclusive, so any number of them can be true at
     * once.
     */
    private boolean underVoltageProtection;
    private boolean controllerProtection;
    private boolean overSpeedProtection;
    private boolean overCurrentProtection;
    private boolean lockdownProtection;
    /**
     * controllerState sits between the protection and warning groups but is a separate state bit
     * with its own accessor pair, and its place in the list has no effect on the code.
     */
    private boolean controllerState;
    /**
     * Five warning flags, stored without validation and without any link to the error or
     * protection flags above.
     */
    private boolean antiTheftWarning;
    private boolean batteryLeaveWarning;
    private boolean tippingWarning;
    private boolean illegalPowerWarning;
    private boolean illegalMoveWarning;
    /**
     * The explicit false is the same as Java's default for the other booleans, so a fresh instance
     * still starts with every flag off.
     */
    private boolean powerState = false;
    /**
     * Running-state flags, each set on its own. For example, brakeState and parkingState can both
     * be true, since nothing checks combinations.
     */
    private boolean lockState;
    private boolean brakeState;
    private boolean parkingState;
    private boolean cartState;
    private boolean cruisingState;
    private boolean overSpeedState;
    private boolean energyRecoveryState;
    private boolean pushToTalkState;
    private boolean acsState;
    private boolean reverseState;
    private boolean speedLimitState;
    /**
     * speedState and templeState are ints, not flags, and accept any value including negatives;
     * nothing here gives particular numbers a meaning.
     */
    private int speedState;
    private int templeState;
    /**
     * Eight unlock-method flags. More than one may be true at the same time, because no setter
     * clears the others.
     */
    private boolean bluetoothUnlock;
    private boolean appUnlock;
    private boolean remoteControlUnlock;
    private boolean keyUnlock;
    private boolean fingerPrintUnlock;
    private boolean nfcUnlock;
    private boolean keyboardUnlock;
    private boolean inductionUnlock;
    private boolean inductionState;
    /**
     * inductionDuration is stored apart from inductionState, so it can hold a nonzero value while
     * the flag is false; its unit is not fixed by this class.
     */
    private int inductionDuration;
    private boolean autoLockState;
    private boolean autoCloseState;
    /**
     * autoCloseTime is likewise independent of autoCloseState and is kept even when auto-close is
     * off.
     */
    private int autoCloseTime;
    /**
     * antiTheftSettingState, antiTheftState and antiTheftWarning above are three separate flags,
     * and setting one leaves the other two untouched.
     */
    private boolean antiTheftSettingState;
    private boolean antiTheftState;
    /**
     * alarmsSound and alarmSensitive are raw ints with no range check, so for example 255 or -1 is
     * stored exactly as given.
     */
    private int alarmsSound;
    private int alarmSensitive;
    /**
     * overSpeedSettingState is distinct from overSpeedState and overSpeedProtection, and each has
     * its own accessor pair.
     */
    private boolean overSpeedSettingState;

    /**
     * Setters follow field order and only assign, with no side effects, events or checks between
     * related fields.
     */
    public void setMotorError(boolean motorError) {
        this.motorError = motorError;
    }

    public void setBarSpinError(boolean barSpinError) {
        this.barSpinError = barSpinError;
    }

    public void setControllerError(boolean controllerError) {
        this.controllerError = controllerError;
    }

    public void setBrakeError(boolean brakeError) {
        this.brakeError = brakeError;
    }

    public void setBmsError(boolean bmsError) {
        this.bmsError = bmsError;
    }

    public void setUnderVoltageProtection(boolean underVoltageProtection) {
        this.underVoltageProtection = underVoltageProtection;
    }

    public void setControllerProtection(boolean controllerProtection) {
        this.controllerProtection = controllerProtection;
    }

    public void setOverSpeedProtection(boolean overSpeedProtection) {
        this.overSpeedProtection = overSpeedProtection;
    }

    public void setOverCurrentProtection(boolean overCurrentProtection) {
        this.overCurrentProtection = overCurrentProtection;
    }

    public void setLockdownProtection(boolean lockdownProtection) {
        this.lockdownProtection = lockdownProtection;
    }

    public void setControllerState(boolean controllerState) {
        this.controllerState = controllerState;
    }

    public void setAntiTheftWarning(boolean antiTheftWarning) {
        this.antiTheftWarning = antiTheftWarning;
    }

    public void setBatteryLeaveWarning(boolean batteryLeaveWarning) {
        this.batteryLeaveWarning = batteryLeaveWarning;
    }

    public void setTippingWarning(boolean tippingWarning) {
        this.tippingWarning = tippingWarning;
    }

    public void setIllegalPowerWarning(boolean illegalPowerWarning) {
        this.illegalPowerWarning = illegalPowerWarning;
    }

    public void setIllegalMoveWarning(boolean illegalMoveWarning) {
        this.illegalMoveWarning = illegalMoveWarning;
    }

    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }

    public void setLockState(boolean lockState) {
        this.lockState = lockState;
    }

    public void setBrakeState(boolean brakeState) {
        this.brakeState = brakeState;
    }

    public void setParkingState(boolean parkingState) {
        this.parkingState = parkingState;
    }

    public void setCartState(boolean cartState) {
        this.cartState = cartState;
    }

    public void setCruisingState(boolean cruisingState) {
        this.cruisingState = cruisingState;
    }

    public void setOverSpeedState(boolean overSpeedState) {
        this.overSpeedState = overSpeedState;
    }

    public void setEnergyRecoveryState(boolean energyRecoveryState) {
        this.energyRecoveryState = energyRecoveryState;
    }

    public void setPushToTalkState(boolean pushToTalkState) {
        this.pushToTalkState = pushToTalkState;
    }

    public void setAcsState(boolean acsState) {
        this.acsState = acsState;
    }

    public void setReverseState(boolean reverseState) {
        this.reverseState = reverseState;
    }

    public void setSpeedLimitState(boolean speedLimitState) {
        this.speedLimitState = speedLimitState;
    }

    /**
     * Any int is accepted here, and the value is not clamped or scaled before storing.
     */
    public void setSpeedState(int speedState) {
        this.speedState = speedState;
    }

    public void setTempleState(int templeState) {
        this.templeState = templeState;
    }

    public void setBluetoothUnlock(boolean bluetoothUnlock) {
        this.bluetoothUnlock = bluetoothUnlock;
    }

    public void setAppUnlock(boolean appUnlock) {
        this.appUnlock = appUnlock;
    }

    public void setRemoteControlUnlock(boolean remoteControlUnlock) {
        this.remoteControlUnlock = remoteControlUnlock;
    }

    public void setKeyUnlock(boolean keyUnlock) {
        this.keyUnlock = keyUnlock;
    }

    public void setFingerPrintUnlock(boolean fingerPrintUnlock) {
        this.fingerPrintUnlock = fingerPrintUnlock;
    }

    public void setNfcUnlock(boolean nfcUnlock) {
        this.nfcUnlock = nfcUnlock;
    }

    public void setKeyboardUnlock(boolean keyboardUnlock) {
        this.keyboardUnlock = keyboardUnlock;
    }

    public void setInductionUnlock(boolean inductionUnlock) {
        this.inductionUnlock = inductionUnlock;
    }

    public void setInductionState(boolean inductionState) {
        this.inductionState = inductionState;
    }

    public void setInductionDuration(int inductionDuration) {
        this.inductionDuration = inductionDuration;
    }

    public void setAutoLockState(boolean autoLockState) {
        this.autoLockState = autoLockState;
    }

    public void setAutoCloseState(boolean autoCloseState) {
        this.autoCloseState = autoCloseState;
    }

    public void setAutoCloseTime(int autoCloseTime) {
        this.autoCloseTime = autoCloseTime;
    }

    public void setAntiTheftSettingState(boolean antiTheftSettingState) {
        this.antiTheftSettingState = antiTheftSettingState;
    }

    public void setAntiTheftState(boolean antiTheftState) {
        this.antiTheftState = antiTheftState;
    }

    public void setAlarmsSound(int alarmsSound) {
        this.alarmsSound = alarmsSound;
    }

    public void setAlarmSensitive(int alarmSensitive) {
        this.alarmSensitive = alarmSensitive;
    }

    public void setOverSpeedSettingState(boolean overSpeedSettingState) {
        this.overSpeedSettingState = overSpeedSettingState;
    }

    /**
     * Boolean getters use the is prefix and int getters use get, the JavaBeans pattern, so
     * introspection-based tools see one property per field.
     */
    public boolean isMotorError() {
        return motorError;
    }

    public boolean isBarSpinError() {
        return barSpinError;
    }

    public boolean isControllerError() {
        return controllerError;
    }

    public boolean isBrakeError() {
        return brakeError;
    }

    public boolean isBmsError() {
        return bmsError;
    }

    public boolean isUnderVoltageProtection() {
        return underVoltageProtection;
    }

    public boolean isControllerProtection() {
        return controllerProtection;
    }

    public boolean isOverSpeedProtection() {
        return overSpeedProtection;
    }

    public boolean isOverCurrentProtection() {
        return overCurrentProtection;
    }

    public boolean isLockdownProtection() {
        return lockdownProtection;
    }

    public boolean isControllerState() {
        return controllerState;
    }

    public boolean isAntiTheftWarning() {
        return antiTheftWarning;
    }

    public boolean isBatteryLeaveWarning() {
        return batteryLeaveWarning;
    }

    public boolean isTippingWarning() {
        return tippingWarning;
    }

    public boolean isIllegalPowerWarning() {
        return illegalPowerWarning;
    }

    public boolean isIllegalMoveWarning() {
        return illegalMoveWarning;
    }

    public boolean isPowerState() {
        return powerState;
    }

    public boolean isLockState() {
        return lockState;
    }

    public boolean isBrakeState() {
        return brakeState;
    }

    public boolean isParkingState() {
        return parkingState;
    }

    public boolean isCartState() {
        return cartState;
    }

    public boolean isCruisingState() {
        return cruisingState;
    }

    public boolean isOverSpeedState() {
        return overSpeedState;
    }

    public boolean isEnergyRecoveryState() {
        return energyRecoveryState;
    }

    public boolean isPushToTalkState() {
        return pushToTalkState;
    }

    public boolean isAcsState() {
        return acsState;
    }

    public boolean isReverseState() {
        return reverseState;
    }

    public boolean isSpeedLimitState() {
        return speedLimitState;
    }

    /**
     * Returns 0 until setSpeedState has been called, which reads the same as a real zero.
     */
    public int getSpeedState() {
        return speedState;
    }

    public int getTempleState() {
        return templeState;
    }

    public boolean isBluetoothUnlock() {
        return bluetoothUnlock;
    }

    public boolean isAppUnlock() {
        return appUnlock;
    }

    public boolean isRemoteControlUnlock() {
        return remoteControlUnlock;
    }

    public boolean isKeyUnlock() {
        return keyUnlock;
    }

    public boolean isFingerPrintUnlock() {
        return fingerPrintUnlock;
    }

    public boolean isNfcUnlock() {
        return nfcUnlock;
    }

    public boolean isKeyboardUnlock() {
        return keyboardUnlock;
    }

    public boolean isInductionUnlock() {
        return inductionUnlock;
    }

    public boolean isInductionState() {
        return inductionState;
    }

    public int getInductionDuration() {
        return inductionDuration;
    }

    public boolean isAutoLockState() {
        return autoLockState;
    }

    public boolean isAutoCloseState() {
        return autoCloseState;
    }

    public int getAutoCloseTime() {
        return autoCloseTime;
    }

    public boolean isAntiTheftSettingState() {
        return antiTheftSettingState;
    }

    public boolean isAntiTheftState() {
        return antiTheftState;
    }

    public int getAlarmsSound() {
        return alarmsSound;
    }

    public int getAlarmSensitive() {
        return alarmSensitive;
    }

    /**
     * The getters only read fields, so calling them in any order or more than once gives the same
     * values until a setter runs.
     */
    public boolean isOverSpeedSettingState() {
        return overSpeedSettingState;
    }
}
