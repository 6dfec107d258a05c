/*
 * Turns a Glide bitmap into a round avatar in an ImageView, grayed out when the user is offline.
 * Glide calls onResourceLoading to show an optional preload drawable, then onResourceReady, which
 * waits for the view size, draws the circle on a new bitmap and passes it to setResource and any
 * transition. Load failures and empty URLs show an online or offline default icon.
 */
package net.sytaren.baidumap.view.group;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import net.sytaren.baidumap.model.GroupUserInfo;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;

public class ImCircleImageViewTarget extends CustomViewTarget<ImageView, Bitmap> implements Transition.ViewAdapter {
    private static final String TAG = "ImCircleImageViewTarget";
    // Grayscale color matrix applied to avatars of offline users
    private static final float[] OFFLINE_VALUES = new float[]{
            0.213f,0.715f, 0.072f, 0, 0,
            0.213f,0.715f, 0.072f, 0, 0,
            0.213f,0.715f, 0.072f, 0, 0,
            0.000f,0.000f, 0.000f, 1f,0
    };
    private static final ColorMatrixColorFilter OFFLINE_FILTER = new ColorMatrixColorFilter(OFFLINE_VALUES);
    /**
     * Shared by all instances; each draw resets its shader and filter first, so nothing from a
     * previous avatar carries over.
     */
    private static final Paint CIRCLE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GroupUserInfo groupCard;
    /**
     * Zero means no preload image is shown while loading.
     */
    private int mPreLoadDrawableId;
    private boolean isOnline;

    public ImCircleImageViewTarget(ImageView view,int preLoadDrawableId) {
        this(view,true, preLoadDrawableId,null);
    }

    public ImCircleImageViewTarget(ImageView view, boolean isOnline, GroupUserInfo groupCard) {
        this(view,isOnline, 0,groupCard);
    }

    public ImCircleImageViewTarget(ImageView view, boolean isOnline,int preLoadDrawableId, GroupUserInfo groupCard) {
        super(view);
        this.groupCard = groupCard;
        this.isOnline = isOnline;
        mPreLoadDrawableId = preLoadDrawableId;
    }

    /**
     * With setDrawable, lets a Glide transition read and replace the view's drawable, since this
     * target is passed as the transition's ViewAdapter.
     */
    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        setDefault();
    }

    @Override
    protected void onResourceLoading(Drawable placeholder) {
        if (mPreLoadDrawableId != 0) {
            view.setImageResource(mPreLoadDrawableId);
        }
    }

    /**
     * An empty or null URL also shows the default icon at once, so a false result means the view
     * is already set.
     */
    public boolean isUrlLegal(String url) {
        if (TextUtils.isEmpty(url)) {
            setDefault();
            return false;
        }
        return true;
    }

    private void setDefault() {
        view.setImageResource(isOnline ? R.drawable.general_icon_im_user_circle_group : R.drawable.general_icon_im_user_circle_offline);
    }

    @Override
    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> glideAnimation) {
        getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(final int width, final int height) {
                // E.g. a 120x80 view gives size 80 and radius 40: an 80x80 scaled bitmap is drawn
                // as a circle centered at (40,40) in a 120x80 output.
                final int size = Math.min(width, height);
                final int radius = size / 2;
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, size, size, false);
                // The scaled bitmap starts at the origin, so the circle's bounding square covers
                // exactly its pixels.
                final BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                CIRCLE_PAINT.setShader(shader);
                CIRCLE_PAINT.setColorFilter(isOnline ? null : OFFLINE_FILTER);
                final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                final Canvas canvas = new Canvas(output);
                canvas.drawCircle(radius, radius, radius, CIRCLE_PAINT);

                // Its pixels are already drawn into output, so the scaled bitmap is released here.
                scaledBitmap.recycle();
                setResource(output);
                // Without a transition the bitmap set above simply shows.
                if (glideAnimation != null) {
                    glideAnimation.transition(output, ImCircleImageViewTarget.this);
                }
            }
        });
    }

    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }

    @Override
    protected void onResourceCleared(Drawable placeholder) {
        Glide.with(MainApplication.getInstance()).clear(this);
    }

    @Override
    public void onDestroy() {
        Glide.with(MainApplication.getInstance()).clear(this);
    }
}
