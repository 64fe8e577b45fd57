/*
 * Maps UserInfo objects to and from the USER_INFO SQLite table through greenDAO's AbstractDao,
 * keyed by the primitive long uid. createTable and dropTable manage the schema, the two bindValues
 * overloads copy an entity's 53 fields into a prepared insert or update statement, and the two
 * readEntity methods build or refresh an entity from one cursor row. Every method depends on one
 * shared column order: a field's ordinal in Properties is its cursor column relative to offset
 * and, plus one, its statement parameter index. The two converter fields turn the list-valued tag
 * and meetCityList fields into single TEXT columns on write and back into lists on read. A new or
 * moved column therefore has to be changed in Properties, createTable, both bindValues and both
 * readEntity methods together.
 */
package com.jalranor.yueke.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * Long is the boxed key type AbstractDao works with; here it carries the entity's primitive uid,
 * which is stored in the _id column.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Table name greenDAO uses when it builds queries; createTable and dropTable spell the same
     * name as a literal, so a rename has to change all three places.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make uid the key, and its column name is _id rather
         * than UID, so query conditions built from this Property target _id.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "_id");
        /**
         * Each Property gives ordinal, Java type, field name, key flag and column name; ordinal 1
         * here means nickname is read from cursor column offset + 1 and bound as statement
         * parameter 2.
         */
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Gender = new Property(2, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(3, int.class, "age", false, "AGE");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property BlurAvatar = new Property(5, String.class, "blurAvatar", false, "BLUR_AVATAR");
        public final static Property Profession = new Property(6, String.class, "profession", false, "PROFESSION");
        public final static Property Bust = new Property(7, String.class, "bust", false, "BUST");
        public final static Property MeetCity = new Property(8, String.class, "meetCity", false, "MEET_CITY");
        public final static Property MeetScene = new Property(9, String.class, "meetScene", false, "MEET_SCENE");
        public final static Property MeetCondition = new Property(10, String.class, "meetCondition", false, "MEET_CONDITION");
        public final static Property Signature = new Property(11, String.class, "signature", false, "SIGNATURE");
        public final static Property Height = new Property(12, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(13, String.class, "weight", false, "WEIGHT");
        public final static Property Longitude = new Property(14, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(15, String.class, "latitude", false, "LATITUDE");
        public final static Property VerifyStatus = new Property(16, int.class, "verifyStatus", false, "VERIFY_STATUS");
        public final static Property PrivacyStatus = new Property(17, int.class, "privacyStatus", false, "PRIVACY_STATUS");
        public final static Property PhotoLookCash = new Property(18, int.class, "photoLookCash", false, "PHOTO_LOOK_CASH");
        public final static Property LocationStatus = new Property(19, int.class, "locationStatus", false, "LOCATION_STATUS");
        public final static Property AccountStatus = new Property(20, int.class, "accountStatus", false, "ACCOUNT_STATUS");
        public final static Property IsVip = new Property(21, int.class, "isVip", false, "IS_VIP");
        /**
         * Declared long.class, unlike the int status fields around it, so it is bound and read as
         * a full 64-bit value with bindLong and getLong.
         */
        public final static Property VipExpiredTime = new Property(22, long.class, "vipExpiredTime", false, "VIP_EXPIRED_TIME");
        public final static Property VipExpiredText = new Property(23, String.class, "vipExpiredText", false, "VIP_EXPIRED_TEXT");
        public final static Property LoginLabel = new Property(24, String.class, "loginLabel", false, "LOGIN_LABEL");
        public final static Property IsComplete = new Property(25, int.class, "isComplete", false, "IS_COMPLETE");
        public final static Property Adorn = new Property(26, String.class, "adorn", false, "ADORN");
        public final static Property Language = new Property(27, String.class, "language", false, "LANGUAGE");
        public final static Property Marriage = new Property(28, String.class, "marriage", false, "MARRIAGE");
        public final static Property Label = new Property(29, String.class, "label", false, "LABEL");
        public final static Property Temperament = new Property(30, String.class, "temperament", false, "TEMPERAMENT");
        public final static Property Weixin = new Property(31, String.class, "weixin", false, "WEIXIN");
        public final static Property WeixinStatus = new Property(32, int.class, "weixinStatus", false, "WEIXIN_STATUS");
        public final static Property Qq = new Property(33, String.class, "qq", false, "QQ");
        public final static Property QqStatus = new Property(34, int.class, "qqStatus", false, "QQ_STATUS");
        /**
         * The only float property; it maps to a REAL column, is written with bindDouble and read
         * back with getFloat, so every round trip keeps only float precision.
         */
        public final static Property Wallet = new Property(35, float.class, "wallet", false, "WALLET");
        public final static Property VirtualCurrency = new Property(36, int.class, "virtualCurrency", false, "VIRTUAL_CURRENCY");
        public final static Property IsTempVip = new Property(37, int.class, "isTempVip", false, "IS_TEMP_VIP");
        public final static Property IsSetPasswd = new Property(38, int.class, "isSetPasswd", false, "IS_SET_PASSWD");
        public final static Property Account = new Property(39, String.class, "account", false, "ACCOUNT");
        public final static Property LoginCityNmae = new Property(40, String.class, "loginCityNmae", false, "LOGIN_CITY_NMAE");
        public final static Property RegisterTime = new Property(41, String.class, "registerTime", false, "REGISTER_TIME");
        public final static Property VideoPath = new Property(42, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property AccessType = new Property(43, int.class, "accessType", false, "ACCESS_TYPE");
        /**
         * The declared type is String because the column holds text, while the entity field is a
         * List of String that tagConverter turns into and out of that text.
         */
        public final static Property Tag = new Property(44, String.class, "tag", false, "TAG");
        public final static Property IsVerifyCode = new Property(45, int.class, "isVerifyCode", false, "IS_VERIFY_CODE");
        public final static Property VideoVerifyStatus = new Property(46, int.class, "videoVerifyStatus", false, "VIDEO_VERIFY_STATUS");
        public final static Property LoginStatus = new Property(47, int.class, "loginStatus", false, "LOGIN_STATUS");
        /**
         * Also declared as String for its TEXT column while the entity holds a List of
         * UserInfo.MeetCityListBean, converted by meetCityListConverter.
         */
        public final static Property MeetCityList = new Property(48, String.class, "meetCityList", false, "MEET_CITY_LIST");
        public final static Property WealthLevel = new Property(49, int.class, "wealthLevel", false, "WEALTH_LEVEL");
        public final static Property GrowthLevel = new Property(50, int.class, "growthLevel", false, "GROWTH_LEVEL");
        public final static Property Internal = new Property(51, int.class, "internal", false, "INTERNAL");
        /**
         * Highest ordinal, 52, so the table has 53 columns and the last statement parameter bound
         * in bindValues is 53.
         */
        public final static Property IsRobot = new Property(52, int.class, "isRobot", false, "IS_ROBOT");
    }

    /**
     * Shared by both bindValues overloads and both readEntity methods so the tag column is written
     * and read in one format; it is called only for non-null values.
     */
    public final UserInfo.TagConverter tagConverter = new UserInfo.TagConverter();
    /**
     * Same role for meetCityList: it serializes the bean list on write and parses the stored text
     * on read, and never sees a null.
     */
    public final UserInfo.MeetCityConverter meetCityListConverter = new UserInfo.MeetCityConverter();

    /**
     * Passes the config straight to AbstractDao, which holds the table details and statements the
     * other methods run against.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also hands the owning DaoSession to AbstractDao; the body adds nothing beyond
     * that.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns follow ordinal order; primitive fields are NOT NULL, while String and list
        // fields are nullable TEXT, matching bindValues, which leaves a parameter unbound exactly
        // when the Java value is null. _id is INTEGER PRIMARY KEY, which in SQLite is the rowid
        // itself.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"GENDER\" INTEGER NOT NULL ," + // 2: gender
                "\"AGE\" INTEGER NOT NULL ," + // 3: age
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"BLUR_AVATAR\" TEXT," + // 5: blurAvatar
                "\"PROFESSION\" TEXT," + // 6: profession
                "\"BUST\" TEXT," + // 7: bust
                "\"MEET_CITY\" TEXT," + // 8: meetCity
                "\"MEET_SCENE\" TEXT," + // 9: meetScene
                "\"MEET_CONDITION\" TEXT," + // 10: meetCondition
                "\"SIGNATURE\" TEXT," + // 11: signature
                "\"HEIGHT\" TEXT," + // 12: height
                "\"WEIGHT\" TEXT," + // 13: weight
                "\"LONGITUDE\" TEXT," + // 14: longitude
                "\"LATITUDE\" TEXT," + // 15: latitude
                "\"VERIFY_STATUS\" INTEGER NOT NULL ," + // 16: verifyStatus
                "\"PRIVACY_STATUS\" INTEGER NOT NULL ," + // 17: privacyStatus
                "\"PHOTO_LOOK_CASH\" INTEGER NOT NULL ," + // 18: photoLookCash
                "\"LOCATION_STATUS\" INTEGER NOT NULL ," + // 19: locationStatus
                "\"ACCOUNT_STATUS\" INTEGER NOT NULL ," + // 20: accountStatus
                "\"IS_VIP\" INTEGER NOT NULL ," + // 21: isVip
                "\"VIP_EXPIRED_TIME\" INTEGER NOT NULL ," + // 22: vipExpiredTime
                "\"VIP_EXPIRED_TEXT\" TEXT," + // 23: vipExpiredText
                "\"LOGIN_LABEL\" TEXT," + // 24: loginLabel
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 25: isComplete
                "\"ADORN\" TEXT," + // 26: adorn
                "\"LANGUAGE\" TEXT," + // 27: language
                "\"MARRIAGE\" TEXT," + // 28: marriage
                "\"LABEL\" TEXT," + // 29: label
                "\"TEMPERAMENT\" TEXT," + // 30: temperament
                "\"WEIXIN\" TEXT," + // 31: weixin
                "\"WEIXIN_STATUS\" INTEGER NOT NULL ," + // 32: weixinStatus
                "\"QQ\" TEXT," + // 33: qq
                "\"QQ_STATUS\" INTEGER NOT NULL ," + // 34: qqStatus
                "\"WALLET\" REAL NOT NULL ," + // 35: wallet
                "\"VIRTUAL_CURRENCY\" INTEGER NOT NULL ," + // 36: virtualCurrency
                "\"IS_TEMP_VIP\" INTEGER NOT NULL ," + // 37: isTempVip
                "\"IS_SET_PASSWD\" INTEGER NOT NULL ," + // 38: isSetPasswd
                "\"ACCOUNT\" TEXT," + // 39: account
                "\"LOGIN_CITY_NMAE\" TEXT," + // 40: loginCityNmae
                "\"REGISTER_TIME\" TEXT," + // 41: registerTime
                "\"VIDEO_PATH\" TEXT," + // 42: videoPath
                "\"ACCESS_TYPE\" INTEGER NOT NULL ," + // 43: accessType
                "\"TAG\" TEXT," + // 44: tag
                "\"IS_VERIFY_CODE\" INTEGER NOT NULL ," + // 45: isVerifyCode
                "\"VIDEO_VERIFY_STATUS\" INTEGER NOT NULL ," + // 46: videoVerifyStatus
                "\"LOGIN_STATUS\" INTEGER NOT NULL ," + // 47: loginStatus
                "\"MEET_CITY_LIST\" TEXT," + // 48: meetCityList
                "\"WEALTH_LEVEL\" INTEGER NOT NULL ," + // 49: wealthLevel
                "\"GROWTH_LEVEL\" INTEGER NOT NULL ," + // 50: growthLevel
                "\"INTERNAL\" INTEGER NOT NULL ," + // 51: internal
                "\"IS_ROBOT\" INTEGER NOT NULL );"); // 52: isRobot
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is missing; with true the
        // drop is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity through greenDAO's Database abstraction; the
     * SQLiteStatement overload below does the same work and must bind the same index for every
     * field.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first matters because statements are reused: a null field is skipped rather
        // than bound, and without the clear it would keep the previous entity's value instead of
        // becoming SQL NULL.
        stmt.clearBindings();
        // Parameter indices start at 1, so each field binds at its ordinal plus one; uid, ordinal
        // 0, goes to parameter 1 and is always bound because it is a primitive.
        stmt.bindLong(1, entity.getUid());

        // Pattern for nullable text: bind only when non-null, so a null nickname leaves parameter
        // 2 cleared and stores NULL.
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        // int fields are widened to long for bindLong; being primitives, they have no null case
        // and a Java 0 is stored as 0.
        stmt.bindLong(3, entity.getGender());
        stmt.bindLong(4, entity.getAge());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String blurAvatar = entity.getBlurAvatar();
        if (blurAvatar != null) {
            stmt.bindString(6, blurAvatar);
        }

        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(7, profession);
        }

        String bust = entity.getBust();
        if (bust != null) {
            stmt.bindString(8, bust);
        }

        String meetCity = entity.getMeetCity();
        if (meetCity != null) {
            stmt.bindString(9, meetCity);
        }

        String meetScene = entity.getMeetScene();
        if (meetScene != null) {
            stmt.bindString(10, meetScene);
        }

        String meetCondition = entity.getMeetCondition();
        if (meetCondition != null) {
            stmt.bindString(11, meetCondition);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(12, signature);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(13, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(14, weight);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(16, latitude);
        }
        // From here the status and flag fields are ints, each bound unconditionally at ordinal
        // plus one, e.g. verifyStatus with ordinal 16 at parameter 17.
        stmt.bindLong(17, entity.getVerifyStatus());
        stmt.bindLong(18, entity.getPrivacyStatus());
        stmt.bindLong(19, entity.getPhotoLookCash());
        stmt.bindLong(20, entity.getLocationStatus());
        stmt.bindLong(21, entity.getAccountStatus());
        stmt.bindLong(22, entity.getIsVip());
        stmt.bindLong(23, entity.getVipExpiredTime());

        String vipExpiredText = entity.getVipExpiredText();
        if (vipExpiredText != null) {
            stmt.bindString(24, vipExpiredText);
        }

        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(25, loginLabel);
        }
        stmt.bindLong(26, entity.getIsComplete());

        String adorn = entity.getAdorn();
        if (adorn != null) {
            stmt.bindString(27, adorn);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(28, language);
        }

        String marriage = entity.getMarriage();
        if (marriage != null) {
            stmt.bindString(29, marriage);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(30, label);
        }

        String temperament = entity.getTemperament();
        if (temperament != null) {
            stmt.bindString(31, temperament);
        }

        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(32, weixin);
        }
        stmt.bindLong(33, entity.getWeixinStatus());

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(34, qq);
        }
        stmt.bindLong(35, entity.getQqStatus());
        // The float wallet is widened to double because the statement only offers bindDouble; the
        // column is REAL.
        stmt.bindDouble(36, entity.getWallet());
        stmt.bindLong(37, entity.getVirtualCurrency());
        stmt.bindLong(38, entity.getIsTempVip());
        stmt.bindLong(39, entity.getIsSetPasswd());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(40, account);
        }

        String loginCityNmae = entity.getLoginCityNmae();
        if (loginCityNmae != null) {
            stmt.bindString(41, loginCityNmae);
        }

        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(42, registerTime);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(43, videoPath);
        }
        stmt.bindLong(44, entity.getAccessType());

        // tagConverter collapses the list into one string bound at parameter 45; a null list
        // leaves the column NULL without calling the converter, while an empty list is still
        // passed to it.
        List<String> tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(45, tagConverter.convertToDatabaseValue(tag));
        }
        stmt.bindLong(46, entity.getIsVerifyCode());
        stmt.bindLong(47, entity.getVideoVerifyStatus());
        stmt.bindLong(48, entity.getLoginStatus());

        // Ordinal 48, so parameter 49; like tag, only a non-null list reaches the converter.
        List<UserInfo.MeetCityListBean> meetCityList = entity.getMeetCityList();
        if (meetCityList != null) {
            stmt.bindString(49, meetCityListConverter.convertToDatabaseValue(meetCityList));
        }
        stmt.bindLong(50, entity.getWealthLevel());
        stmt.bindLong(51, entity.getGrowthLevel());
        stmt.bindLong(52, entity.getInternal());
        // isRobot takes the final parameter, 53; a new field would be appended after it here, in
        // the other overload, in createTable and in both readers.
        stmt.bindLong(53, entity.getIsRobot());
    }
    /**
     * Same binding as the DatabaseStatement version but on Android's SQLiteStatement; if the two
     * lists of indices drift apart, one write path stores values under the wrong columns.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Clearing resets every parameter left from the last execution of this statement, so
        // skipped null fields are stored as NULL here too.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUid());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        stmt.bindLong(3, entity.getGender());
        stmt.bindLong(4, entity.getAge());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String blurAvatar = entity.getBlurAvatar();
        if (blurAvatar != null) {
            stmt.bindString(6, blurAvatar);
        }

        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(7, profession);
        }

        String bust = entity.getBust();
        if (bust != null) {
            stmt.bindString(8, bust);
        }

        String meetCity = entity.getMeetCity();
        if (meetCity != null) {
            stmt.bindString(9, meetCity);
        }

        String meetScene = entity.getMeetScene();
        if (meetScene != null) {
            stmt.bindString(10, meetScene);
        }

        String meetCondition = entity.getMeetCondition();
        if (meetCondition != null) {
            stmt.bindString(11, meetCondition);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(12, signature);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(13, height);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(14, weight);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(16, latitude);
        }
        stmt.bindLong(17, entity.getVerifyStatus());
        stmt.bindLong(18, entity.getPrivacyStatus());
        stmt.bindLong(19, entity.getPhotoLookCash());
        stmt.bindLong(20, entity.getLocationStatus());
        stmt.bindLong(21, entity.getAccountStatus());
        stmt.bindLong(22, entity.getIsVip());
        stmt.bindLong(23, entity.getVipExpiredTime());

        String vipExpiredText = entity.getVipExpiredText();
        if (vipExpiredText != null) {
            stmt.bindString(24, vipExpiredText);
        }

        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(25, loginLabel);
        }
        stmt.bindLong(26, entity.getIsComplete());

        String adorn = entity.getAdorn();
        if (adorn != null) {
            stmt.bindString(27, adorn);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(28, language);
        }

        String marriage = entity.getMarriage();
        if (marriage != null) {
            stmt.bindString(29, marriage);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(30, label);
        }

        String temperament = entity.getTemperament();
        if (temperament != null) {
            stmt.bindString(31, temperament);
        }

        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(32, weixin);
        }
        stmt.bindLong(33, entity.getWeixinStatus());

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(34, qq);
        }
        stmt.bindLong(35, entity.getQqStatus());
        // float widened to double for the REAL column, matching the other overload.
        stmt.bindDouble(36, entity.getWallet());
        stmt.bindLong(37, entity.getVirtualCurrency());
        stmt.bindLong(38, entity.getIsTempVip());
        stmt.bindLong(39, entity.getIsSetPasswd());

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(40, account);
        }

        String loginCityNmae = entity.getLoginCityNmae();
        if (loginCityNmae != null) {
            stmt.bindString(41, loginCityNmae);
        }

        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(42, registerTime);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(43, videoPath);
        }
        stmt.bindLong(44, entity.getAccessType());

        List<String> tag = entity.getTag();
        if (tag != null) {
            // Uses the same converter instance as the other overload, so both write paths store
            // tags in the same text form.
            stmt.bindString(45, tagConverter.convertToDatabaseValue(tag));
        }
        stmt.bindLong(46, entity.getIsVerifyCode());
        stmt.bindLong(47, entity.getVideoVerifyStatus());
        stmt.bindLong(48, entity.getLoginStatus());

        List<UserInfo.MeetCityListBean> meetCityList = entity.getMeetCityList();
        if (meetCityList != null) {
            stmt.bindString(49, meetCityListConverter.convertToDatabaseValue(meetCityList));
        }
        stmt.bindLong(50, entity.getWealthLevel());
        stmt.bindLong(51, entity.getGrowthLevel());
        stmt.bindLong(52, entity.getInternal());
        // Last parameter, 53, mirroring the end of the other overload.
        stmt.bindLong(53, entity.getIsRobot());
    }

    /**
     * offset is the cursor column where this entity's columns begin, so the key is read from the
     * first of them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Boxes the primitive long into the Long key type AbstractDao expects.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(android.database.Cursor cursor, int offset) {
        // Builds a new entity by passing all 53 columns to the UserInfo constructor in ordinal
        // order, so that constructor's parameter order must match Properties. Text columns are
        // checked with isNull first so a stored NULL comes back as null; the two list columns
        // reach their converters only when non-null. Example: with offset 0, a row whose column 1
        // is NULL yields a null nickname, and column 35 comes back through getFloat as the wallet.
        UserInfo entity = new UserInfo( //
                cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
                cursor.getInt(offset + 2), // gender
                cursor.getInt(offset + 3), // age
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // blurAvatar
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // profession
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bust
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // meetCity
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // meetScene
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // meetCondition
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // signature
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // height
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // weight
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // longitude
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // latitude
                cursor.getInt(offset + 16), // verifyStatus
                cursor.getInt(offset + 17), // privacyStatus
                cursor.getInt(offset + 18), // photoLookCash
                cursor.getInt(offset + 19), // locationStatus
                cursor.getInt(offset + 20), // accountStatus
                cursor.getInt(offset + 21), // isVip
                cursor.getLong(offset + 22), // vipExpiredTime
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // vipExpiredText
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // loginLabel
                cursor.getInt(offset + 25), // isComplete
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // adorn
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // language
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // marriage
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // label
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // temperament
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // weixin
                cursor.getInt(offset + 32), // weixinStatus
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // qq
                cursor.getInt(offset + 34), // qqStatus
                cursor.getFloat(offset + 35), // wallet
                cursor.getInt(offset + 36), // virtualCurrency
                cursor.getInt(offset + 37), // isTempVip
                cursor.getInt(offset + 38), // isSetPasswd
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // account
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // loginCityNmae
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // registerTime
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // videoPath
                cursor.getInt(offset + 43), // accessType
                cursor.isNull(offset + 44) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 44)), // tag
                cursor.getInt(offset + 45), // isVerifyCode
                cursor.getInt(offset + 46), // videoVerifyStatus
                cursor.getInt(offset + 47), // loginStatus
                cursor.isNull(offset + 48) ? null : meetCityListConverter.convertToEntityProperty(cursor.getString(offset + 48)), // meetCityList
                cursor.getInt(offset + 49), // wealthLevel
                cursor.getInt(offset + 50), // growthLevel
                cursor.getInt(offset + 51), // internal
                cursor.getInt(offset + 52) // isRobot
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(android.database.Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, including uid, so an object
        // already held elsewhere takes on the stored state; it must read the same 53 columns in
        // the same order as the constructor form.
        entity.setUid(cursor.getLong(offset + 0));
        // A NULL text column sets the field to null, so any earlier value on the reused instance
        // is cleared rather than kept.
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.getInt(offset + 2));
        entity.setAge(cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBlurAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProfession(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBust(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMeetCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMeetScene(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMeetCondition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSignature(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHeight(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWeight(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLatitude(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVerifyStatus(cursor.getInt(offset + 16));
        entity.setPrivacyStatus(cursor.getInt(offset + 17));
        entity.setPhotoLookCash(cursor.getInt(offset + 18));
        entity.setLocationStatus(cursor.getInt(offset + 19));
        entity.setAccountStatus(cursor.getInt(offset + 20));
        entity.setIsVip(cursor.getInt(offset + 21));
        entity.setVipExpiredTime(cursor.getLong(offset + 22));
        entity.setVipExpiredText(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLoginLabel(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsComplete(cursor.getInt(offset + 25));
        entity.setAdorn(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLanguage(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setMarriage(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLabel(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTemperament(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setWeixin(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setWeixinStatus(cursor.getInt(offset + 32));
        entity.setQq(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setQqStatus(cursor.getInt(offset + 34));
        // The REAL column is read through getFloat to fit the entity's float field.
        entity.setWallet(cursor.getFloat(offset + 35));
        entity.setVirtualCurrency(cursor.getInt(offset + 36));
        entity.setIsTempVip(cursor.getInt(offset + 37));
        entity.setIsSetPasswd(cursor.getInt(offset + 38));
        entity.setAccount(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setLoginCityNmae(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setRegisterTime(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setVideoPath(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setAccessType(cursor.getInt(offset + 43));
        // The converter runs only for non-null text; a NULL tag column sets the field to null, not
        // to an empty list.
        entity.setTag(cursor.isNull(offset + 44) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 44)));
        entity.setIsVerifyCode(cursor.getInt(offset + 45));
        entity.setVideoVerifyStatus(cursor.getInt(offset + 46));
        entity.setLoginStatus(cursor.getInt(offset + 47));
        // Same rule for meetCityList: a NULL column gives a null field and the converter is not
        // called.
        entity.setMeetCityList(cursor.isNull(offset + 48) ? null : meetCityListConverter.convertToEntityProperty(cursor.getString(offset + 48)));
        entity.setWealthLevel(cursor.getInt(offset + 49));
        entity.setGrowthLevel(cursor.getInt(offset + 50));
        entity.setInternal(cursor.getInt(offset + 51));
        // Column 52, the last ordinal, closes the same order used by bindValues and createTable.
        entity.setIsRobot(cursor.getInt(offset + 52));
    }

    /**
     * After an insert AbstractDao passes the new SQLite rowid; because _id is INTEGER PRIMARY KEY
     * that rowid is the stored uid, so inserting an entity with uid 42 yields rowId 42 and setUid
     * writes 42 back.
     */
    @Override
    public final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setUid(rowId);
        // The returned value serves as the entity's key once the insert completes.
        return rowId;
    }

    /**
     * Returns the boxed uid, or null when given a null entity instead of throwing.
     */
    @Override
    public Long getKey(UserInfo entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /**
     * uid is a primitive long and so has no unset state to test; this override throws
     * UnsupportedOperationException on every call.
     */
    @Override
    public boolean hasKey(UserInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Reports to AbstractDao that UserInfo instances are mutable, which goes with the setters the
     * in-place readEntity uses.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
