/*
 * Carries the callee's IM account id and profile between Android components as a Parcelable.
 * CREATOR rebuilds it through the Parcel constructor, which must read the two fields in the same
 * order writeToParcel writes them.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who is being called: the callee's IM account and profile.
 */
public class RequsetMicInfo implements Parcelable {
    public String accid;
    public UserInfo userInfo;

    public static final Parcelable.Creator<RequsetMicInfo> CREATOR = new Parcelable.Creator<RequsetMicInfo>() {
        @Override
        public RequsetMicInfo createFromParcel(Parcel source) {
            return new RequsetMicInfo(source);
        }

        @Override
        public RequsetMicInfo[] newArray(int size) {
            return new RequsetMicInfo[size];
        }
    };

    public RequsetMicInfo() {
    }

    /**
     * The read order is accid and then userInfo, matching writeToParcel; if only one side changed,
     * the fields would be read back from the wrong position.
     */
    protected RequsetMicInfo(Parcel in) {
        accid = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accid);
        dest.writeParcelable(userInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccid() {
        return accid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
