// Stand-in for the type-0 SDK's device result code.
package com.ixvera.blesdk.common.value;

public enum CommonResult {
    OK,
    FAIL,
    TIMEOUT,
    DUPLICATE,
    OUT_OF_SPACE
}
