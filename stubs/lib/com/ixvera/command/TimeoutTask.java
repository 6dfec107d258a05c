// Stand-in for the type-0 SDK's command timeout: the command in flight ends with Timeout and the
// next one starts.
package com.ixvera.command;

import com.ixvera.blesdk.common.Response;
import com.ixvera.blesdk.profile.BleCommandManager;

public class TimeoutTask implements Runnable {
    private final BleCommandManager manager;

    public TimeoutTask(BleCommandManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PendingCommand current;
        synchronized (manager.lock) {
            current = manager.currentCommand;
            manager.currentCommand = null;
        }
        if (current != null) current.callback.result(Response.Status.Timeout, null);
        manager.enqueueCommand(null);
    }
}
