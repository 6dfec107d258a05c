// Stand-in for the type-0 SDK's ECU status report (battery and electric door).
package com.pelvivo.entry;

public class BikeStatusModel {
    public int voltagePercentage;
    public float voltageValue;
    public boolean isElectricDoorOpen;
}
