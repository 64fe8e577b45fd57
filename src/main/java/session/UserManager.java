package session;

import com.jalranor.yueke.App;
import com.jalranor.yueke.bean.DaoMaster;
import com.jalranor.yueke.bean.DaoSession;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.YunInfo;

import java.util.List;

import app.util.Prefs;
import io.reactivex.Flowable;

/**
 * Local cache of users on the greenDAO store: the signed-in user and the users seen since, the
 * signed-in user's album photos and IM accounts (YunInfo) by uid. Everything is dropped on logout.
 */
public class UserManager {

    public static final String DB_NAME = "yueke.db";

    private static volatile UserManager instance;

    private final DaoSession daoSession;

    private UserManager(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager(DaoMaster.newDevSession(App.getInstance(), DB_NAME));
                }
            }
        }
        return instance;
    }

    /**
     * The cached user with this uid, or null.
     */
    public UserInfo getUserInfo(long uid) {
        return daoSession.getUserInfoDao().load(uid);
    }

    /**
     * The signed-in user (uid from Prefs), or null.
     */
    public UserInfo getUserInfo() {
        return getUserInfo(Prefs.getLong2("uid", 0L));
    }

    /**
     * The cached user as a stream of one item, empty when not cached; for use inside flatMap.
     */
    public Flowable<UserInfo> fetchUserInfo(long uid) {
        UserInfo user = getUserInfo(uid);
        return user == null ? Flowable.<UserInfo>empty() : Flowable.just(user);
    }

    /**
     * Stores the user, replacing any older copy with the same uid.
     */
    public void saveUserInfo(UserInfo user) {
        if (user != null) {
            daoSession.getUserInfoDao().insertOrReplace(user);
        }
    }

    public YunInfo getYunInfo(long uid) {
        return daoSession.getYunInfoDao().load(uid);
    }

    /**
     * Stores the IM account under its uid, which the caller sets first.
     */
    public void saveYunInfo(YunInfo yunInfo) {
        if (yunInfo != null) {
            daoSession.getYunInfoDao().insertOrReplace(yunInfo);
        }
    }

    /**
     * Stores the signed-in user's photos. With replace, the stored photos not in the list are
     * dropped first, so the list becomes the whole album.
     */
    public void savePhotos(List<PhotoInfo> photos, boolean replace) {
        daoSession.runInTx(() -> {
            if (replace) {
                daoSession.getPhotoInfoDao().deleteAll();
            }
            if (photos != null && !photos.isEmpty()) {
                daoSession.getPhotoInfoDao().insertOrReplaceInTx(photos);
            }
        });
    }

    public void removePhoto(int photoId) {
        daoSession.getPhotoInfoDao().deleteByKey((long) photoId);
    }

    /**
     * Forgets every cached user, photo and IM account (logout, kick-out, account closed).
     */
    public void clearUser() {
        daoSession.runInTx(() -> {
            daoSession.getUserInfoDao().deleteAll();
            daoSession.getPhotoInfoDao().deleteAll();
            daoSession.getYunInfoDao().deleteAll();
        });
        daoSession.clear();
    }
}
