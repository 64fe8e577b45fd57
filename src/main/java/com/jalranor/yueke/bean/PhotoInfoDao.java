/*
 * Stores PhotoInfo objects in one SQLite table through greenDAO's AbstractDao, which calls these
 * overrides to build statements and rebuild objects. Writes go through bindValues, which fills
 * twelve statement slots numbered from 1. Reads go through readEntity, which takes twelve cursor
 * columns counted from an offset. Both follow the Properties ordinals. The table has to exist, via
 * createTable, before rows are written or read. The key is the primitive photoId, stored in the
 * _id column.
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
 * Maps PhotoInfo rows to and from the PHOTO_INFO table, keyed by photoId. Properties, createTable,
 * both bindValues overloads and both readEntity overloads share one column order.
 */
public class PhotoInfoDao extends AbstractDao<PhotoInfo, Long> {

    /**
     * Table name shared with the SQL in createTable and dropTable, which spell the name out again
     * rather than use this constant.
     */
    public static final String TABLENAME = "PHOTO_INFO";

    /**
     * Properties of entity PhotoInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the pk flag set to true marks photoId as the key. Each ordinal equals the
         * cursor offset that readEntity uses for that column.
         */
        public final static Property PhotoId = new Property(0, long.class, "photoId", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Host = new Property(2, String.class, "host", false, "HOST");
        public final static Property ImgNarrowUrl = new Property(3, String.class, "imgNarrowUrl", false, "IMG_NARROW_URL");
        public final static Property ImgBlurUrl = new Property(4, String.class, "imgBlurUrl", false, "IMG_BLUR_URL");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Fire = new Property(6, int.class, "fire", false, "FIRE");
        public final static Property IsHead = new Property(7, int.class, "isHead", false, "IS_HEAD");
        public final static Property IsShow = new Property(8, int.class, "isShow", false, "IS_SHOW");
        public final static Property IsLook = new Property(9, int.class, "isLook", false, "IS_LOOK");
        public final static Property MySelf = new Property(10, int.class, "mySelf", false, "MY_SELF");
        public final static Property ReviewStatus = new Property(11, int.class, "reviewStatus", false, "REVIEW_STATUS");
    }

    public PhotoInfoDao(DaoConfig config) {
        super(config);
    }

    public PhotoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false, SQLite raises an error instead.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four address columns allow NULL, matching the null checks in bindValues. The int
        // columns are NOT NULL because bindValues binds every primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: photoId
                "\"URL\" TEXT," + // 1: url
                "\"HOST\" TEXT," + // 2: host
                "\"IMG_NARROW_URL\" TEXT," + // 3: imgNarrowUrl
                "\"IMG_BLUR_URL\" TEXT," + // 4: imgBlurUrl
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"FIRE\" INTEGER NOT NULL ," + // 6: fire
                "\"IS_HEAD\" INTEGER NOT NULL ," + // 7: isHead
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 8: isShow
                "\"IS_LOOK\" INTEGER NOT NULL ," + // 9: isLook
                "\"MY_SELF\" INTEGER NOT NULL ," + // 10: mySelf
                "\"REVIEW_STATUS\" INTEGER NOT NULL );"); // 11: reviewStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoInfo entity) {
        // Bindings persist on a reused statement, so they are cleared first. Without this, a null
        // url would keep the previous row's url instead of becoming NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPhotoId());

        // Null strings are left unbound, which SQLite stores as NULL. Bind slots are 1-based, one
        // above the Property ordinal.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(3, host);
        }

        String imgNarrowUrl = entity.getImgNarrowUrl();
        if (imgNarrowUrl != null) {
            stmt.bindString(4, imgNarrowUrl);
        }

        String imgBlurUrl = entity.getImgBlurUrl();
        if (imgBlurUrl != null) {
            stmt.bindString(5, imgBlurUrl);
        }
        // Int fields are widened to long because the statement binds integers only as long.
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getFire());
        stmt.bindLong(8, entity.getIsHead());
        stmt.bindLong(9, entity.getIsShow());
        stmt.bindLong(10, entity.getIsLook());
        stmt.bindLong(11, entity.getMySelf());
        stmt.bindLong(12, entity.getReviewStatus());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android statement type; the
     * two bodies have to change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPhotoId());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(3, host);
        }

        String imgNarrowUrl = entity.getImgNarrowUrl();
        if (imgNarrowUrl != null) {
            stmt.bindString(4, imgNarrowUrl);
        }

        String imgBlurUrl = entity.getImgBlurUrl();
        if (imgBlurUrl != null) {
            stmt.bindString(5, imgBlurUrl);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getFire());
        stmt.bindLong(8, entity.getIsHead());
        stmt.bindLong(9, entity.getIsShow());
        stmt.bindLong(10, entity.getIsLook());
        stmt.bindLong(11, entity.getMySelf());
        stmt.bindLong(12, entity.getReviewStatus());
    }

    /**
     * The key is the first of the twelve columns at the given offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public PhotoInfo readEntity(Cursor cursor, int offset) {
        // Builds a new object through the twelve-argument PhotoInfo constructor. NULL text columns
        // become null, and the int columns are read directly because they cannot be NULL.
        PhotoInfo entity = new PhotoInfo( //
                cursor.getLong(offset + 0), // photoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // host
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgNarrowUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgBlurUrl
                cursor.getInt(offset + 5), // type
                cursor.getInt(offset + 6), // fire
                cursor.getInt(offset + 7), // isHead
                cursor.getInt(offset + 8), // isShow
                cursor.getInt(offset + 9), // isLook
                cursor.getInt(offset + 10), // mySelf
                cursor.getInt(offset + 11) // reviewStatus
        );
        return entity;
    }

    /**
     * Same mapping as the other readEntity, but written into the passed object through its
     * setters.
     */
    @Override
    public void readEntity(Cursor cursor, PhotoInfo entity, int offset) {
        entity.setPhotoId(cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgNarrowUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgBlurUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setFire(cursor.getInt(offset + 6));
        entity.setIsHead(cursor.getInt(offset + 7));
        entity.setIsShow(cursor.getInt(offset + 8));
        entity.setIsLook(cursor.getInt(offset + 9));
        entity.setMySelf(cursor.getInt(offset + 10));
        entity.setReviewStatus(cursor.getInt(offset + 11));
    }

    /**
     * The _id column is an INTEGER PRIMARY KEY, so SQLite's row id is the key itself. An insert
     * bound with photoId 42 returns row 42, which is stored back on the entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(PhotoInfo entity, long rowId) {
        entity.setPhotoId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(PhotoInfo entity) {
        if (entity != null) {
            return entity.getPhotoId();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call: a primitive long key is never absent, so there is no way to tell here
     * whether one has been set.
     */
    @Override
    public boolean hasKey(PhotoInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true, so the base class may write changes of an existing PhotoInfo back to its row.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
