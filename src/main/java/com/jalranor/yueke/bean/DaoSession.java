package com.jalranor.yueke.bean;

import dao.DaoBase;
import dao.DaoSessionBase;

import database.DatabaseHandle;

import scope.ScopeType;

import config.TableConfig;

import java.util.Map;

public class DaoSession extends DaoSessionBase {

    public final TableConfig photoInfoDaoConfig;
    public final TableConfig userInfoDaoConfig;
    public final TableConfig yunInfoDaoConfig;

    public final PhotoInfoDao photoInfoDao;
    public final UserInfoDao userInfoDao;
    public final YunInfoDao yunInfoDao;

    public DaoSession(DatabaseHandle db, ScopeType type, Map<Class<? extends DaoBase<?, ?>>,
            TableConfig> daoConfigMap) {
        super(db);

        // The config is cloned so each session owns its scope. get returns null for a DAO class
        // not registered in DaoMaster, and the clone then throws.
        photoInfoDaoConfig = daoConfigMap.get(PhotoInfoDao.class).clone();
        photoInfoDaoConfig.initScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initScope(type);

        yunInfoDaoConfig = daoConfigMap.get(YunInfoDao.class).clone();
        yunInfoDaoConfig.initScope(type);

        // The configs must have their scopes set before the DAOs are built from them.
        photoInfoDao = new PhotoInfoDao(photoInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        yunInfoDao = new YunInfoDao(yunInfoDaoConfig, this);

        registerDao(PhotoInfo.class, photoInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(YunInfo.class, yunInfoDao);
    }
    
    /**
     * Clears only the per-session scopes, and rows in the database are left untouched.
     */
    public void clear() {
        photoInfoDaoConfig.clearScope();
        userInfoDaoConfig.clearScope();
        yunInfoDaoConfig.clearScope();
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
