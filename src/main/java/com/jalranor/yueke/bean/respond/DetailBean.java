/*
 * Gathers user, home, look, contact, mic, appraisal, payment, photo and related values into one
 * object that Android can flatten into a Parcel and rebuild. writeToParcel writes the fields in a
 * fixed sequence, and the Parcel constructor reads them back in that same sequence. The nested
 * MicDataInfoBean, PaymentInfoBean (with its AlbumBean, PhotoBean and ContactBean) and
 * ContactInfoBean repeat this pattern one level down and travel inside the outer parcel as nested
 * Parcelables. Each class's CREATOR passes the Parcel to that class's Parcel constructor. Public
 * fields and matching accessors give two routes to the same values.
 */
package com.jalranor.yueke.bean.respond;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalranor.yueke.bean.HomeInfo;
import com.jalranor.yueke.bean.LookInfo;
import com.jalranor.yueke.bean.MicDetail;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.YunInfo;

import java.util.HashMap;
import java.util.List;

public class DetailBean implements Parcelable {

    public UserInfo userInfo;
    public LookInfo lookInfo;
    /**
     * This is the nested ContactInfoBean holding the weixin and qq strings. It is a different type
     * from PaymentInfoBean.ContactBean, which holds type and fee values under paymentInfo.contact.
     */
    public ContactInfoBean contactInfo;
    public HomeInfo homeInfo;
    /**
     * micInfo is a MicDetail, while micDataInfo is the nested MicDataInfoBean defined below. They
     * are parcelled as two separate values.
     */
    public MicDetail micInfo;
    public MicDataInfoBean micDataInfo;
    /**
     * Declared as HashMap rather than Map so it can go to writeSerializable and come back with a
     * HashMap cast. Values are boxed Integers, so get on a missing key returns null, not 0.
     */
    public HashMap<String,Integer> appraiseInfo;
    public PaymentInfoBean paymentInfo;
    public YunInfo yunInfo;
    public List<PhotoInfo> photoList;
    public String url;

    /**
     * Android finds this public static field by the exact name CREATOR. createFromParcel leaves
     * all field reading to DetailBean(Parcel), and newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Parcelable.Creator<DetailBean> CREATOR = new Parcelable.Creator<DetailBean>() {
        @Override
        public DetailBean createFromParcel(Parcel source) {
            return new DetailBean(source);
        }

        @Override
        public DetailBean[] newArray(int size) {
            return new DetailBean[size];
        }
    };

    /**
     * Declaring DetailBean(Parcel) removes the implicit no-argument constructor. This one keeps
     * new DetailBean() available for code that fills the fields itself.
     */
    public DetailBean() {
    }

    public HashMap<String,Integer> getAppraiseInfo() {
        return appraiseInfo;
    }

    public ContactInfoBean getContactInfo() {
        return contactInfo;
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public LookInfo getLookInfo() {
        return lookInfo;
    }

    public MicDataInfoBean getMicDataInfo() {
        return micDataInfo;
    }

    public MicDetail getMicInfo() {
        return micInfo;
    }

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public String getUrl() {
        return url;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public void setAppraiseInfo(HashMap<String,Integer> appraiseInfo) {
        this.appraiseInfo = appraiseInfo;
    }

    public void setContactInfo(ContactInfoBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public void setLookInfo(LookInfo lookInfo) {
        this.lookInfo = lookInfo;
    }

    public void setMicDataInfo(MicDataInfoBean micDataInfo) {
        this.micDataInfo = micDataInfo;
    }

    public void setMicInfo(MicDetail micInfo) {
        this.micInfo = micInfo;
    }

    public void setPaymentInfo(PaymentInfoBean paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }

    /**
     * Returns 0 to report that the flattened form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in an order that differs from the declaration order: homeInfo comes
     * second and contactInfo fourth. A Parcel stores no field names, so DetailBean(Parcel) must
     * read in exactly this order. Adding, dropping or moving one write without the matching read
     * puts every later read out of step, so a field gets another field's data or the read fails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents and passes flags on
        // to that object's own writeToParcel. A null field is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.homeInfo, flags);
        dest.writeParcelable(this.lookInfo, flags);
        dest.writeParcelable(this.contactInfo, flags);
        // The map goes through Java serialization rather than the Parcelable path. Its String keys
        // and Integer values are both Serializable.
        dest.writeSerializable((HashMap<String,Integer>)this.appraiseInfo);
        dest.writeParcelable(this.paymentInfo, flags);
        dest.writeParcelable(this.micInfo, flags);
        dest.writeParcelable(this.micDataInfo, flags);
        // writeTypedList writes a length and then each element's contents, with no per-element
        // class name. The reader therefore rebuilds plain PhotoInfo objects through
        // PhotoInfo.CREATOR. A null list is written as length -1.
        dest.writeTypedList(this.photoList);
        dest.writeParcelable(this.yunInfo, flags);
        // url is the last value written. A field added after it must also be read last in
        // DetailBean(Parcel).
        dest.writeString(this.url);
    }

    /**
     * Reads in the same order writeToParcel wrote. Each readParcelable gets the expected class's
     * loader so that the class name stored in the parcel can be resolved to an app class.
     */
    public DetailBean(Parcel in) {
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.homeInfo = in.readParcelable(HomeInfo.class.getClassLoader());
        this.lookInfo = in.readParcelable(LookInfo.class.getClassLoader());
        this.contactInfo = in.readParcelable(ContactInfoBean.class.getClassLoader());
        // The cast is unchecked for the generic types. At runtime only the HashMap itself is
        // checked, so key and value types are taken as they were written.
        this.appraiseInfo = (HashMap<String, Integer>)in.readSerializable();
        this.paymentInfo = in.readParcelable(PaymentInfoBean.class.getClassLoader());
        this.micInfo = in.readParcelable(MicDetail.class.getClassLoader());
        this.micDataInfo = in.readParcelable(MicDataInfoBean.class.getClassLoader());
        // Needs PhotoInfo.CREATOR because no element class names were stored. A list written as
        // null comes back as null, and an empty list comes back as an empty ArrayList.
        this.photoList = in.createTypedArrayList(PhotoInfo.CREATOR);
        this.yunInfo = in.readParcelable(YunInfo.class.getClassLoader());
        this.url = in.readString();
    }


    /**
     * Groups five int totals, the String fields score and connectionRate, and a float avgScore.
     * DetailBean carries it as one nested Parcelable in its micDataInfo slot.
     */
    public static class MicDataInfoBean implements  Parcelable{

        public int totalStar;
        public int totalConnect;
        public int totalEven;
        public int totalComment;
        public int totalNoComment;
        /**
         * score and connectionRate are Strings while avgScore is a float. The first two are only
         * carried as text here and no arithmetic is done on them.
         */
        public String score;
        public String connectionRate;
        public float avgScore;

        public static final Parcelable.Creator<MicDataInfoBean> CREATOR = new Parcelable.Creator<MicDataInfoBean>() {
            @Override
            public MicDataInfoBean createFromParcel(Parcel source) {
                return new MicDataInfoBean(source);
            }

            @Override
            public MicDataInfoBean[] newArray(int size) {
                return new MicDataInfoBean[size];
            }
        };

        public MicDataInfoBean() {
        }

        public float getAvgScore() {
            return avgScore;
        }

        public String getConnectionRate() {
            return connectionRate;
        }

        public String getScore() {
            return score;
        }

        public int getTotalComment() {
            return totalComment;
        }

        public int getTotalConnect() {
            return totalConnect;
        }

        public int getTotalEven() {
            return totalEven;
        }

        public int getTotalNoComment() {
            return totalNoComment;
        }

        public int getTotalStar() {
            return totalStar;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public void setConnectionRate(String connectionRate) {
            this.connectionRate = connectionRate;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTotalComment(int totalComment) {
            this.totalComment = totalComment;
        }

        public void setTotalConnect(int totalConnect) {
            this.totalConnect = totalConnect;
        }

        public void setTotalEven(int totalEven) {
            this.totalEven = totalEven;
        }

        public void setTotalNoComment(int totalNoComment) {
            this.totalNoComment = totalNoComment;
        }

        public void setTotalStar(int totalStar) {
            this.totalStar = totalStar;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.totalStar);
            dest.writeInt(this.totalConnect);
            dest.writeInt(this.totalEven);
            dest.writeInt(this.totalComment);
            dest.writeInt(this.totalNoComment);
            dest.writeString(this.score);
            dest.writeString(this.connectionRate);
            dest.writeFloat(this.avgScore);
        }

        /**
         * readInt and readFloat restore the exact bits that were written, and a null score or
         * connectionRate comes back as null.
         */
        public MicDataInfoBean(Parcel in) {
            this.totalStar = in.readInt();
            this.totalConnect = in.readInt();
            this.totalEven = in.readInt();
            this.totalComment = in.readInt();
            this.totalNoComment = in.readInt();
            this.score = in.readString();
            this.connectionRate = in.readString();
            this.avgScore = in.readFloat();
        }
    }

    /**
     * Groups three price entries, album, photo and contact. Each has the same type, fee and
     * coinFee fields but is its own class with its own CREATOR. The accessors appear above the
     * fields they use, which Java allows.
     */
    public static class PaymentInfoBean implements  Parcelable{

        public AlbumBean getAlbum() {
            return album;
        }

        public ContactBean getContact() {
            return contact;
        }

        public PhotoBean getPhoto() {
            return photo;
        }

        public void setAlbum(AlbumBean album) {
            this.album = album;
        }

        public void setContact(ContactBean contact) {
            this.contact = contact;
        }

        public void setPhoto(PhotoBean photo) {
            this.photo = photo;
        }

        public AlbumBean album;
        public PhotoBean photo;
        public ContactBean contact;

        public static final Parcelable.Creator<PaymentInfoBean> CREATOR = new Parcelable.Creator<PaymentInfoBean>() {
            @Override
            public PaymentInfoBean createFromParcel(Parcel source) {
                return new PaymentInfoBean(source);
            }

            @Override
            public PaymentInfoBean[] newArray(int size) {
                return new PaymentInfoBean[size];
            }
        };

        public PaymentInfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes album, photo and contact in that order, each with its class name, so the
         * constructor below must read them in the same order. A null entry round-trips as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.album, flags);
            dest.writeParcelable(this.photo, flags);
            dest.writeParcelable(this.contact, flags);
        }

        /**
         * Each read uses the loader of the nested class expected in that slot, so the stored class
         * name can be resolved.
         */
        public PaymentInfoBean(Parcel in) {
            this.album = in.readParcelable(AlbumBean.class.getClassLoader());
            this.photo = in.readParcelable(PhotoBean.class.getClassLoader());
            this.contact = in.readParcelable(ContactBean.class.getClassLoader());
        }

        /**
         * One price entry made of an int type, a float fee and an int coinFee, parcelled as int,
         * float, int.
         */
        public static class AlbumBean implements Parcelable{

            public int type;
            /**
             * fee is a float, so a decimal such as 0.1 is stored as the nearest binary value, and
             * parcelling keeps that value rather than the decimal text. coinFee is a whole int.
             */
            public float fee;
            public int coinFee;


            public static final Parcelable.Creator<AlbumBean> CREATOR = new Parcelable.Creator<AlbumBean>() {
                @Override
                public AlbumBean createFromParcel(Parcel source) {
                    return new AlbumBean(source);
                }

                @Override
                public AlbumBean[] newArray(int size) {
                    return new AlbumBean[size];
                }
            };

            public AlbumBean() {
            }

            public int getCoinFee() {
                return coinFee;
            }

            public float getFee() {
                return fee;
            }

            public int getType() {
                return type;
            }

            public void setCoinFee(int coinFee) {
                this.coinFee = coinFee;
            }

            public void setFee(float fee) {
                this.fee = fee;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The int, float, int order must match AlbumBean(Parcel). writeFloat keeps all 32
             * bits, so fee comes back bit for bit.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.type);
                dest.writeFloat(this.fee);
                dest.writeInt(this.coinFee);
            }

            public AlbumBean(Parcel in) {
                this.type = in.readInt();
                this.fee = in.readFloat();
                this.coinFee = in.readInt();
            }
        }

        /**
         * Has the same fields and parcel layout as AlbumBean but is a separate class, giving the
         * photo entry its own CREATOR and type.
         */
        public static class PhotoBean implements Parcelable{

            public int type;
            public float fee;
            public int coinFee;

            public static final Parcelable.Creator<PhotoBean> CREATOR = new Parcelable.Creator<PhotoBean>() {
                @Override
                public PhotoBean createFromParcel(Parcel source) {
                    return new PhotoBean(source);
                }

                @Override
                public PhotoBean[] newArray(int size) {
                    return new PhotoBean[size];
                }
            };

            public PhotoBean() {
            }

            public int getCoinFee() {
                return coinFee;
            }

            public float getFee() {
                return fee;
            }

            public int getType() {
                return type;
            }

            public void setCoinFee(int coinFee) {
                this.coinFee = coinFee;
            }

            public void setFee(float fee) {
                this.fee = fee;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The int, float, int order must match PhotoBean(Parcel) below.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.type);
                dest.writeFloat(this.fee);
                dest.writeInt(this.coinFee);
            }

            public PhotoBean(Parcel in) {
                this.type = in.readInt();
                this.fee = in.readFloat();
                this.coinFee = in.readInt();
            }
        }

        /**
         * Has the same fields and int, float, int parcel layout as AlbumBean and PhotoBean, as a
         * separate type for the contact price entry.
         */
        public static class ContactBean implements  Parcelable{

            public int type;
            public float fee;
            public int coinFee;

            public static final Parcelable.Creator<ContactBean> CREATOR = new Parcelable.Creator<ContactBean>() {
                @Override
                public ContactBean createFromParcel(Parcel source) {
                    return new ContactBean(source);
                }

                @Override
                public ContactBean[] newArray(int size) {
                    return new ContactBean[size];
                }
            };

            public ContactBean() {
            }

            public int getCoinFee() {
                return coinFee;
            }

            public float getFee() {
                return fee;
            }

            public int getType() {
                return type;
            }

            public void setCoinFee(int coinFee) {
                this.coinFee = coinFee;
            }

            public void setFee(float fee) {
                this.fee = fee;
            }

            public void setType(int type) {
                this.type = type;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The order must match ContactBean(Parcel). Because type and coinFee are both ints,
             * swapping their positions would not fail but would exchange their values.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.type);
                dest.writeFloat(this.fee);
                dest.writeInt(this.coinFee);
            }

            public ContactBean(Parcel in) {
                this.type = in.readInt();
                this.fee = in.readFloat();
                this.coinFee = in.readInt();
            }
        }
    }

    /**
     * Holds two contact strings, weixin and qq, parcelled in that order.
     */
    public static class ContactInfoBean implements Parcelable{

        public String weixin;
        public String qq;

        public static final Parcelable.Creator<ContactInfoBean> CREATOR = new Parcelable.Creator<ContactInfoBean>() {
            @Override
            public ContactInfoBean createFromParcel(Parcel source) {
                return new ContactInfoBean(source);
            }

            @Override
            public ContactInfoBean[] newArray(int size) {
                return new ContactInfoBean[size];
            }
        };

        public ContactInfoBean() {
        }

        public String getQq() {
            return qq;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Both values are Strings, so reading them in the wrong order would not fail. weixin would
         * silently get the qq value, and qq the weixin value. A null string is written as a null
         * marker and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.weixin);
            dest.writeString(this.qq);
        }

        public ContactInfoBean(Parcel in) {
            this.weixin = in.readString();
            this.qq = in.readString();
        }
    }

}
