/*
 * A `LiveData` that carries one command's outcome and sends the command lazily. The first time it
 * becomes active, `onActive` asks the view model to send the command once. The reply later arrives
 * through `update`, which stores status and data and emits. `observe` wraps the observer so it
 * fires once and then detaches.
 */
package com.ixvera.blesdk.common;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ixvera.blesdk.common.value.CommonResult;
import com.ixvera.blesdk.model.ICommandViewModel;
import com.ixvera.blesdk.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class Response<V> extends LiveData<Response<V>> {

    public enum Status {
        Success,

        Fail,

        Cancelled,

        //No response in given time
        Timeout,

        Busy,

        //Have not access right of given action
        PermissionDeny,

        WrongData,

        Unsupported,

        Invalid
    }

    /**
     * Guards the single send: once set, later activations after observers leave and return do not
     * resend the command.
     */
    public final AtomicBoolean sent = new AtomicBoolean(false);
    public final ICommandViewModel viewModel;
    public final Command command;

    public ResponseData<V> responseData;
    public Status status;

    /**
     * With no view model, `onActive` never sends anything; values only arrive through `update`.
     */
    public Response() {
        this(null, null);
    }

    public Response(ICommandViewModel viewModel, Command<?, V> command) {
        this.viewModel = viewModel;
        this.command = command;
    }

    public V getData() {
        if (responseData != null) {
            return (V) responseData.getData();
        }
        return null;
    }

    public ResponseData<V> getResponseData() {
        return responseData;
    }

    public CommonResult getResult() {
        return responseData != null ? responseData.getResult() : null;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isCommonOK() {
        // Requires both a transport-level `Success` and a `CommonResult.OK` code in the data.
        return status == Status.Success && responseData.getResult() == CommonResult.OK;
    }

    public boolean isStatusOK() {
        return status == Status.Success;
    }

    @Override
    public void observe(LifecycleOwner lifecycleOwner, Observer<? super Response<V>> observer) {
        // Only logs a warning; a second observer is still added.
        if (hasActiveObservers()) {
            LogUtils.w("Response should only observe once");
        }
        // 只回调一次，随后移除观察者
        super.observe(lifecycleOwner, response -> {
            observer.onChanged(response);
            // `removeObservers` removes every observer registered with this owner on this
            // `LiveData`, not only the wrapper, so one delivery ends all of that owner's
            // observation.
            removeObservers(lifecycleOwner);
        });
    }

    @Override
    public final void onActive() {
        super.onActive();
        if (viewModel != null) {
            // 首次激活时发送指令
            if (sent.compareAndSet(false, true)) {
                viewModel.sendCommand(command);
            }
        }
    }

    @Override
    public final void onInactive() {
        super.onInactive();
    }

    @Override
    public String toString() {
        return "Response{" +
                "status=" + status +
                ", rlt=" + (responseData != null ? responseData.getResult() : "null") +
                '}';
    }

    public void update(Status status, ResponseData<V> responseData) {
        this.status = status;
        this.responseData = responseData;
        // `setValue` requires the main thread and notifies active observers with this same
        // instance.
        setValue(this);
    }
}
