// Stand-in for the host product's BMapBridge: the app rides e-bikes, so the vehicle is the bike.
package net.fennora.sytaren.bridge;

public class BMapBridge {
    private static final BMapBridge INSTANCE = new BMapBridge();

    public enum Vehicle {
        BIKE, CAR
    }

    /** A search suggestion; the search presenters only keep lists of them. */
    public static class SuggestionInfo {
    }

    private final Vehicle vehicleType = Vehicle.BIKE;

    public static BMapBridge get() {
        return INSTANCE;
    }

    public Vehicle getVehicleType() {
        return vehicleType;
    }
}
