/*
 * greenDAO data access object for YunInfo. createTable and dropTable manage the table, bindValues
 * fills insert and update statements from an entity, and readEntity and readKey rebuild entities
 * from cursor rows. Columns are addressed only by position, so Properties, the CREATE TABLE text,
 * the 1-based bind indexes and the 0-based cursor offsets must agree: uid at _id, then accid,
 * netease token and name. The uid is the primary key and becomes the row id on insert.
 */
package com.jalranor.yueke.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps YunInfo rows to and from the YUN_INFO table, keyed by the owner's uid.
 */
public class YunInfoDao extends AbstractDao<YunInfo, Long> {

    public static final String TABLENAME = "YUN_INFO";

    /**
     * Properties of entity YunInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag map uid onto the _id column; the ordinals here are
         * the offsets readEntity adds to its cursor offset.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property Accid = new Property(1, String.class, "accid", false, "ACCID");
        public final static Property NeteaseToken = new Property(2, String.class, "neteaseToken", false, "NETEASE_TOKEN");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public YunInfoDao(DaoConfig config) {
        super(config);
    }

    public YunInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing; with false,
        // SQLite rejects the second CREATE TABLE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"YUN_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"ACCID\" TEXT," + // 1: accid
                "\"NETEASE_TOKEN\" TEXT," + // 2: neteaseToken
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YUN_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YunInfo entity) {
        // Clearing first matters because statements are reused: a null field skips its bind, so
        // without the clear the previous entity's string would stay bound instead of NULL.
        stmt.clearBindings();
        // Bind indexes start at 1, so column n of the table, counted from 0, is bound at n + 1:
        // uid at 1 and name at 4.
        stmt.bindLong(1, entity.getUid());

        String accid = entity.getAccid();
        if (accid != null) {
            stmt.bindString(2, accid);
        }

        String neteaseToken = entity.getNeteaseToken();
        if (neteaseToken != null) {
            stmt.bindString(3, neteaseToken);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; this and the DatabaseStatement version above
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YunInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());

        String accid = entity.getAccid();
        if (accid != null) {
            stmt.bindString(2, accid);
        }

        String neteaseToken = entity.getNeteaseToken();
        if (neteaseToken != null) {
            stmt.bindString(3, neteaseToken);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public YunInfo readEntity(Cursor cursor, int offset) {
        // isNull keeps NULL text columns as null fields; uid is read with no null check, since _id
        // is declared NOT NULL.
        YunInfo entity = new YunInfo( //
                cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // neteaseToken
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, YunInfo entity, int offset) {
        // Overwrites every field of an existing entity, uid included, from the row at the given
        // offset.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setAccid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNeteaseToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(YunInfo entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's row id and _id are the same value, so
        // the returned rowId is the uid.
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(YunInfo entity) {
        // A non-null entity always yields a key because uid is primitive; a fresh YunInfo()
        // reports 0.
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(YunInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO apply update calls to this entity.
        return true;
    }

}
