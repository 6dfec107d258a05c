/*
 * Holds a reply's result code and payload. `IValue` payloads are unwrapped to their `getVal()` at
 * construction, so `getData` returns the inner value rather than the wrapper.
 */
package com.ixvera.blesdk.common;

import com.ixvera.blesdk.common.value.CommonResult;
import com.ixvera.blesdk.common.value.IValue;

/**
 * 指令返回的结果码与数据
 */
public class ResponseData<V> {

    public final CommonResult result;
    /**
     * Typed as `Object` because after unwrapping it may hold the inner value rather than a `V`.
     */
    private final Object data;

    public ResponseData(CommonResult result, V data) {
        this.result = result;
        if (data == null) {
            this.data = null;
        } else if (data instanceof IValue) {
            this.data = ((IValue) data).getVal();
        } else {
            this.data = data;
        }
    }

    public ResponseData(V data) {
        if (data == null) {
            this.data = null;
        } else if (data instanceof IValue) {
            this.data = ((IValue) data).getVal();
        } else {
            this.data = data;
        }
        // If the unwrapped payload is itself a `CommonResult`, it also becomes the result. For
        // example, passing `CommonResult.OK` gives result `OK` and data `OK`. Any other payload,
        // including null, yields `OK`.
        if (this.data instanceof CommonResult) {
            this.result = (CommonResult) this.data;
        } else {
            this.result = CommonResult.OK;
        }
    }

    public V getData() {
        // Unchecked cast: it returns whatever the constructor stored, which for `IValue` inputs is
        // the unwrapped value.
        return (V) data;
    }

    public CommonResult getResult() {
        return result;
    }
}
