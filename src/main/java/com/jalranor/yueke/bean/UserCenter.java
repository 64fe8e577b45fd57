/*
 * Bundles a UserInfo, a photo list, two view counts, a list of avatar strings and a list of
 * Contacts title and content pairs. It makes the whole graph Parcelable so it can pass between
 * Android components. writeToParcel and the Parcel constructor must handle the six fields in the
 * same order, with matching write and read calls. The nested UserInfo, PhotoInfo and Contacts
 * objects are written through their own Parcelable code.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserCenter implements Parcelable {

    public int historyLookNum;
    public UserInfo userInfo;
    public int firePhotoLookNum;
    public List<PhotoInfo> photoList;
    public List<String> historyLookAvatar;
    public List<Contacts> list;

    public int getFirePhotoLookNum() {
        return firePhotoLookNum;
    }

    public List<String> getHistoryLookAvatar() {
        return historyLookAvatar;
    }

    public int getHistoryLookNum() {
        return historyLookNum;
    }

    public List<Contacts> getList() {
        return list;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setFirePhotoLookNum(int firePhotoLookNum) {
        this.firePhotoLookNum = firePhotoLookNum;
    }

    public void setHistoryLookAvatar(List<String> historyLookAvatar) {
        this.historyLookAvatar = historyLookAvatar;
    }

    public void setHistoryLookNum(int historyLookNum) {
        this.historyLookNum = historyLookNum;
    }

    public void setList(List<Contacts> list) {
        this.list = list;
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * A title and content pair held in the list field; it is Parcelable itself so that
     * writeTypedList can flatten each entry.
     */
    public static class Contacts implements Parcelable{

        public String content;
        public String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Title is written before content, matching the read order in Contacts(Parcel).
            dest.writeString(this.title);
            dest.writeString(this.content);
        }

        public Contacts() {
        }

        public Contacts(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<Contacts> CREATOR = new Parcelable.Creator<Contacts>() {
            @Override
            public Contacts createFromParcel(Parcel source) {
                return new Contacts(source);
            }

            @Override
            public Contacts[] newArray(int size) {
                return new Contacts[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes userInfo, photoList, firePhotoLookNum, historyLookNum, historyLookAvatar and list
        // in that order, and the constructor reads them in exactly this order. A new field must go
        // into both places at the same position.
        dest.writeParcelable(this.userInfo, flags);
        // For a null list, writeTypedList writes a length of -1 and createTypedArrayList returns
        // null, so a null list stays null after the round trip.
        dest.writeTypedList(this.photoList);
        dest.writeInt(this.firePhotoLookNum);
        dest.writeInt(this.historyLookNum);
        dest.writeStringList(this.historyLookAvatar);
        dest.writeTypedList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserCenter() {
    }

    public UserCenter(Parcel in) {
        // Passes UserInfo's class loader so readParcelable can find the concrete class while
        // unmarshalling.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.photoList = in.createTypedArrayList(PhotoInfo.CREATOR);
        // Reads firePhotoLookNum before historyLookNum to mirror writeToParcel, even though the
        // fields are declared in the other order.
        this.firePhotoLookNum = in.readInt();
        this.historyLookNum = in.readInt();
        this.historyLookAvatar = in.createStringArrayList();
        this.list = in.createTypedArrayList(Contacts.CREATOR);
    }

    public static final Parcelable.Creator<UserCenter> CREATOR = new Parcelable.Creator<UserCenter>() {
        @Override
        public UserCenter createFromParcel(Parcel source) {
            return new UserCenter(source);
        }

        @Override
        public UserCenter[] newArray(int size) {
            return new UserCenter[size];
        }
    };
}
