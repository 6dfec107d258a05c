/*
 * Switches a route-planning panel between three states held as children of one ViewAnimator. Index
 * 0 shows the result, 1 the loading indicator, and 2 a failure page with a message, an optional
 * error code and a click handler. The layout is inflated and its children looked up in the
 * constructor, so the load methods and onThemeChanged work on instances made in code or from XML.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 封装加载中、错误、成功页
 */

public class RoutePlanStateView extends ConstraintLayout implements OnThemeChangedListener {
    private TextView vStateFailedView;
    private TextView vStateFailedCode;
    private LinearLayout vStateFailedLayout;

    private ProgressBar pb_preplan;
    private ImageView iv_failure_icon;
    private TextView tvPrePlanHint;

    private ViewAnimator viewAnimator;

    public RoutePlanStateView(Context context) {
        this(context, null);
    }

    public RoutePlanStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoutePlanStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoutePlanStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The children are looked up right after the layout is inflated, so instances created in
        // code and instances inflated from XML both have them.
        inflate(getContext(), R.layout.view_route_plan_state, this);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the view comes from XML, the lookup runs again after the XML children are added. It
        // only reassigns the same fields.
        initViews();
    }

    private void initViews() {
        viewAnimator = (ViewAnimator) findViewById(R.id.view_animator_container);
        vStateFailedLayout = (LinearLayout) findViewById(R.id.route_plan_failed);
        vStateFailedView = (TextView) findViewById(R.id.tv_failure_hint);
        vStateFailedCode = (TextView) findViewById(R.id.tv_failure_code);
        tvPrePlanHint = (TextView) findViewById(R.id.tv_preplan_hint);
        pb_preplan = (ProgressBar) findViewById(R.id.pb_preplan);
        iv_failure_icon = (ImageView) findViewById(R.id.iv_failure_icon);
    }

    public void loadRoutePlanLoading() {
        viewAnimator.setDisplayedChild(1);
    }

    public void loadRoutePlanSuccess() {
        viewAnimator.setDisplayedChild(0);
    }

    /**
     * Each call replaces the click listener on the failure layout, so only the latest listener
     * receives taps. The code is formatted through the ec_route_error_code string resource, for
     * example -2 is shown and -5 is hidden.
     */
    public void loadRoutePlanFailed(int code, String msg, View.OnClickListener onClickListener) {
        viewAnimator.setDisplayedChild(2);
        vStateFailedView.setText(msg);
        vStateFailedCode.setText(getContext().getString(R.string.ec_route_error_code, code));
        //错误码小于-4时隐藏错误码
        vStateFailedCode.setVisibility(code >= -4 ? VISIBLE : GONE);
        vStateFailedLayout.setOnClickListener(onClickListener);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        pb_preplan.setIndeterminateDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon));
        // The failure icon is chosen from the network state only when the theme changes. A later
        // loadRoutePlanFailed does not choose it again.
        iv_failure_icon.setImageResource(NetUtils.isOpenNetWork(getContext()) ? R.drawable.theme_ivi_error_img_pay : R.drawable.theme_ivi_error_img_wifi);
        vStateFailedView.setTextColor(theme.color(R.color.b_c_t2));
        tvPrePlanHint.setTextColor(theme.color(R.color.b_c_t2));
    }
}
