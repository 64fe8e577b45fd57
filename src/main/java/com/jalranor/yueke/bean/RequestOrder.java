package com.jalranor.yueke.bean;

/**
 * What is being paid for: type (4 album photo, ...), the VIP price key, the user concerned, the
 * photo and the amount.
 */
public class RequestOrder {
    public int type;
    public String key;
    public int buid;
    public int photoId;
    public float amount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getBuid() {
        return buid;
    }

    public void setBuid(int buid) {
        this.buid = buid;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
