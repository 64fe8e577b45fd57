/*
 * Handler that passes each message to a Handler.Callback held only weakly, so the callback can be
 * collected; messages that arrive after that are dropped.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {

    public WeakReference<Callback> callbackRef;

    public WeakCallbackHandler(Callback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback innerRef = callbackRef.get();
        if (innerRef != null)
            innerRef.handleMessage(msg);
    }
}
