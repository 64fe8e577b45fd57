/*
 * Plain entity for one album item, used on two paths. PhotoInfoDao builds it through the
 * twelve-argument constructor and refreshes it through the setters, while screens pass it along as
 * a parcel. The constructor, the Parcel constructor, writeToParcel and the DAO's column list all
 * use the same field order, from photoId to reviewStatus, so any new field has to go in at the
 * same position in each. photoId is the one long; the four address fields are strings and the
 * other seven fields are ints.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album photo or video of a user, cached in the PHOTO_INFO table (PhotoInfoDao) and passed
 * between screens as a Parcelable. The full address is host + url; the publish screens mark their
 * add tile with the host "add".
 */
public class PhotoInfo implements Parcelable {
    /**
     * Primary key of the PHOTO_INFO row. The DAO overwrites it with the SQLite row id after an
     * insert.
     */
    public long photoId;
    public String url;
    public String host;
    public String imgNarrowUrl;
    public String imgBlurUrl;
    public int type;// 0 普通 1 红包
    public int fire;// 阅后即焚
    public int isHead;
    public int isShow;
    public int isLook;
    public int mySelf;
    public int reviewStatus;

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public PhotoInfo() {
    }

    /**
     * Column order of PhotoInfoDao.
     */
    public PhotoInfo(long photoId, String url, String host, String imgNarrowUrl, String imgBlurUrl, int type,
                     int fire, int isHead, int isShow, int isLook, int mySelf, int reviewStatus) {
        this.photoId = photoId;
        this.url = url;
        this.host = host;
        this.imgNarrowUrl = imgNarrowUrl;
        this.imgBlurUrl = imgBlurUrl;
        this.type = type;
        this.fire = fire;
        this.isHead = isHead;
        this.isShow = isShow;
        this.isLook = isLook;
        this.mySelf = mySelf;
        this.reviewStatus = reviewStatus;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected PhotoInfo(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen in the listed order: one
        // long, four strings, then seven ints. That order must match writeToParcel line for line.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in constructor order. A Parcel keeps no field names, so moving one line shifts
        // every later value when it is read back.
        dest.writeLong(photoId);
        dest.writeString(url);
        dest.writeString(host);
        dest.writeString(imgNarrowUrl);
        dest.writeString(imgBlurUrl);
        dest.writeInt(type);
        dest.writeInt(fire);
        dest.writeInt(isHead);
        dest.writeInt(isShow);
        dest.writeInt(isLook);
        dest.writeInt(mySelf);
        dest.writeInt(reviewStatus);
    }

    /**
     * No field holds a file descriptor, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getPhotoId() {
        return photoId;
    }

    /**
     * Setters like this one are how the DAO refills an existing object and how
     * updateKeyAfterInsert stores the new key.
     */
    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getImgNarrowUrl() {
        return imgNarrowUrl;
    }

    public void setImgNarrowUrl(String imgNarrowUrl) {
        this.imgNarrowUrl = imgNarrowUrl;
    }

    public String getImgBlurUrl() {
        return imgBlurUrl;
    }

    public void setImgBlurUrl(String imgBlurUrl) {
        this.imgBlurUrl = imgBlurUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public int getIsHead() {
        return isHead;
    }

    public void setIsHead(int isHead) {
        this.isHead = isHead;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    public int getMySelf() {
        return mySelf;
    }

    public void setMySelf(int mySelf) {
        this.mySelf = mySelf;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }
}
