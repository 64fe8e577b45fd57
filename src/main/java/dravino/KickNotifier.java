package dravino;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells call screens that the IM account was logged out by the server or another device; the
 * event value is the StatusCode ordinal.
 */
public class KickNotifier {

    private static final KickNotifier INSTANCE = new KickNotifier();

    private final List<Observer<Integer>> observers = new ArrayList<>();

    private final Observer<StatusCode> statusObserver = code -> {
        if (code != StatusCode.KICKOUT && code != StatusCode.KICK_BY_OTHER_CLIENT) {
            return;
        }
        for (Observer<Integer> o : new ArrayList<>(observers)) {
            o.onEvent(code.ordinal());
        }
    };

    public static KickNotifier getInstance() {
        return INSTANCE;
    }

    public void observeKick(Observer<Integer> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, !observers.isEmpty());
    }
}
