/*
 * Converts between Base64 text and Android bitmaps. Decoding drops any prefix up to the first
 * comma, decodes the Base64 and builds a bitmap, giving null on empty input or any exception.
 * Encoding writes the bitmap as JPEG at quality 100, then lowers quality by 5 until the bytes fit
 * a size limit, and Base64-encodes the result with the caller's flags.
 */
package net.fennora.sytaren.system.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import net.fennora.sytaren.utils.L;

public class Base64ImageUtils {
    private final static String TAG = "Base64ImageUtils";

    private static String cleanBase64String(String base64String) {
        if (base64String != null && !base64String.isEmpty() && base64String.contains(",")) {
            // Keeps only the text after the first comma, so "data:image/png;base64,AAAA" becomes
            // "AAAA".
            return base64String.substring(base64String.indexOf(",") + 1);
        }
        return base64String;
    }

    public static Bitmap base64ToBitmap(String base64String) {
        if (TextUtils.isEmpty(base64String)) {
            return null;
        }

        try {
            String cleanBase64 = cleanBase64String(base64String);
            byte[] decodedString = Base64.decode(cleanBase64, Base64.DEFAULT);

            // BitmapFactory returns null rather than throwing when the bytes are not a decodable
            // image.
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }

    /**
     * maxSize limits the JPEG bytes, not the Base64 string, which is about a third longer.
     */
    public static String convertBitmapToBase64(Bitmap bitmap, int flags, int maxSize) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        compressAppropriate(bitmap, 100, byteArrayOutputStream, maxSize);

        byte[] byteArray = byteArrayOutputStream.toByteArray();

        L.d(TAG, "maxSize: " + maxSize + ", byteArray.length: " + byteArray.length);

        return Base64.encodeToString(byteArray, flags);
    }

    private static void compressAppropriate(final Bitmap bitmap, int quality,
                                            ByteArrayOutputStream byteArrayOutputStream, int maxSize) {

        long cur = SystemClock.uptimeMillis();

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

        // A zero or negative limit falls back to 300 KiB, 307200 bytes.
        maxSize = maxSize <= 0 ? 300 * 1024 : maxSize;
        while (byteArrayOutputStream.toByteArray().length > maxSize) { // 如果大于maxSize，继续压缩
            // 继续压缩，每次质量降低5
            quality = quality - 5;
            // Qualities tried are 100, 95, down to 5, so at most 20 compressions, and the
            // quality-5 output is kept even if still too large.
            if (quality <= 0) {
                break; // 压缩比例已到极限,保留上次结果并跳出循环
            }
            // 重新压缩前重置
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            L.d(TAG, "bitmap compress again");
        }

        L.d(TAG, "compressAppropriate: " + quality + ", cost: " + (SystemClock.uptimeMillis() - cur));
    }
}
