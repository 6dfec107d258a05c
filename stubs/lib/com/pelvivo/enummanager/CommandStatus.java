// Stand-in for the type-0 SDK's command status.
package com.pelvivo.enummanager;

public enum CommandStatus {
    SendFail
}
