// Stand-in for the type-0 SDK's command channel. The ECU's wire format is unknown here, so a
// written command gets no reply: it ends when the manager's timeout task fires.
package com.ixvera.command;

import com.ixvera.blesdk.profile.BleCommandManager;
import com.ixvera.blesdk.profile.data.EncoderData;

public class CommandChannel {
    public static final long TIMEOUT_MS = 5000;

    public interface Encoder {
        EncoderData encode(PendingCommand command);
    }

    public final BleCommandManager manager;
    public final Encoder encoder;

    public CommandChannel(BleCommandManager manager, Encoder encoder) {
        this.manager = manager;
        this.encoder = encoder;
    }

    public void write(EncoderData data) {
        manager.handler.postDelayed(manager.timeoutTask, TIMEOUT_MS);
    }
}
