/*
 * Keeps a list of observers and one lazily created PhoneStateListener. Each observeBusy call
 * updates the list and then re-registers the listener: it listens for call state while any
 * observer exists and for nothing once the list is empty. Idle states are dropped, so observers
 * see only ringing or off-hook.
 */
package avchat;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

import app.dravino.CallHelper;

/**
 * A phone call on the device (ringing or off-hook) makes an app call busy: observers get the
 * TelephonyManager call state.
 */
public class BusyStateManager {

    private static final BusyStateManager INSTANCE = new BusyStateManager();

    private final List<Observer<Integer>> observers = new ArrayList<>();
    private PhoneStateListener listener;

    public static BusyStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call on the main thread.
     */
    public void observeBusy(Observer<Integer> observer, boolean register) {
        // Removing first stops an observer from being listed twice and lets register false
        // unsubscribe it.
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
        Context context = CallHelper.getContext();
        // With no context the list still changes, but the listener registration stays as it was.
        if (context == null) {
            return;
        }
        if (listener == null) {
            listener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                        return;
                    }
                    // Iterating a copy lets an observer unregister itself during onEvent.
                    for (Observer<Integer> o : new ArrayList<>(observers)) {
                        o.onEvent(state);
                    }
                }
            };
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephony.listen(listener, observers.isEmpty() ? PhoneStateListener.LISTEN_NONE : PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // no phone-state permission: device calls are not watched
        }
    }
}
