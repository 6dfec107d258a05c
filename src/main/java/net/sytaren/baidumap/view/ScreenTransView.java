/*
 * A split-screen navigation overlay, marked deprecated. It inflates a bottom bar, an overview
 * button and an exit-confirm panel. Clicks from its own buttons and from the bottom bar's callback
 * are forwarded to a single listener of the nested OnClickListener type. Two runnables add timed
 * behaviour: one fires the overview click 5000 ms after the overview label is set to "退出全览", and
 * the other hides the exit-confirm panel 5000 ms after it is shown.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

/**
 * 分屏
 * <p>
 * DEPRECATED
 */
@Deprecated
public class ScreenTransView extends FrameLayout implements android.view.View.OnClickListener,
        BottomBarTransView.ClickCallBack {
    private static final String TAG = "ScreenTransView";

    private ImageView imgLookAll;
    private TextView tvLookAll;
    private View vLookAll;
    private BottomBarTransView bottomBarTransView;
    private ExpendTransView expendTransView;
    private View llExitConfirm;

    /**
     * This is the nested interface, not View.OnClickListener, which is why the implements clause
     * spells out android.view.View.OnClickListener. It may be null, and every forward checks it.
     */
    private OnClickListener onClickListener;

    /**
     * Posted on tvLookAll; when it runs, it calls onLookAllClick as if the button had been tapped.
     */
    private final Runnable autoFullviewRunnable = new Runnable() {

        @Override
        public void run() {
            if (onClickListener != null) {
                onClickListener.onLookAllClick();
            }
            tvLookAll.removeCallbacks(this);

        }
    };

    /**
     * Posted from onRightClick, and removed when cancel is tapped.
     */
    private final Runnable autoHideRunnable = new Runnable() {

        @Override
        public void run() {
            if (llExitConfirm != null) {
                llExitConfirm.setVisibility(GONE);
            }

        }
    };

    public ScreenTransView(@NonNull Context context) {
        this(context, null);
    }

    public ScreenTransView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenTransView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_screen_trans, this);
        bottomBarTransView = (BottomBarTransView) findViewById(R.id.v_bottom_bar);
        expendTransView = (ExpendTransView) findViewById(R.id.v_expend_trans);

        vLookAll = (View) findViewById(R.id.v_look_all);
        vLookAll.setOnClickListener(this);
        imgLookAll = (ImageView) findViewById(R.id.img_look_all);
        tvLookAll = (TextView) findViewById(R.id.tv_look_all);

        llExitConfirm = findViewById(R.id.ll_exit_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        // Registers this view as the callback, so the bottom bar's left, middle, right and
        // continue clicks arrive in the overrides below.
        bottomBarTransView.setCallBack(this);
        setBottomBarX();
    }

    public void setBottomBarX() {
        L.d(TAG, "setBottomBarX ");
    }

    public void setNaviDestInfo(String nextRoadName, String btmMsg) {
        bottomBarTransView.setNaviDestInfo(nextRoadName, btmMsg);
    }

    /**
     * The text is always updated, but the timer is touched only when startMission is true.
     * setLookAll("退出全览", true) cancels any pending run and starts a new 5000 ms wait. Any other
     * text with true just cancels it, and false leaves a pending run in place.
     */
    public void setLookAll(String mvText, boolean startMission) {
        tvLookAll.setText(mvText);
        if (startMission) {
            if (TextUtils.equals(mvText, "退出全览")) {
                L.d(TAG, "setLookAll");
                tvLookAll.removeCallbacks(autoFullviewRunnable);
                tvLookAll.postDelayed(autoFullviewRunnable, 5000);
            } else {
                tvLookAll.removeCallbacks(autoFullviewRunnable);
            }
        }
    }

    public void showNaviStatus() {
        bottomBarTransView.showNaviStatus();
    }

    public void showContinueStatus() {
        bottomBarTransView.showContinueStatus();
    }

    public void setDayMode(boolean cloudDayMode) {
        // true selects the night variant of each resource.
        llExitConfirm.setBackground(ContextCompat.getDrawable(getContext(), cloudDayMode ? R.drawable.trans_bottom_bg_night : R.drawable.trans_bottom_bg));
        vLookAll.setBackground(ContextCompat.getDrawable(getContext(), cloudDayMode ? R.drawable.selector_common_control_btn_bg_night : R.drawable.selector_common_control_btn_bg));
        imgLookAll.setImageDrawable(ContextCompat.getDrawable(getContext(), cloudDayMode ? R.drawable.ic_fullview_mode_night : R.drawable.ic_fullview_mode));
        tvLookAll.setTextColor(ContextCompat.getColor(getContext(), cloudDayMode ? R.color.trans_text_night : R.color.trans_text));
        bottomBarTransView.setDayMode(cloudDayMode);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_cancel) {
            llExitConfirm.setVisibility(GONE);
            // Cancelling hides the panel and drops the pending auto-hide, so it cannot fire later.
            llExitConfirm.removeCallbacks(autoHideRunnable);

        } else if (id == R.id.tv_confirm) {
            // Confirm only forwards to the listener; the panel stays until the listener or the
            // auto-hide timer deals with it.
            if (onClickListener != null) {
                onClickListener.onExitNaviClick();
            }
        } else if (id == R.id.v_look_all) {
            if (onClickListener != null) {
                onClickListener.onLookAllClick();
            }

        }

    }

    /**
     * Left and middle bottom-bar clicks both map to onMoreClick.
     */
    @Override
    public void onLeftClick() {
        if (onClickListener != null) {
            onClickListener.onMoreClick();
        }
    }

    @Override
    public void onMiddleClick() {
        if (onClickListener != null) {
            onClickListener.onMoreClick();
        }
    }

    @Override
    public void onRightClick() {
        // Shows the confirm panel and schedules autoHideRunnable to hide it after 5000 ms.
        llExitConfirm.setVisibility(VISIBLE);
        llExitConfirm.postDelayed(autoHideRunnable, 5000);
    }

    @Override
    public void onContinueClick() {
        if (onClickListener != null) {
            onClickListener.onContinueClick();
        }
    }

    /**
     * Takes the nested interface type, so it overloads View.setOnClickListener rather than
     * overriding it. Passing null stops all forwarding.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {

        void onContinueClick();

        void onExitNaviClick();

        void onMoreClick();

        void onLookAllClick();

    }
}
