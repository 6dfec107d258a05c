// Stand-in for the type-0 SDK's switch state.
package com.ixvera.blesdk.common.value;

public enum SwitchState {
    ON,
    OFF
}
