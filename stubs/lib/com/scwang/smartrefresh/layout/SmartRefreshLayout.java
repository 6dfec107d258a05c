// Stand-in for SmartRefreshLayout 1.x: pulling the content down at its top shows the header and refreshes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library's layout, this one is a vertical LinearLayout, so its children simply stack
 * in order. While the user drags, the header stays hidden and neither the header nor the content
 * moves. The header becomes visible only when a pull past the trigger height is released, whereas
 * the library slides the header and content down with the finger.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private final int triggerHeight;
    private OnRefreshListener listener;
    private RefreshState state = RefreshState.None;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RefreshHeader header = header();
        if (header != null) {
            header.getView().setVisibility(GONE);
            header.onInitialized(new RefreshKernel() { }, triggerHeight, triggerHeight * 2);
        }
    }

    private RefreshHeader header() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                return (RefreshHeader) getChildAt(i);
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    private void setState(RefreshState next) {
        RefreshState old = state;
        state = next;
        RefreshHeader header = header();
        if (header != null && old != next) {
            header.onStateChanged(this, old, next);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None
                && ev.getY() - downY > touchSlop && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == RefreshState.Refreshing) {
            return true;
        }
        float dy = ev.getY() - downY;
        RefreshHeader header = header();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    setState(dy >= triggerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (header != null) {
                        header.onMoving(true, dy / triggerHeight, (int) dy, triggerHeight, triggerHeight * 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (state == RefreshState.ReleaseToRefresh) {
                    if (header != null) {
                        header.onReleased(this, triggerHeight, triggerHeight * 2);
                        header.getView().setVisibility(VISIBLE);
                        header.onStartAnimator(this, triggerHeight, triggerHeight * 2);
                    }
                    setState(RefreshState.Refreshing);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (state != RefreshState.Refreshing) {
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        RefreshHeader header = header();
        int delay = header == null ? 0 : header.onFinish(this, success);
        postDelayed(() -> {
            if (header != null) {
                header.getView().setVisibility(GONE);
            }
            setState(RefreshState.None);
        }, delay);
        return this;
    }
}
