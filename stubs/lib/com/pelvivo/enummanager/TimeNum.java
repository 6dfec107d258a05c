// Stand-in for the type-0 SDK's status query period (the code names no constant).
package com.pelvivo.enummanager;

public enum TimeNum {
}
