package repository;

import com.jalranor.yueke.bean.UserCollectBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.Wallet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import session.UserManager;

/**
 * App-wide hub between screens: channels that tell registered observers about favourite changes,
 * mic call ends and user updates, plus the user and wallet stores.
 */
public class DataRepository {

    private static final DataRepository INSTANCE = new DataRepository();

    private final Channel<UserCollectBean> collectNotifier = new Channel<>();
    private final Channel<Integer> micStatus = new Channel<>();
    private final Channel<UserInfo> userInfoObservable = new Channel<>();
    private final UserStore userStore = new UserStore();
    private final WalletStore walletStore = new WalletStore();

    public static DataRepository getInstance() {
        return INSTANCE;
    }

    /**
     * A favourite was added or removed (uid and new favoriteStatus).
     */
    public Channel<UserCollectBean> getCollectNotifier() {
        return collectNotifier;
    }

    /**
     * A mic call ended (1); the mic lists reload.
     */
    public Channel<Integer> getMicStatus() {
        return micStatus;
    }

    /**
     * The signed-in user changed (VIP, wallet, profile).
     */
    public Channel<UserInfo> getUserInfoObservable() {
        return userInfoObservable;
    }

    public UserStore getUserStore() {
        return userStore;
    }

    public WalletStore getWalletStore() {
        return walletStore;
    }

    /**
     * Observers are called on the posting thread, in registration order.
     */
    public static class Channel<T> {
        private final List<Observer2<T>> observers = new CopyOnWriteArrayList<>();

        public void register(Observer2<T> observer) {
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregister(Observer2<T> observer) {
            observers.remove(observer);
        }

        public void post(T value) {
            for (Observer2<T> observer : observers) {
                observer.onChanged(value);
            }
        }
    }

    public class UserStore {
        /**
         * Caches the user in UserManager and tells the user observers.
         */
        public void save(UserInfo user) {
            if (user == null) {
                return;
            }
            UserManager.getInstance().saveUserInfo(user);
            userInfoObservable.post(user);
        }
    }

    /**
     * The wallet last loaded; saving null drops it so the next screen reloads it.
     */
    public static class WalletStore {
        private volatile Wallet wallet;

        public void save(Wallet wallet) {
            this.wallet = wallet;
        }
    }
}
