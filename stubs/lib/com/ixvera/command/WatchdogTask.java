// Stand-in for the type-0 SDK's WatchdogTask of a command manager (nothing calls a member).
package com.ixvera.command;

import com.ixvera.blesdk.profile.BleCommandManager;

public class WatchdogTask {
    public final BleCommandManager manager;

    public WatchdogTask(BleCommandManager manager) {
        this.manager = manager;
    }
}
