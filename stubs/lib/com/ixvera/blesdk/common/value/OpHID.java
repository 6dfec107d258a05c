// Stand-in for the type-0 SDK's virtual-key (HID) state.
package com.ixvera.blesdk.common.value;

public enum OpHID {
    Open,
    Close
}
