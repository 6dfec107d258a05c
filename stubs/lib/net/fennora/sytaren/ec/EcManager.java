// Stand-in for the screen-casting SDK's EcManager: no head unit here; keeps its settings, opening the cast screen only logs.
package net.fennora.sytaren.ec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class EcManager {
    private static final EcManager MANAGER = new EcManager();

    private Context context;
    private EcMotoAuthCallBack authCallBack;
    private int supportConnectType;

    public static EcManager getManager() {
        return MANAGER;
    }

    public void init(Context context, EcMotoAuthCallBack authCallBack) {
        this.context = context.getApplicationContext();
        this.authCallBack = authCallBack;
    }

    public void setSupportConnectType(int type) {
        supportConnectType = type;
    }

    public void toEcActivity(Activity activity, Intent intent) {
        Log.i("EcManager", "no casting device; connect type " + supportConnectType);
    }
}
