// Stand-in for AMap TraceLocation: one recorded track point.
package com.amap.api.trace;

/**
 * Has no getters, unlike AMap's TraceLocation, which returns each of these values.
 */
public class TraceLocation {
    private final double latitude;
    private final double longitude;
    private final float speed;
    private final float bearing;
    private final long time;

    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }
}
