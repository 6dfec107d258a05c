// Stand-in for the type-0 SDK's ECU function switch (the code names no constant).
package com.pelvivo.enummanager;

public enum SwitchFuncType {
}
