/*
 * Serves as the greenDAO entry point for schema version 8, which covers three tables: PhotoInfo,
 * UserInfo and YunInfo. The static helpers create or drop those tables. OpenHelper builds them
 * when a database is first created, and DevOpenHelper drops and recreates them on any upgrade. The
 * constructor registers the three DAO classes, and each newSession call builds a DaoSession over
 * the same database and config map.
 */
package com.jalranor.yueke.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes existing databases go through onUpgrade. With DevOpenHelper, that
     * wipes the stored rows of all three tables.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, as onCreate passes it, table creation fails if a table already
        // exists.
        PhotoInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        YunInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        PhotoInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        YunInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract so that subclasses must supply onUpgrade. Only table creation for a new
     * database is handled here.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true lets drops of missing tables succeed. onCreate then rebuilds empty
            // tables, so no data survives an upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * DaoSession looks each DAO's config up by class in daoConfigMap. A DAO class that is not
     * registered here would give null there and fail on clone.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PhotoInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(YunInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope, so it caches entities loaded
        // through it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens a writable database through DevOpenHelper, so a schema upgrade erases data. The helper
     * is not returned, so the caller cannot close it later.
     */
    public static DaoSession newDevSession(Context context, String name) {
        DevOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        return new DaoMaster(db).newSession();
    }


}
