/*
 * Describes one gift: an int icon value, a name, a price and a quantity, with plain accessors. It
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftBean implements Parcelable  {
    /**
     * 图标
     */
    public int url;
    /**
     * 礼物名称
     */
    public String giftName;
    /**
     * 礼物价格
     */
    public int price;

    /**
     * 礼物数量
     */
    public int num;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getUrl() {
        return url;
    }

    public void setUrl(int url) {
        this.url = url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order url, giftName, price, num. The Parcel constructor reads them
     * in the same order, so adding or moving a field means changing both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.url);
        dest.writeString(this.giftName);
        dest.writeInt(this.price);
        dest.writeInt(this.num);
    }

    public GiftBean() {
    }

    public GiftBean(Parcel in) {
        this.url = in.readInt();
        this.giftName = in.readString();
        this.price = in.readInt();
        this.num = in.readInt();
    }

    /**
     * Found by name during unparceling. It builds beans through the Parcel constructor and makes
     * arrays of nulls for newArray.
     */
    public static final Parcelable.Creator<GiftBean> CREATOR = new Parcelable.Creator<GiftBean>() {
        @Override
        public GiftBean createFromParcel(Parcel source) {return new GiftBean(source);}

        @Override
        public GiftBean[] newArray(int size) {return new GiftBean[size];}
    };
}
