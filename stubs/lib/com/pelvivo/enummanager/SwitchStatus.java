// Stand-in for the type-0 SDK's on/off status.
package com.pelvivo.enummanager;

public enum SwitchStatus {
    Open,
    Close
}
