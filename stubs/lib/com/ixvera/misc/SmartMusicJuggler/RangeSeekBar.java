// Stand-in for the type-0 SDK's range slider of the trim dialog: it keeps a range and the chosen part of it; a
// touch moves the nearer end to the touched point. It draws nothing.
package com.ixvera.misc.SmartMusicJuggler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float left, float right);
    }

    private float min, max = 100, left, right = 100;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public void setProgress(float left, float right) {
        this.left = Math.max(min, Math.min(left, right));
        this.right = Math.min(max, Math.max(left, right));
        if (listener != null) listener.onRangeChanged(this, this.left, this.right);
    }

    public float getLeftProgress() {
        return left;
    }

    public float getRightProgress() {
        return right;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        float value = min + (max - min) * Math.max(0, Math.min(1, event.getX() / getWidth()));
        if (Math.abs(value - left) < Math.abs(value - right)) setProgress(value, right); else setProgress(left, value);
        return true;
    }
}
