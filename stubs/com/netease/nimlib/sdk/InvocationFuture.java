// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.InvocationFuture: the asynchronous result of a service call.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    /** The callback runs on the main thread, after the call has finished. */
    void setCallback(RequestCallback<T> callback);
}
