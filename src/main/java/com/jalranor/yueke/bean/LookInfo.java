/*
 * Carries five integer counters and flags of the view quota, parcelled so a detail page can
 * receive it from another screen. Reading and writing both go field by field in declaration order.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile-view quota of the current user on a detail page. The "Satus" spelling is the server's.
 */
public class LookInfo implements Parcelable {
    public int lookCount;
    public int useLookCount;
    public int accountStatus;
    public int albumUseShowSatus;
    public int contactShowSatus;

    /**
     * Looked up by name when a LookInfo is read back from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<LookInfo> CREATOR = new Parcelable.Creator<LookInfo>() {
        @Override
        public LookInfo createFromParcel(Parcel source) {
            return new LookInfo(source);
        }

        @Override
        public LookInfo[] newArray(int size) {
            return new LookInfo[size];
        }
    };

    public LookInfo() {
    }

    /**
     * Five readInt calls in the order lookCount, useLookCount, accountStatus, albumUseShowSatus,
     * contactShowSatus. They must mirror writeToParcel exactly, because a Parcel stores no field
     * names.
     */
    protected LookInfo(Parcel in) {
        lookCount = in.readInt();
        useLookCount = in.readInt();
        accountStatus = in.readInt();
        albumUseShowSatus = in.readInt();
        contactShowSatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lookCount);
        dest.writeInt(useLookCount);
        dest.writeInt(accountStatus);
        dest.writeInt(albumUseShowSatus);
        dest.writeInt(contactShowSatus);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getLookCount() {
        return lookCount;
    }

    public int getUseLookCount() {
        return useLookCount;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public int getAlbumUseShowSatus() {
        return albumUseShowSatus;
    }

    public int getContactShowSatus() {
        return contactShowSatus;
    }
}
