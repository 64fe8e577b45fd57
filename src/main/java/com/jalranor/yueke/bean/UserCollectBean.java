/*
 * Pairs a user id, held as a long, with an int favorite status; both have plain getters and
 * setters.
 */
package com.jalranor.yueke.bean;

public class UserCollectBean {

    public int favoriteStatus;
    public long uid;

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public long getUid() {
        return uid;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
