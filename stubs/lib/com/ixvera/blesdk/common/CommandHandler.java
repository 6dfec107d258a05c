// Stand-in for the type-0 SDK's command reply handler.
package com.ixvera.blesdk.common;

public interface CommandHandler<V> {
    void result(Response.Status status, ResponseData<V> data);
}
