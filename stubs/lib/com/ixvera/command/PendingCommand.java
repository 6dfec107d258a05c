// Stand-in for the type-0 SDK's queued command: its wire entity and the command waiting for the reply.
package com.ixvera.command;

import com.ixvera.blesdk.common.Command;
import com.ixvera.blesdk.common.CommandEntity;
import com.ixvera.blesdk.common.CommandHandler;

public class PendingCommand {
    public final CommandEntity entity;
    public final Command command;
    public final CommandHandler callback;

    public PendingCommand(CommandEntity entity, Command command) {
        this.entity = entity;
        this.command = command;
        this.callback = command;
    }
}
