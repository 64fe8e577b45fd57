/*
 * Holds one liker of a plaza post (id, avatar, nickname, gender) so it can cross Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user who liked a plaza post.
 */
public class LikeListBean implements Parcelable {
    public int uid;
    public String avatar;
    public String nickname;
    public int gender;

    /**
     * Android finds this static field by the name CREATOR when unparcelling; createFromParcel
     * hands the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<LikeListBean> CREATOR = new Parcelable.Creator<LikeListBean>() {
        @Override
        public LikeListBean createFromParcel(Parcel source) {
            return new LikeListBean(source);
        }

        @Override
        public LikeListBean[] newArray(int size) {
            return new LikeListBean[size];
        }
    };

    public LikeListBean() {
    }

    /**
     * Reads int, string, string, int. A field added here but not at the same spot in writeToParcel
     * shifts every later read.
     */
    protected LikeListBean(Parcel in) {
        uid = in.readInt();
        avatar = in.readString();
        nickname = in.readString();
        gender = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeInt(gender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }
}
