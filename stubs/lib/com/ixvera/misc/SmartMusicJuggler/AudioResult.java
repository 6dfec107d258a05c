// Stand-in for the type-0 SDK's result of an audio job (extract, trim, transmit).
package com.ixvera.misc.SmartMusicJuggler;

import com.ixvera.blesdk.common.value.CommonResult;

public class AudioResult {
    private final boolean success;
    private final CommonResult code;

    public AudioResult(boolean success, CommonResult code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public CommonResult getCode() {
        return code;
    }
}
