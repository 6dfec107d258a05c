/*
 * Callbacks for a subscription's start, its error, or its result R.
 */
package net.sytaren.baidumap.helper;

public interface SubscriberCallBack<R> {
    void onSubscriberStart();

    void onSubscriberError(Throwable e);

    void onSubscriberSuccess(R r);
}
