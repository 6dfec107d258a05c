/*
 * Row view holder that finds child views by id once, caches them in a SparseArray, and offers
 * chainable setters that each return this, so a convert method can write several fields in one
 * expression. Each setter gets its view through getView and usually does nothing when the view is
 * absent. Some setters check instanceof before casting, while others cast directly and so expect
 * the id to name that view type. recycle drops the cache.
 */
package net.sytaren.baidumap.base.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytaren.baidumap.view.OnSingleClickListener;

public class ViewFinder extends RecyclerView.ViewHolder implements IViewFinder {

    /**
     * Cache from view id to child view, filled lazily by getView and emptied by recycle.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    private final View mConvertView;

    public ViewFinder(View convertView) {
        super(convertView);
        mConvertView = convertView;
    }

    public static IViewFinder create(View convertView) {
        return new ViewFinder(convertView);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Returns the cached child for the id, or finds it under the row view and caches it. The cast
     * is unchecked, so the caller's target type decides whether a ClassCastException occurs at the
     * call site. A miss stores null, and because SparseArray.get returns null for it, the next
     * call searches again.
     */
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    @Override
    public CharSequence getText(int viewId) {
        return ((TextView) getView(viewId)).getText();
    }

    @Override
    public int getVisibility(int viewId) {
        return getView(viewId).getVisibility();
    }

    @Override
    public IViewFinder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            // setVisibility is called only when the value actually changes, which skips a
            // redundant update.
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
        return this;
    }

    @Override
    public IViewFinder setEnabled(int viewId, boolean enabled) {
        View view = getView(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    @Override
    public IViewFinder setCheckBox(int viewId, boolean checked) {
        View view = getView(viewId);
        // An id that names something other than a CheckBox is ignored.
        if (view != null && (view instanceof CheckBox)) {
            ((CheckBox) view).setChecked(checked);
        }
        return this;
    }

    @Override
    public IViewFinder setText(int viewId, int stringId) {
        // Resolves the string resource through the row view's context and then uses the
        // CharSequence overload, so that overload's null checks apply.
        return setText(viewId, mConvertView.getContext().getString(stringId));
    }


    @Override
    public IViewFinder setText(int viewId, CharSequence text) {
        TextView tv = (TextView) getView(viewId);
        // A null text leaves whatever the view already showed, which on a reused row can be the
        // previous item's text.
        if (tv != null && text != null) {
            tv.setText(text);
        }
        return this;
    }




    public IViewFinder setTextColor(int viewId, int textColor) {
        TextView textView = (TextView) getView(viewId);
        if (textView != null) {
            textView.setTextColor(textColor);
        }
        return this;
    }

    @Override
    public IViewFinder setTextColorRes(int viewId, int textColorRes) {
        TextView textView = (TextView) getView(viewId);
        if (textView != null) {
            // textColorRes is a color resource id resolved through Resources, unlike setTextColor,
            // which takes the color value itself.
            textView.setTextColor(mConvertView.getResources().getColor(textColorRes));
        }
        return this;
    }


    @Override
    public IViewFinder setHint(int viewId, int resId) {
        return setHint(viewId, mConvertView.getContext().getString(resId));
    }

    @Override
    public IViewFinder setHint(int viewId, CharSequence text) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setHint(text);
        }
        return this;
    }


    public IViewFinder setOnClickListener(int viewId, final View.OnClickListener listener) {
        View v = getView(viewId);
        if (v != null) {
            // The listener is wrapped in an OnSingleClickListener whose onSingleClick forwards to
            // it. A null listener still installs the wrapper, so the view becomes clickable but
            // does nothing.
            v.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
        return this;
    }

    @Override
    public IViewFinder setOnClickListener(int viewId, Object tag, final View.OnClickListener listener) {
        View v = getView(viewId);
        if (v != null) {
            // The tag is set on the view before the listener and replaces any earlier tag, so the
            // listener can read it back from the clicked view with getTag.
            v.setTag(tag);
            v.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
        return this;
    }


    public IViewFinder setOnLongClickListener(int viewId, final View.OnLongClickListener listener) {
        View v = getView(viewId);
        if (v != null) {
            // Long clicks are passed on directly, without the single-click wrapper used for plain
            // clicks.
            v.setOnLongClickListener(listener);
        }
        return this;
    }

    @Override
    public IViewFinder setOnLongClickListener(int viewId, Object tag, final View.OnLongClickListener listener) {
        View v = getView(viewId);
        if (v != null) {
            v.setTag(tag);
            v.setOnLongClickListener(listener);
        }
        return this;
    }




    public IViewFinder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View v = getView(viewId);
        if (v != null) {
            v.setOnTouchListener(listener);
        }
        return this;
    }

    @Override
    public IViewFinder addTextChangedListener(int viewId, TextWatcher textWatcher) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).addTextChangedListener(textWatcher);
        }
        return this;
    }

    @Override
    public IViewFinder removeTextChangedListener(int viewId, TextWatcher textWatcher) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).removeTextChangedListener(textWatcher);
        }
        return this;
    }

    @Override
    public IViewFinder setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    @Override
    public IViewFinder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        if (view != null) {
            // color is resolved as a color resource id through Resources before it is applied.
            view.setBackgroundColor(mConvertView.getResources().getColor(color));
        }
        return this;
    }

    @Override
    public IViewFinder setBackground(int viewId, Drawable drawable) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackground(drawable);
        }
        return this;
    }







    public IViewFinder setImageResource(int viewId, int drawableId) {
        // Assigning to ImageView fixes the type of getView's unchecked cast, so an id naming any
        // other view type throws ClassCastException here.
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(drawableId);
        }
        return this;
    }



    /**
     * Sets a Drawable through setImageDrawable, doing the same as the setImageDrawable method
     * below.
     */
    public IViewFinder setImageResource(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        return this;
    }


    @Override
    public IViewFinder setImageResource(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        return this;
    }

    @Override
    public IViewFinder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        return this;
    }

    @Override
    public IViewFinder setImageURI(int viewId, Uri uri) {
        View view = getView(viewId);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageURI(uri);
        }
        return this;
    }

    @Override
    public IViewFinder setColorFilter(int viewId, int color) {
        View view = getView(viewId);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        }
        return this;
    }

    @Override
    public IViewFinder inflate(int viewId) {
        View view = getView(viewId);
        // Only a ViewStub is inflated; any other view type is left alone.
        if (view != null && view instanceof ViewStub) {
            try {
                ViewStub viewStub = (ViewStub) view;
                viewStub.inflate();
            } catch (Exception e) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * 回收View，清空内存
     **/
    @Override
    public IViewFinder recycle() {
        // Clearing and dropping the array releases every cached child view reference held by this
        // holder.
        mViews.clear();
        mViews = null;
        return this;
    }



}
