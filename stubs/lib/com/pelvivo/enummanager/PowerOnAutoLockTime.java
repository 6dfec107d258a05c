// Stand-in for the type-0 SDK's power-on auto-lock time (the code names no constant).
package com.pelvivo.enummanager;

public enum PowerOnAutoLockTime {
}
