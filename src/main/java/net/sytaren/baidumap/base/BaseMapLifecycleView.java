/*
 * Abstract FrameLayout base that turns window attachment, visibility and, when the context is a
 * LifecycleOwner, the host lifecycle into one ordered series of onMapStart, onMapResume,
 * onMapPause, onMapStop and onMapDestroy calls for subclasses. Every source goes through the
 * private handle methods, which check currentState and skip transitions not allowed from it, so
 * duplicate events from the view and the host do not call a hook twice. Start and resume need the
 * view attached, and destroy is final: it also removes the lifecycle observer and the theme
 * listener.
 */
package net.sytaren.baidumap.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * 地图View的生命周期管理基类
 * 通过重写关键方法，简化地图View的生命周期管理
 */
public abstract class BaseMapLifecycleView extends FrameLayout implements OnThemeChangedListener {

    private static final String TAG = "BaseMapLifecycleView";

    protected Context context;

    // 生命周期状态追踪
    private enum LifecycleState {
        CREATED,    // 已创建
        STARTED,    // 已启动（onStart/onAttachedToWindow）
        RESUMED,    // 已恢复（onResume/可见）
        PAUSED,     // 已暂停（onPause/不可见）
        STOPPED,    // 已停止（onStop/onDetachedFromWindow）
        DESTROYED   // 已销毁
    }

    /**
     * Starts at CREATED and is changed only by the handle methods; once it reaches DESTROYED, no
     * handler moves it again.
     */
    private LifecycleState currentState = LifecycleState.CREATED;
    private final AtomicBoolean isAttachedToWindow = new AtomicBoolean(false);
    /**
     * Last visibility reported by isShown(), kept so that only real changes are acted on. It is
     * cleared on detach, so after a re-attach a shown view counts as newly visible and resumes.
     */
    private final AtomicBoolean wasVisible = new AtomicBoolean(false);
    /**
     * When false, detaching only stops the map, so it can start again on re-attach; when true,
     * detaching destroys it for good.
     */
    private boolean mDestroyOnDetach = true;
    public void setDestroyOnDetach(boolean destroy) {
        mDestroyOnDetach = destroy;
    }
    private LifecycleEventObserver lifecycleObserver;

    public BaseMapLifecycleView(Context context) {
        this(context, null);
    }

    public BaseMapLifecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMapLifecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout(context);
        init();

        // Subclasses that return true from initThemeBySelf handle theming themselves and are not
        // registered here.
        if (!initThemeBySelf()) {
            ThemeManager.get().addMapThemeChangeListener(this);
        }

        // 设置Lifecycle监听（如果Context实现了LifecycleOwner）
        setupLifecycleObserver();
    }

    /**
     * 布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     */
    private void initLayout(Context context) {
        inflate(context, getLayoutId(), this);
    }

    /**
     * 初始化
     */
    protected void init() {
        // 子类可重写
    }

    /**
     * 是否通过主题自设UI，重写时改为TRUE并重写onThemeChanged回调将不会自动添加主题监听
     */
    protected boolean initThemeBySelf() {
        return false;
    }

    @Override
    public void onThemeChanged(Theme theme) {

    }

    protected boolean isMirrorView() {
        return !(context instanceof Activity);
    }

    public boolean isLand() {
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    public void setSplitMirror(boolean isStart) {
        L.d(TAG, "setSplitMirror isStart = " + isStart);
    }
    // ============ Lifecycle 监听设置 ============

    /**
     * 设置Lifecycle监听器
     * 如果Context实现了LifecycleOwner，自动监听生命周期
     */
    private void setupLifecycleObserver() {
        // With any other context, only attach, detach and visibility drive the hooks.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;

            lifecycleObserver = (source, event) -> {
                switch (event) {
                    case ON_START:
                        handleStart();
                        break;
                    case ON_RESUME:
                        handleResume();
                        break;
                    case ON_PAUSE:
                        handlePause();
                        break;
                    case ON_STOP:
                        handleStop();
                        break;
                    case ON_DESTROY:
                        handleDestroy();
                        break;
                }
            };

            lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
            L.d(TAG, "Lifecycle observer attached to: " + context.getClass().getSimpleName());
        }
    }

    // ============ 自动监听 View 生命周期（onAttachedToWindow/onDetachedFromWindow）============

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow");
        isAttachedToWindow.set(true);

        // 自动触发初始化状态
        handleStart();
        // Runs after handleStart, so a view already shown when attached goes from STARTED to
        // RESUMED in the same call.
        checkAndHandleVisibilityChange();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow, destroyOnDetach=" + mDestroyOnDetach);

        // The flags are cleared before the handlers run, so visibility callbacks arriving while
        // detached cannot resume the map.
        isAttachedToWindow.set(false);
        wasVisible.set(false);

        if (mDestroyOnDetach) {
            handleDestroy();
        } else {
            handleStop();
        }
    }

    /**
     * Public entry to the same final path; calling it twice, or after a destroy triggered by
     * detach, does nothing.
     */
    public void destroyMap() {
        handleDestroy();
    }

    // ============ 自动监听 View 可见性变化 ============

    @Override
    public void setVisibility(int visibility) {
        // super.setVisibility can itself trigger onVisibilityChanged, so the check may run twice;
        // the second run finds wasVisible already updated and does nothing.
        super.setVisibility(visibility);
        checkAndHandleVisibilityChange();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkAndHandleVisibilityChange();
    }

    /**
     * 检查可见性变化并处理
     */
    private void checkAndHandleVisibilityChange() {
        boolean visible = isShown();
        boolean wasVisibleValue = wasVisible.get();

        // Visibility changes while detached are still recorded in wasVisible but start no handler.
        if (wasVisibleValue != visible) {
            wasVisible.set(visible);

            // 只有 View 已 Attach 时才处理可见性变化
            if (isAttachedToWindow.get()) {
                if (visible) {
                    handleResume();
                } else {
                    handlePause();
                }
            }
        }
    }

    // ============ 内部生命周期处理 ============

    private void handleStart() {
        if (!isAttachedToWindow.get()) {
            L.d(TAG, "View not attached, skip start");
            return;
        }

        if (currentState == LifecycleState.CREATED ||
                currentState == LifecycleState.STOPPED) {
            currentState = LifecycleState.STARTED;
            onMapStart();
            L.d(TAG, "onMapStart called");
        } else {
            L.d(TAG, "Skip start, already in state: " + currentState);
        }
    }

    private void handleResume() {
        if (!isAttachedToWindow.get()) {
            L.d(TAG, "View not attached, skip resume");
            return;
        }

        // Resume is allowed from every state except RESUMED and DESTROYED, so it does not require
        // an earlier onMapStart.
        if (currentState == LifecycleState.RESUMED ||
                currentState == LifecycleState.DESTROYED) {
            L.d(TAG, "Skip resume, already in state: " + currentState);
            return;
        }

        currentState = LifecycleState.RESUMED;
        onMapResume();
        L.d(TAG, "onMapResume called");
    }

    private void handlePause() {
        // Pause acts only from RESUMED and does not check attachment, so a second pause arriving
        // from another source does nothing.
        if (currentState == LifecycleState.RESUMED) {
            currentState = LifecycleState.PAUSED;
            onMapPause();
            L.d(TAG, "onMapPause called");
        }
    }

    private void handleStop() {
        // Stop acts only after a resume: a resumed map is paused first, so onMapPause always comes
        // before onMapStop. From CREATED or STARTED, nothing happens and onMapStop is not called.
        if (currentState == LifecycleState.PAUSED ||
                currentState == LifecycleState.RESUMED) {
            if (currentState == LifecycleState.RESUMED) {
                handlePause();
            }
            currentState = LifecycleState.STOPPED;
            onMapStop();
        }
    }

    private void handleDestroy() {
        if (currentState == LifecycleState.DESTROYED) {
            return;
        }

        // For example, a view that was attached but never shown is STARTED. handleStop does
        // nothing there, so destroy goes from STARTED to DESTROYED calling only onMapDestroy,
        // without onMapStop.
        if (currentState != LifecycleState.STOPPED) {
            handleStop();
        }

        currentState = LifecycleState.DESTROYED;
        onMapDestroy();
        L.d(TAG, "onMapDestroy called");

        // The observer is removed only here, so a map stopped on detach with destroyOnDetach false
        // keeps receiving host events until it is destroyed.
        if (lifecycleObserver != null && context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }

        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    // ============ 子类可重写的生命周期方法 ============

    /**
     * 地图启动（onStart）
     * 触发时机：
     * - View 被 attach 到窗口
     * - Activity.onStart()（如果监听了 Lifecycle）
     */
    protected void onMapStart() {
        // 子类可重写
    }

    /**
     * 地图恢复（onResume）
     * 触发时机：
     * - View 变为可见（setVisibility(VISIBLE)）
     * - Activity.onResume()（如果监听了 Lifecycle）
     */
    protected void onMapResume() {
        // 子类可重写
    }

    /**
     * 地图暂停（onPause）
     * 触发时机：
     * - View 变为不可见（setVisibility(GONE/INVISIBLE)）
     * - Activity.onPause()（如果监听了 Lifecycle）
     */
    protected void onMapPause() {
        // 子类可重写
    }

    /**
     * 地图停止（onStop）
     * 触发时机：
     * - View 从窗口移除
     * - Activity.onStop()（如果监听了 Lifecycle）
     */
    protected void onMapStop() {
        // 子类可重写
    }

    /**
     * 地图销毁（onDestroy）
     * 触发时机：
     * - View 从窗口移除
     * - Activity.onDestroy()（如果监听了 Lifecycle）
     */
    protected void onMapDestroy() {
        // 子类可重写，执行 MapView.onDestroy() 等清理操作
    }

    // ============ 工具方法 ============

    /**
     * 获取当前生命周期状态（调试用）
     */
    public String getCurrentLifecycleState() {
        return currentState.name();
    }

    /**
     * 获取当前生命周期状态
     */
    public LifecycleState getLifecycleState() {
        return currentState;
    }

    /**
     * 可见性状态转字符串
     */
    private String visibilityToString(int visibility) {
        switch (visibility) {
            case VISIBLE:
                return "VISIBLE";
            case INVISIBLE:
                return "INVISIBLE";
            case GONE:
                return "GONE";
            default:
                return "UNKNOWN";
        }
    }
}
