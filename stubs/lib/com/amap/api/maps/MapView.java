// Stand-in for AMap MapView: a plain view without tiles; draws the app's lines and markers, reports marker taps.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map.setOnChanged(this::invalidate);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here, while AMap's MapView needs them to run the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    private PointF project(LatLng p) {
        float density = getResources().getDisplayMetrics().density;
        double world = 256 * density * Math.pow(2, map.getCameraPosition().zoom);
        LatLng c = map.getCameraPosition().target;
        return new PointF((float) (x(p) - x(c)) * (float) world + getWidth() / 2f,
                (float) (y(p) - y(c)) * (float) world + getHeight() / 2f);
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are always drawn blue at 4 dp and markers as red dots, ignoring any colour, width
        // or icon in their options, unlike AMap.
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                PointF a = project(points.get(i - 1));
                PointF b = project(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setColor(Color.RED);
        for (Marker marker : map.markers) {
            if (marker.getPosition() != null) {
                PointF p = project(marker.getPosition());
                canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drags and pinches never move the camera, unlike AMap. Only a finger lift near a marker
        // does anything.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float reach = 24 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            if (marker.getPosition() != null) {
                PointF p = project(marker.getPosition());
                if (Math.hypot(p.x - event.getX(), p.y - event.getY()) <= reach) {
                    map.clickMarker(marker);
                    return true;
                }
            }
        }
        return true;
    }
}
