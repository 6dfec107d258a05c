/*
 * Contract for a helper over one list row. The read methods return the row root or a view's text
 * or visibility. Most other methods act on the view with the given id and return an IViewFinder.
 */
package net.sytaren.baidumap.base.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;

/**
 * A list row's views by id; the setters return the finder for chaining.
 */
public interface IViewFinder {
    View getConvertView();

    CharSequence getText(int viewId);

    int getVisibility(int viewId);

    IViewFinder setVisibility(int viewId, int visibility);

    IViewFinder setEnabled(int viewId, boolean enabled);

    IViewFinder setCheckBox(int viewId, boolean checked);

    /**
     * The int overload takes a string resource id and the other takes literal text; setHint is
     * split the same way.
     */
    IViewFinder setText(int viewId, int stringId);

    IViewFinder setText(int viewId, CharSequence text);

    IViewFinder setTextColorRes(int viewId, int textColorRes);

    IViewFinder setHint(int viewId, int resId);

    IViewFinder setHint(int viewId, CharSequence text);

    IViewFinder setOnClickListener(int viewId, Object tag, View.OnClickListener listener);

    IViewFinder setOnLongClickListener(int viewId, Object tag, View.OnLongClickListener listener);

    IViewFinder addTextChangedListener(int viewId, TextWatcher textWatcher);

    /**
     * Removal takes a TextWatcher, so a caller keeps the instance it added in order to remove it
     * later.
     */
    IViewFinder removeTextChangedListener(int viewId, TextWatcher textWatcher);

    IViewFinder setBackgroundResource(int viewId, int resId);

    IViewFinder setBackgroundColor(int viewId, int color);

    IViewFinder setBackground(int viewId, Drawable drawable);

    IViewFinder setImageResource(int viewId, Bitmap bitmap);

    IViewFinder setImageDrawable(int viewId, Drawable drawable);

    IViewFinder setImageURI(int viewId, Uri uri);

    IViewFinder setColorFilter(int viewId, int color);

    IViewFinder inflate(int viewId);

    IViewFinder recycle();
}
