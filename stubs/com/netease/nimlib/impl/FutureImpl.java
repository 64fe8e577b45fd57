// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): the InvocationFuture/AbortableFuture its services
// return. The result is delivered on the main thread once both the result and the callback are there.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

public class FutureImpl<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean delivered;
    private boolean aborted;
    private int code;
    private T result;
    private Throwable error;

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    @Override
    public synchronized boolean abort() {
        if (done) {
            return false;
        }
        aborted = true;
        finish(ResponseCode.RES_ABORTED, null, null);
        return true;
    }

    public synchronized boolean isAborted() {
        return aborted;
    }

    public FutureImpl<T> success(T value) {
        finish(ResponseCode.RES_SUCCESS, value, null);
        return this;
    }

    public FutureImpl<T> fail(int failCode) {
        finish(failCode, null, null);
        return this;
    }

    public FutureImpl<T> error(Throwable t) {
        finish(ResponseCode.RES_EXCEPTION, null, t);
        return this;
    }

    private synchronized void finish(int c, T value, Throwable t) {
        if (done) {
            return;
        }
        done = true;
        code = c;
        result = value;
        error = t;
        deliver();
    }

    private void deliver() {
        if (!done || callback == null || delivered) {
            return;
        }
        delivered = true;
        final RequestCallback<T> cb = callback;
        final int c = code;
        final T value = result;
        final Throwable t = error;
        Core.post(() -> {
            if (t != null) {
                cb.onException(t);
            } else if (c == ResponseCode.RES_SUCCESS) {
                cb.onSuccess(value);
            } else {
                cb.onFailed(c);
            }
        });
    }
}
