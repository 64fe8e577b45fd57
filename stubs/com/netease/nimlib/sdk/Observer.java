// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.Observer: the callback of every observeXxx(...) registration.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
