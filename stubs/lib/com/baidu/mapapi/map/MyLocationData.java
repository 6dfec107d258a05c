// Stand-in for Baidu Map MyLocationData: a location fix in degrees.
package com.baidu.mapapi.map;

public class MyLocationData {
    public double latitude;
    public double longitude;
}
