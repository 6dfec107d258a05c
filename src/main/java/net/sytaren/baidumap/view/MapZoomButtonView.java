/*
 * Vertical LinearLayout built in code that holds two centred TextViews, with "+" above "-". Only
 * their enabled state is exposed, through paired getters and setters.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 地图放大、缩小按钮
 */
public class MapZoomButtonView extends LinearLayout {
    private final TextView zoomIn;
    private final TextView zoomOut;

    /**
     * Constructor for use in code; it delegates with null attributes.
     */
    public MapZoomButtonView(Context context) {
        this(context, null);
    }

    public MapZoomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order of addition sets the layout: adding zoomIn first puts "+" on top.
        zoomIn = addButton(context, "+");
        zoomOut = addButton(context, "-");
    }

    private TextView addButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        addView(button);
        return button;
    }

    public boolean isZoomInEnable() {
        return zoomIn.isEnabled();
    }

    /**
     * Enables or disables the "+" view only; the "-" view is left as it is.
     */
    public void setZoomInEnable(boolean enable) {
        zoomIn.setEnabled(enable);
    }

    public boolean isZoomOutEnable() {
        return zoomOut.isEnabled();
    }

    public void setZoomOutEnable(boolean enable) {
        zoomOut.setEnabled(enable);
    }
}
