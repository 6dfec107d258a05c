// Stand-in for the type-0 SDK's record of the host app's launch activity.
package com.ixvera.blesdk.model;

import android.app.Activity;

public class HostAppRepo {
    private static final HostAppRepo INSTANCE = new HostAppRepo();
    public Class<? extends Activity> launchActivity;

    public static HostAppRepo getInstance() {
        return INSTANCE;
    }

    public void setLaunchActivity(Class<? extends Activity> launchActivity) {
        this.launchActivity = launchActivity;
    }
}
