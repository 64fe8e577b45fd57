// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.AVChatCallback: result of an AVChatManager call (main thread).
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
