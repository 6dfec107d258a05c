// Stand-in for the type-0 SDK's command listener (nothing calls a member).
package com.ixvera.command;

public interface CommandListener {
}
