// Stand-in for NewbieGuide OnHighlightDrewListener: draws a highlight over the guide's dimmed background.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
