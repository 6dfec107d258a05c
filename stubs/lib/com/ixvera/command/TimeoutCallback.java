// Stand-in for the type-0 SDK's TimeoutCallback of a command manager (nothing calls a member).
package com.ixvera.command;

import com.ixvera.blesdk.profile.BleCommandManager;

public class TimeoutCallback {
    public final BleCommandManager manager;

    public TimeoutCallback(BleCommandManager manager) {
        this.manager = manager;
    }
}
