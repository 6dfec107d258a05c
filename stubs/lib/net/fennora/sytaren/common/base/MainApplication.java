// Stand-in for the host product's MainApplication: getInstance() gives the running process's Application.
package net.fennora.sytaren.common.base;

import android.app.ActivityThread;
import android.app.Application;

public class MainApplication {
    public static Application getInstance() {
        return ActivityThread.currentApplication();
    }
}
