/*
 * Holds a trade number and a pay string and moves them between Android components through a
 * Parcel, so writeToParcel and the Parcel constructor must agree on field order.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseOrder implements Parcelable {
    public String payStr;
    public String tradeNo;

    public ResponseOrder() {
    }

    public String getPayStr() {
        return this.payStr;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public void setPayStr(String str) {
        this.payStr = str;
    }

    public void setTradeNo(String str) {
        this.tradeNo = str;
    }

    /**
     * Writes tradeNo before payStr, and the Parcel constructor reads them back in that same order;
     * reordering only one side would swap the two values.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.tradeNo);
        parcel.writeString(this.payStr);
    }

    public ResponseOrder(Parcel parcel) {
        this.tradeNo = parcel.readString();
        this.payStr = parcel.readString();
    }

    public static final Creator<ResponseOrder> CREATOR = new Creator<ResponseOrder>() {

        public ResponseOrder createFromParcel(Parcel parcel) {
            return new ResponseOrder(parcel);
        }

        public ResponseOrder[] newArray(int i) {
            return new ResponseOrder[i];
        }
    };

    public int describeContents() {

        return 0;
    }


}
