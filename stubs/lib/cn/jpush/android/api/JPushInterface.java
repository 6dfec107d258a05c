// Stand-in for JPush's JPushInterface: no push service; a stable registration id, alias removal accepted.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static String getRegistrationID(Context context) {
        return UUID.nameUUIDFromBytes(("jpush:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 19);
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.d("JPushInterface", "deleteAlias " + sequence);
    }
}
