/*
 * Holds one user's IM account and reaches it by two paths: a Parcel, whose constructor reuses the
 * four-argument constructor, and a YUN_INFO row, which YunInfoDao reads through the same
 * constructor or through the setters. uid is a primitive long, so it is never null and is 0 until
 * set.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NetEase IM account of a user (accid and login token), cached per uid in the YUN_INFO table
 * (YunInfoDao). The server does not send uid; the client sets it before saving.
 */
public class YunInfo implements Parcelable {
    public long uid;
    public String accid;
    public String neteaseToken;
    public String name;

    public static final Parcelable.Creator<YunInfo> CREATOR = new Parcelable.Creator<YunInfo>() {
        @Override
        public YunInfo createFromParcel(Parcel source) {
            return new YunInfo(source);
        }

        @Override
        public YunInfo[] newArray(int size) {
            return new YunInfo[size];
        }
    };

    public YunInfo() {
    }

    /**
     * Column order of YunInfoDao.
     */
    public YunInfo(long uid, String accid, String neteaseToken, String name) {
        this.uid = uid;
        this.accid = accid;
        this.neteaseToken = neteaseToken;
        this.name = name;
    }

    /**
     * Java evaluates arguments left to right, so the reads happen as long uid, then accid,
     * neteaseToken and name, which is the order writeToParcel writes them.
     */
    protected YunInfo(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(accid);
        dest.writeString(neteaseToken);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getUid() {
        return uid;
    }

    /**
     * YunInfoDao also calls this when it reads a row and after an insert, when it stores the new
     * row id here.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getNeteaseToken() {
        return neteaseToken;
    }

    public void setNeteaseToken(String neteaseToken) {
        this.neteaseToken = neteaseToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
