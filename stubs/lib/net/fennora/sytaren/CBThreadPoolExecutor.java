// Stand-in for the host product's CBThreadPoolExecutor: posts to the main thread; delayed tasks run on one worker thread.
package net.fennora.sytaren;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class CBThreadPoolExecutor {
    private static volatile CBThreadPoolExecutor instance;

    private final Handler worker;

    private CBThreadPoolExecutor() {
        HandlerThread thread = new HandlerThread("CBThreadPoolExecutor");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public static CBThreadPoolExecutor getThreadPoolExecutor() {
        if (instance == null) {
            synchronized (CBThreadPoolExecutor.class) {
                if (instance == null) {
                    instance = new CBThreadPoolExecutor();
                }
            }
        }
        return instance;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void executeDelay(Runnable runnable, int delayMs) {
        worker.postDelayed(runnable, delayMs);
    }

    public void removeExecuteDelay(Runnable runnable) {
        worker.removeCallbacks(runnable);
    }
}
