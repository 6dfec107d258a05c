// Stand-in for NewbieGuide's Controller: a dimmed overlay with the page's highlights and layout over the activity.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final int BACKGROUND = 0xB2000000;

    private final Builder builder;
    private FrameLayout overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        if (builder.pages.isEmpty() || shown >= builder.showCounts) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        overlay = new Overlay(builder.activity);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        // A page is shown only while the counter under the label in the NewbieGuide preferences is
        // below showCounts, and the counter is raised before the overlay is added.
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    public void showPage(int position) {
        if (overlay == null || position < 0 || position >= builder.pages.size()) {
            return;
        }
        current = position;
        GuidePage page = builder.pages.get(position);
        overlay.removeAllViews();
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.layoutRes, overlay, false);
            overlay.addView(view);
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.onLayoutInflated(view, this);
            }
        }
        overlay.setOnClickListener(page.everywhereCancelable ? v -> {
            if (current + 1 < builder.pages.size()) {
                showPage(current + 1);
            } else {
                remove();
            }
        } : null);
        overlay.setClickable(true);
        overlay.invalidate();
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    @SuppressLint("ViewConstructor")
    private class Overlay extends FrameLayout {
        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND);
            if (current < 0) {
                return;
            }
            // The highlighted areas are not cut out of the dimmed background here; only each
            // highlight's draw listener is called with its rectangle, whereas NewbieGuide clears
            // the highlighted area first.
            GuidePage page = builder.pages.get(current);
            int[] me = new int[2];
            int[] it = new int[2];
            getLocationInWindow(me);
            for (int i = 0; i < page.highlights.size(); i++) {
                View v = page.highlights.get(i);
                v.getLocationInWindow(it);
                RectF rect = new RectF(it[0] - me[0], it[1] - me[1], it[0] - me[0] + v.getWidth(), it[1] - me[1] + v.getHeight());
                if (page.highlightOptions.get(i) != null && page.highlightOptions.get(i).onHighlightDrewListener != null) {
                    page.highlightOptions.get(i).onHighlightDrewListener.onHighlightDrew(canvas, rect);
                }
            }
        }
    }
}
