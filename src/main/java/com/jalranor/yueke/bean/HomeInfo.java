package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Relation of the current user to another one: distance, online, favourite and black-list state,
 * whether an appraisal is possible (0 may, 1 done, 2 never met) and whether the detail may be seen.
 */
public class HomeInfo implements Parcelable {
    public String distance;
    public int onlineStatus;
    public int favoriteStatus;
    public int blackStatus;
    public int appraiseStatus;
    public int showDetailStatus;

    public static final Parcelable.Creator<HomeInfo> CREATOR = new Parcelable.Creator<HomeInfo>() {
        @Override
        public HomeInfo createFromParcel(Parcel source) {
            return new HomeInfo(source);
        }

        @Override
        public HomeInfo[] newArray(int size) {
            return new HomeInfo[size];
        }
    };

    public HomeInfo() {
    }

    protected HomeInfo(Parcel in) {
        distance = in.readString();
        onlineStatus = in.readInt();
        favoriteStatus = in.readInt();
        blackStatus = in.readInt();
        appraiseStatus = in.readInt();
        showDetailStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(distance);
        dest.writeInt(onlineStatus);
        dest.writeInt(favoriteStatus);
        dest.writeInt(blackStatus);
        dest.writeInt(appraiseStatus);
        dest.writeInt(showDetailStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDistance() {
        return distance;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public int getAppraiseStatus() {
        return appraiseStatus;
    }

    public int getShowDetailStatus() {
        return showDetailStatus;
    }
}
