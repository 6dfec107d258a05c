/*
 * Wraps a Glide bitmap load in a callback that receives the requested url along with the result,
 * so one callback can tell several loads apart.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a group member's avatar; the callback gets the url and the bitmap, or null when the load
 * fails.
 */
public class GroupAvatarUtil {

    public interface OnBitmapCallBack {
        void onBitmap(String url, Bitmap bitmap);
    }

    public static void getBitmap(Context context, String url, OnBitmapCallBack callBack) {
        // A CustomTarget given no size loads the bitmap at its original size, and the request
        // follows the lifecycle Glide ties to this context.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callBack.onBitmap(url, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callBack.onBitmap(url, null);
            }

            // Nothing here holds the bitmap, so there is nothing to release.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
