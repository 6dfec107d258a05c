/*
 * Wraps one asynchronous request with a timeout: onSubscriberStart schedules a timeout task and
 * runs onStart on the main thread, and an atomic flag lets only the first of success or timeout go
 * on. Success calls onSuccess on the main thread; a timeout reports a TimeoutException to
 * onFailure.
 */
package net.sytaren.baidumap.helper.result;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.helper.SubscriberCallBack;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;

public abstract class SubscriberResult<RESPONSE> implements SubscriberCallBack<RESPONSE> {
    private final static int DEFAULT_TIME_OUT = 5000; // 默认超时时间5s
    /**
     * Set by the first success or by the timeout, so it also stops a second success.
     */
    private final AtomicBoolean hasTimedOut = new AtomicBoolean(false);

    protected abstract String TAG();

    @Override
    public final void onSubscriberStart() {
        L.d(TAG(), "onSubscriberStart");
        // Without this, a timer left from an earlier start could end this request early.
        cancelTimeout(); // 确保取消之前的超时任务

        // 重置超时标志（单个请求模式）
        if (hasTimedOut.compareAndSet(true, false)) {
            L.d(TAG(), "reset hasTimedOut");
        }

        // 启动新的超时任务
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(timeoutRunnable, getCustomTimeout());

        // 启动请求
        CBThreadPoolExecutor.runOnMainThread(this::onStart);
    }

    @Override
    public final void onSubscriberError(Throwable e) {
        L.d(TAG(), "onSubscriberError: " + e.getMessage());
        // Leaves the flag untouched and calls onFailure on the current thread.
        cancelTimeout();
        onFailure(e);
    }

    @Override
    public final void onSubscriberSuccess(RESPONSE response) {
        L.d(TAG(), "onSubscriberSuccess");
        cancelTimeout();

        // 检查是否已经超时
        if (!hasTimedOut.compareAndSet(false, true)) {
            // Success and the timeout task race on this compare-and-set, so at most one of them
            // proceeds per start.
            L.e(TAG(), "This request has already timed out.");
            return;
        }

        CBThreadPoolExecutor.runOnMainThread(() -> {
            try {
                onSuccess(response);
            } catch (Exception e) {
                // An exception thrown by onSuccess becomes onFailure, still on the main thread.
                onFailure(e);
            }
        });
    }

    private final int timeout;

    public SubscriberResult(int timeout) {
        this.timeout = timeout;
    }

    public SubscriberResult() {
        this(DEFAULT_TIME_OUT);
    }

    // 可选的生命周期方法（带默认实现）
    protected void onStart() {}
    protected abstract void onSuccess(RESPONSE response) throws Exception;
    protected void onFailure(Throwable e) {}

    // 可选配置（带默认值）
    protected int getCustomTimeout() {
        return timeout;
    }

    // 统一超时任务
    private final Runnable timeoutRunnable = () ->
            CBThreadPoolExecutor.runOnMainThread(() -> {
                // 单个请求模式超时标志
                if (hasTimedOut.compareAndSet(false, true)) {
                    onSubscriberError(new TimeoutException("请求超时"));
                }
            });

    // 统一取消超时
    private void cancelTimeout() {
        // Removal works because timeoutRunnable is one fixed instance, the same one scheduled in
        // onSubscriberStart.
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(timeoutRunnable);
    }
}
