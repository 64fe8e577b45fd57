// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.RequestCallback: result of an InvocationFuture.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
