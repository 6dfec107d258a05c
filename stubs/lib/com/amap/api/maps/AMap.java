// Stand-in for AMap's map controller: keeps markers, lines and camera; my location comes from smartbike.location.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(settingLocation(), 10f);
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private Runnable onChanged;

    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        reportMyLocation();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        changed();
        return line;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        changed();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        changed();
        if (cameraChangeListener != null) {
            // Change and finish are reported back to back at once. AMap reports changes while the
            // camera moves and the finish when it stops.
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * This jumps through moveCamera with no animation, unlike AMap, which animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Called by the view when a marker is tapped. */
    boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        // There are no tiles to load: the map counts as loaded at once.
        if (listener != null) {
            main.post(listener::onMapLoaded);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        reportMyLocation();
    }

    /**
     * This posts a single fix per call, while AMap keeps sending updates for as long as
     * my-location is on.
     */
    private void reportMyLocation() {
        if (!myLocationEnabled || myLocationChangeListener == null) {
            return;
        }
        LatLng here = settingLocation();
        Location location = new Location("amap");
        location.setLatitude(here.latitude);
        location.setLongitude(here.longitude);
        location.setTime(System.currentTimeMillis());
        OnMyLocationChangeListener listener = myLocationChangeListener;
        main.post(() -> listener.onMyLocationChange(location));
    }

    private static LatLng settingLocation() {
        String[] parts = System.getProperty("smartbike.location", "30.5,114.4").split(",");
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    private void changed() {
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
