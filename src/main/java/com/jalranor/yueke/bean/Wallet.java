/*
 * Wallet and its three nested types each flatten into a Parcel in a fixed field order and rebuild
 * from it through their CREATOR, which calls a protected Parcel constructor reading the same order
 * back. Wallet nests a Rate, an Alipay and a list of Detail, and writes each through the nested
 * type's own writeToParcel, so one Parcel carries the whole tree. No method computes anything: the
 * types only carry what the server sent and give it back through getters.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The wallet screen: withdrawable cash and coins, the withdrawal rates, the bound Alipay account
 * and the list of wallet events. Passed to the withdraw screen as a Parcelable.
 */
public class Wallet implements Parcelable {
    public float useWalletAmount;
    public int useSenlinAmount;
    public Rate rate;
    public Alipay alipay;
    public List<Detail> details;

    /**
     * Android finds this field by name when it unparcels a Wallet; it only delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Wallet> CREATOR = new Parcelable.Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel source) {
            return new Wallet(source);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

    public Wallet() {
    }

    /**
     * The reads must match writeToParcel step for step: float, int, Rate, Alipay, then the Detail
     * list. Adding a field means adding it at the same position on both sides.
     */
    protected Wallet(Parcel in) {
        useWalletAmount = in.readFloat();
        useSenlinAmount = in.readInt();
        // readParcelable uses the nested class's loader to find its CREATOR; a null written by
        // writeParcelable comes back as null, so rate and alipay can be null after the round trip.
        rate = in.readParcelable(Rate.class.getClassLoader());
        alipay = in.readParcelable(Alipay.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList below; a null list is written as a null
        // marker and read back as null, not as an empty list.
        details = in.createTypedArrayList(Detail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(useWalletAmount);
        dest.writeInt(useSenlinAmount);
        dest.writeParcelable(rate, flags);
        dest.writeParcelable(alipay, flags);
        // writeTypedList writes each Detail without its class name, which is why the reader has to
        // pass Detail.CREATOR explicitly.
        dest.writeTypedList(details);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor; the nested types do the same.
        return 0;
    }

    public float getUseWalletAmount() {
        return useWalletAmount;
    }

    public int getUseSenlinAmount() {
        return useSenlinAmount;
    }

    public Rate getRate() {
        return rate;
    }

    public Alipay getAlipay() {
        return alipay;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * Withdrawal rules: the fewest coins per withdrawal, the cash fee rate for women and men and
     * how many coins make one yuan.
     */
    public static class Rate implements Parcelable {
        public int senlinbiWallet;
        public float lady;
        public float men;
        public float senlinbi;

        public static final Parcelable.Creator<Rate> CREATOR = new Parcelable.Creator<Rate>() {
            @Override
            public Rate createFromParcel(Parcel source) {
                return new Rate(source);
            }

            @Override
            public Rate[] newArray(int size) {
                return new Rate[size];
            }
        };

        public Rate() {
        }

        /**
         * Order is one int and three floats: senlinbiWallet, lady, men, senlinbi, the same as in
         * writeToParcel.
         */
        protected Rate(Parcel in) {
            senlinbiWallet = in.readInt();
            lady = in.readFloat();
            men = in.readFloat();
            senlinbi = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in constructor order; changing the order here without the Parcel constructor
            // would swap the two fee rates or the coin rate.
            dest.writeInt(senlinbiWallet);
            dest.writeFloat(lady);
            dest.writeFloat(men);
            dest.writeFloat(senlinbi);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getSenlinbiWallet() {
            return senlinbiWallet;
        }

        public float getLady() {
            return lady;
        }

        public float getMen() {
            return men;
        }

        public float getSenlinbi() {
            return senlinbi;
        }
    }

    /**
     * The Alipay account withdrawals go to.
     */
    public static class Alipay implements Parcelable {
        public String account;
        public String fullName;

        public static final Parcelable.Creator<Alipay> CREATOR = new Parcelable.Creator<Alipay>() {
            @Override
            public Alipay createFromParcel(Parcel source) {
                return new Alipay(source);
            }

            @Override
            public Alipay[] newArray(int size) {
                return new Alipay[size];
            }
        };

        public Alipay() {
        }

        /**
         * Two strings, account then fullName, matching writeToParcel.
         */
        protected Alipay(Parcel in) {
            account = in.readString();
            fullName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(account);
            dest.writeString(fullName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAccount() {
            return account;
        }

        /**
         * Alipay is the only nested type with setters, so its account and name can be changed
         * after it has been built or unparcelled.
         */
        public void setAccount(String account) {
            this.account = account;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }

    /**
     * One wallet event: who, what (title with colour markup), when and the signed amount.
     */
    public static class Detail implements Parcelable {
        public String avatar;
        public String title;
        public String createTime;
        public String amount;

        public static final Parcelable.Creator<Detail> CREATOR = new Parcelable.Creator<Detail>() {
            @Override
            public Detail createFromParcel(Parcel source) {
                return new Detail(source);
            }

            @Override
            public Detail[] newArray(int size) {
                return new Detail[size];
            }
        };

        public Detail() {
        }

        /**
         * Four strings in the order avatar, title, createTime, amount. amount stays a String, so
         * its sign and formatting arrive exactly as sent and are not parsed here.
         */
        protected Detail(Parcel in) {
            avatar = in.readString();
            title = in.readString();
            createTime = in.readString();
            amount = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(avatar);
            dest.writeString(title);
            dest.writeString(createTime);
            dest.writeString(amount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }
    }
}
