// Stand-in for the type-0 SDK's open/close operation.
package com.ixvera.blesdk.common.value;

public enum OpCode {
    OPEN,
    CLOSE
}
