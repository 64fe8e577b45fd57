/*
 * Holds the per-session DAOs for PhotoInfo, UserInfo and YunInfo. The constructor clones each
 * DaoConfig from the master's map and sets up its identity scope with the requested type. It then
 * builds the three DAOs and registers each under its entity class. clear empties the identity
 * caches without touching stored rows.
 */
package com.jalranor.yueke.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig photoInfoDaoConfig;
    public final DaoConfig userInfoDaoConfig;
    public final DaoConfig yunInfoDaoConfig;

    public final PhotoInfoDao photoInfoDao;
    public final UserInfoDao userInfoDao;
    public final YunInfoDao yunInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so sessions built from one DaoMaster
        // do not share cached entities.
        photoInfoDaoConfig = daoConfigMap.get(PhotoInfoDao.class).clone();
        photoInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        yunInfoDaoConfig = daoConfigMap.get(YunInfoDao.class).clone();
        yunInfoDaoConfig.initIdentityScope(type);

        photoInfoDao = new PhotoInfoDao(photoInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        yunInfoDao = new YunInfoDao(yunInfoDaoConfig, this);

        // Registering by entity class lets the generic session methods find the right DAO from an
        // entity's type.
        registerDao(PhotoInfo.class, photoInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(YunInfo.class, yunInfoDao);
    }
    
    /**
     * Empties only the in-memory identity scopes. Later loads read from the database again, and
     * stored rows stay unchanged.
     */
    public void clear() {
        photoInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        yunInfoDaoConfig.clearIdentityScope();
    }

    public PhotoInfoDao getPhotoInfoDao() {
        return photoInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public YunInfoDao getYunInfoDao() {
        return yunInfoDao;
    }

}
