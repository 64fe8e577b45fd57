package app.dravino;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeout of a ringing call, split by side: callee screens (incoming true) hear that they did not
 * answer in time, caller screens that nobody answered. The event value is the
 * AVChatTimeOutEvent ordinal.
 */
public class CallManager {

    private static final CallManager INSTANCE = new CallManager();

    private final List<Observer<Integer>> incoming = new ArrayList<>();
    private final List<Observer<Integer>> outgoing = new ArrayList<>();

    private final Observer<AVChatTimeOutEvent> timeoutObserver = event -> {
        List<Observer<Integer>> list = event == AVChatTimeOutEvent.INCOMING_TIMEOUT ? incoming : outgoing;
        for (Observer<Integer> observer : new ArrayList<>(list)) {
            observer.onEvent(event.ordinal());
        }
    };

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void observeTimeout(Observer<Integer> observer, boolean register, boolean incomingCall) {
        List<Observer<Integer>> list = incomingCall ? incoming : outgoing;
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
        AVChatManager.getInstance().observeTimeoutNotification(timeoutObserver, !incoming.isEmpty() || !outgoing.isEmpty());
    }
}
