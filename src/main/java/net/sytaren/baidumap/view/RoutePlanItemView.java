/*
 * Shows one route-plan summary card with travel time, distance, a label, the toll and the
 * traffic-light count. The constructor inflates a landscape or portrait layout chosen by the
 * screen attribute. onFinishInflate then looks up the child views and pushes the cached texts into
 * them. Each setter caches its value and, once the children exist, displays it, hiding the toll or
 * lights text and icon when the value parses to zero. onThemeChanged recolours the children, so it
 * depends on onFinishInflate having run first.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

/**
 * Child views stay null until onFinishInflate, which Android calls only when this view is inflated
 * from XML. Until then the setters just record their values.
 */
public class RoutePlanItemView extends ConstraintLayout implements OnThemeChangedListener {
    private TextView passTime;                // 航线的耗时
    private TextView length;                // 航线的距离
    private TextView pusLabelName;            // 标签
    private TextView toll;                    // 收费
    private TextView lights;                // 信号灯数量
    private TextView route_plan_toll_icon;    // 收费的标签        
    private ImageView route_plan_lights_icon;// 信号灯的图标

    /**
     * Cached values that onFinishInflate re-applies. The setters overwrite them even before the
     * children exist, so values set early are not lost; the defaults appear only if nothing is
     * set.
     */
    private String passTimeText = "0分钟";
    private String lengthText = "0千米";
    private String pusLabelNameText = "路线一";
    private String tollText = "0";
    private String lightsText = "0";

    /**
     * Set from the screen attribute in the constructor. It also picks the distance text colour in
     * onThemeChanged.
     */
    private boolean isLandscape = false;

    public RoutePlanItemView(Context context) {
        this(context, null);
    }

    public RoutePlanItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoutePlanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoutePlanItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = null;
        // When attrs is null, as with the one-argument constructor, no layout is inflated at all
        // and the card has no children.
        try {
            if (attrs != null) {
                a = context.obtainStyledAttributes(attrs, R.styleable.RoutePlanItemView);
                // The screen attribute defaults to 1, so XML without it gets the landscape layout;
                // any other value gives the portrait layout.
                int orientation = a.getInt(R.styleable.RoutePlanItemView_screen, 1);
                if (orientation == 1) {
                    isLandscape = true;
                } else {
                    isLandscape = false;
                }
                if (isLandscape) {
                    inflate(getContext(), R.layout.view_item_route_plan, this);
                } else {
                    inflate(getContext(), R.layout.view_item_route_plan_portrait, this);
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if inflation throws.
            if (a != null)
                a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        passTime = (TextView) findViewById(R.id.route_plan_pass_time);
        length = (TextView) findViewById(R.id.route_plan_length);
        pusLabelName = (TextView) findViewById(R.id.route_plan_puslabel_name);
        toll = (TextView) findViewById(R.id.route_plan_toll);
        lights = (TextView) findViewById(R.id.route_plan_lights);
        route_plan_lights_icon = (ImageView) findViewById(R.id.route_plan_lights_icon);
        route_plan_toll_icon = (TextView) findViewById(R.id.route_plan_toll_icon);
        // Re-applies the cached texts, so the default toll and lights values of "0" hide their
        // icons straight away.
        setData(passTimeText, lengthText, pusLabelNameText, tollText, lightsText);
    }

    /**
     * 设置航线的耗时
     *
     * @param passTimeStr
     */
    public void setPassTimeText(String passTimeStr) {
        passTimeText = passTimeStr;
        if (passTime != null) {
            passTime.setText(passTimeStr);
        }
    }

    /**
     * 设置航线的距离
     *
     * @param dLength
     * @param lengthStr
     */

    public void setLengthText(double dLength, String lengthStr) {
        // Splits the text into a number and a unit. The regex strips digits and dots, leaving the
        // unit, and removing the unit leaves the number. For "12.5km" the unit is "km" and the
        // number 12.5 is above 10, so the text becomes "12km" (truncated, not rounded); "3.2km" is
        // kept as is. If parsing fails, the original string is shown unchanged, and dLength is
        // only logged.
        try {
            String regEx = "\\d*\\.?\\d*";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(lengthStr);
            String unit = matcher.replaceAll("");
            String sString = lengthStr.replace(unit, "");
            double d = Double.parseDouble(sString);
            Log.d("TAG", "lengthStr : dLength = " + dLength + " ,string" + sString + " ,unit:" + unit);
            if (d > 10) {
                lengthStr = String.format("%s%s", ((int) d), unit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The private overload does the caching and display. setData calls it directly, so lengths
        // passed through setData are never truncated.
        setLengthText(lengthStr);
    }

    private void setLengthText(String lengthStr) {
        lengthText = lengthStr;
        if (length != null) {
            length.setText(lengthStr);
        }
    }

    /**
     * 设置航线的标签
     *
     * @param pusLabelNameStr
     */
    public void setPusLabelNameText(String pusLabelNameStr) {
        pusLabelNameText = pusLabelNameStr;
        if (pusLabelName != null) {
            pusLabelName.setText(pusLabelNameStr);
            // A null or empty label sets the view to GONE, so it takes up no space.
            pusLabelName.setVisibility(TextUtils.isEmpty(pusLabelNameStr) ? GONE : VISIBLE);
        }
    }

    /**
     * 设置航线的收费
     *
     * @param tollStr
     */
    public void setTollText(String tollStr) {
        tollText = tollStr;
        // The toll is updated on screen only when both the toll text and its icon were found.
        if (toll != null && route_plan_toll_icon != null) {
            toll.setText(tollStr);
            // Parsing decides visibility: "0" or "0.0" hides both the text and the icon, and any
            // other number shows them. Non-numeric text is still set, but the previous visibility
            // stays.
            try {
                route_plan_toll_icon.setVisibility(Double.parseDouble(tollStr) == 0 ? GONE : VISIBLE);
                toll.setVisibility(Double.parseDouble(tollStr) != 0 ? VISIBLE : GONE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置航线的信号灯数量
     *
     * @param dLength
     * @param lightsStr
     */
    public void setLightsText(double dLength, String lightsStr) {
        // A dLength above 100000 forces the count to "0", which hides the lights text and icon
        // whatever lightsStr says.
        if (dLength > 100000) {
            setLightsText("0");
        } else {
            setLightsText(lightsStr);
        }
    }

    private void setLightsText(String lightsStr) {
        lightsText = lightsStr;
        if (lights != null && route_plan_lights_icon != null) {
            lights.setText(lightsStr);
            try {
                route_plan_lights_icon.setVisibility(Double.parseDouble(lightsStr) == 0 ? GONE : VISIBLE);
                lights.setVisibility(Double.parseDouble(lightsStr) != 0 ? VISIBLE : GONE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies all five values in order. Length goes through the private path, so it gets no
     * truncation.
     */
    public void setData(String passTime,
                        String length,
                        String pusLabeName,
                        String toll,
                        String lights) {
        setPassTimeText(passTime);
        setLengthText(length);
        setPusLabelNameText(pusLabeName);
        setTollText(toll);
        setLightsText(lights);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Uses the children without null checks, so it is only valid after onFinishInflate has
        // found them.
        passTime.setTextColor(theme.colorStateList(R.color.route_plan_item_color));
        // In landscape the distance shares the travel-time colour; in portrait it uses the
        // secondary colour like the other fields.
        if (isLandscape) {
            length.setTextColor(theme.colorStateList(R.color.route_plan_item_color));
        } else {
            length.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        }
        route_plan_lights_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_rp_ic_tsl));
        lights.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        route_plan_toll_icon.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        toll.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        pusLabelName.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));

    }

    @Override
    public String toString() {
        return "RoutePlanItemView{" +
                ", passTimeText='" + passTimeText + '\'' +
                ", lengthText='" + lengthText + '\'' +
                ", pusLabelNameText='" + pusLabelNameText + '\'' +
                ", tollText='" + tollText + '\'' +
                ", lightsText='" + lightsText + '\'' +
                ", isLandscape=" + isLandscape +
                '}';
    }
}
