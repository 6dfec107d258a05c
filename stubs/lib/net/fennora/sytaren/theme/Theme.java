// Stand-in for the host product's Theme: resolves resources as they are (one theme, no day/night variants).
package net.fennora.sytaren.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class Theme {
    private final Context context;

    public Theme(Context context) {
        this.context = context.getApplicationContext();
    }

    public Drawable drawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public int color(int resId) {
        return context.getColor(resId);
    }

    public ColorStateList colorStateList(int resId) {
        return context.getColorStateList(resId);
    }
}
