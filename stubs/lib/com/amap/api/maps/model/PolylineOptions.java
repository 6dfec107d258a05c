// Stand-in for AMap PolylineOptions: the points, texture, width and colours of a line to add.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor texture;
    private float width = 10f;
    private List<Integer> colors = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> more) {
        for (LatLng p : more) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        this.texture = texture;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colors) {
        this.colors = colors;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
