// Stand-in for the type-0 SDK's command sender behind Response.
package com.ixvera.blesdk.model;

import com.ixvera.blesdk.common.Command;

public interface ICommandViewModel {
    void sendCommand(Command command);
}
