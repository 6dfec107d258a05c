// Stand-in for JOperate analytics: events are logged with the dynamic properties; cuid is a stable string.
package cn.jiguang.joperate.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JOperateInterface {
    public interface DynamicSuperPropertiesCallback {
        JSONObject getDynamicSuperProperties();
    }

    private static JOperateInterface instance;

    private final String cuid;
    private DynamicSuperPropertiesCallback dynamicProperties;

    private JOperateInterface(Context context) {
        cuid = UUID.nameUUIDFromBytes(("joperate:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static synchronized JOperateInterface getInstance(Context context) {
        if (instance == null) {
            instance = new JOperateInterface(context);
        }
        return instance;
    }

    public String getCuid() {
        return cuid;
    }

    public void registerDynamicSuperProperties(DynamicSuperPropertiesCallback callback) {
        dynamicProperties = callback;
    }

    /**
     * This stub only writes the event to Logcat, while the JOperate SDK reports events for
     * analytics.
     */
    public void onEvent(String event, JSONObject properties) {
        JSONObject dynamic = dynamicProperties == null ? null : dynamicProperties.getDynamicSuperProperties();
        Log.d("JOperate", event + " " + properties + (dynamic == null ? "" : " " + dynamic));
    }
}
