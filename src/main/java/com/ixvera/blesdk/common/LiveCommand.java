/*
 * Ties a command to a `Response`: `getRsp` creates the `Response`, and the reply callback `result`
 * forwards status and data into it. `getRsp` must run before a reply arrives; otherwise the update
 * is dropped and only an error is logged.
 */
package com.ixvera.blesdk.common;

import com.ixvera.blesdk.model.ICommandViewModel;
import com.ixvera.blesdk.utils.LogUtils;

/**
 * 数据更新到单个 Command 的关联的 Response
 */
public class LiveCommand<T, V> extends Command<T, V> {

    public Response response;

    public LiveCommand(Tag tag) {
        this(tag, null);
    }

    public LiveCommand(Tag tag, T request) {
        super(tag, request);
    }

    public Response<V> getRsp(ICommandViewModel viewModel) {
        // Each call creates a new `Response` and replaces the field, so only the latest one
        // receives updates.
        response = new Response<>(viewModel, this);
        return response;
    }

    /**
     * 分发的时候设置值
     */
    @Override
    public void result(Response.Status status, ResponseData<V> data) {
        // Delivery is delegated entirely to `updateRsp`, so both entry points share the
        // missing-response check.
        updateRsp(status, data);
    }

    public void updateRsp(Response.Status status, ResponseData<V> data) {
        // No `Response` exists yet because `getRsp` was not called; the reply is discarded.
        if (response == null) {
            LogUtils.e("LiveCommand", "fatal error, rsp not null");
            return;
        }
        response.update(status, data);
    }

}
