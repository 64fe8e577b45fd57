/*
 * Holds one user's profile as public fields with matching getters and setters. It moves between
 * Android components through Parcelable, and its two list fields can be stored as text through two
 * greenDAO converters. A Parcel carries no field names, so writeToParcel and the UserInfo(Parcel)
 * constructor must handle the same fields in the same order, with the same type of call for each.
 * The nested MeetCityListBean parcels its own two strings, and its CREATOR is what the outer
 * Parcel constructor uses to rebuild meetCityList. TagConverter and MeetCityConverter turn the tag
 * list and the city list into JSON text with Gson and parse them back.
 */
package com.jalranor.yueke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Each field is public and also has accessors, so callers may use either. Adding a field means
 * adding a write in writeToParcel and a read in the Parcel constructor, both at the same position,
 * and a parameter in the all-fields constructor if it is meant to stay complete.
 */
public class UserInfo implements Parcelable {
    /**
     * A long written with writeLong and read with readLong. Pairing it with an int call on either
     * side would shift every later value in the Parcel.
     */
    public long uid;
    public String nickname;//	string	名字
    public int gender;//	int	性别
    public int age;//	int	年龄
    public String avatar;//	string	头像
    public String blurAvatar;//	string	模糊头像
    public String profession;//	string	职业
    public String bust;//	string	声音
    public String meetCity;//	String	常住城市
    public String meetScene;
    public String meetCondition;
    public String signature;//	string	个性签名
    public String height;//	string	身高
    public String weight;//	string	体重
    /**
     * Coordinates are kept as strings, not numbers. The setters accept any text, so code that does
     * arithmetic on them has to parse them first and handle values that do not parse.
     */
    public String longitude;//	string	经度
    public String latitude;//	string	纬度
    public int verifyStatus;//	int	认证
    public int privacyStatus;//	int	隐私设置
    public int photoLookCash;//	int	查看照片钻石
    public int locationStatus;//	int	定位设置
    public int accountStatus;//	int	账号状态
    public int isVip;//	int	VIP
    /**
     * Parcelled as a long, like uid. It is the only other 8-byte slot in the Parcel layout.
     */
    public long vipExpiredTime;//	long	会员到期时间
    public String vipExpiredText;
    public String loginLabel;//	string	最近在线时间标签
    public int isComplete;//	int	是否完善资料
    public String adorn;
    public String language;
    public String marriage;
    public String label;
    public String temperament;
    public String weixin;
    public int weixinStatus;
    public String qq;
    public int qqStatus;
    /**
     * The only float field, paired with writeFloat and readFloat. Being a float, values with many
     * decimal digits are held only approximately, for example 0.1f is not exactly one tenth.
     */
    public float wallet;
    public int virtualCurrency;
    public int isTempVip;
    public int isSetPasswd;
    public String account;
    public String loginCityNmae;
    public String registerTime;
    public String videoPath;
    public int accessType;
    /**
     * May be null. writeStringList and createStringArrayList carry a null list back as null and an
     * empty list back as an empty list.
     */
    public List<String> tag;
    public int isVerifyCode;
    public int videoVerifyStatus;
    public int loginStatus;
    /**
     * Parcelled as a typed list whose elements are rebuilt through MeetCityListBean.CREATOR. A
     * null list comes back as null.
     */
    public List<MeetCityListBean> meetCityList;
    public int wealthLevel;
    public int growthLevel;
    public int internal;
    public int isRobot;// 是否机器人

    /**
     * greenDAO converter that stores the tag list as one JSON array string and parses it back. For
     * example, a list holding "a" and "b" becomes the text ["a","b"]. Each call builds its own
     * Gson, so no state is kept between calls.
     */
    public static class TagConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the full generic type List<String> at
            // runtime, which List.class alone would lose to erasure.
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson returns null when databaseValue is null. Malformed JSON makes Gson throw
            // JsonSyntaxException, which is not caught here.
            return gson.fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            // Passing listType makes Gson pick its serializer from the declared list type rather
            // than from the runtime class of the list.
            return gson.toJson(entityProperty,listType);
        }
    }
    /**
     * Same JSON round trip as TagConverter, but for the city list. Each MeetCityListBean becomes
     * an object keyed by its field names, so one city with id "1" and name "X" gives
     * [{"cityId":"1","cityName":"X"}]. The static CREATOR is left out because Gson skips static
     * fields by default.
     */
    public static class MeetCityConverter implements PropertyConverter<List<MeetCityListBean>, String> {
        @Override
        public List<MeetCityListBean> convertToEntityProperty(String databaseValue) {
            // Without this generic type, Gson would build each element as a map, not a
            // MeetCityListBean, and reading an element as MeetCityListBean would then fail with a
            // ClassCastException.
            Type listType = new TypeToken<List<MeetCityListBean>>() {
            }.getType();
            Gson gson = new Gson();
            // Returns null for a null databaseValue. Malformed text throws JsonSyntaxException to
            // the caller.
            return gson.fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<MeetCityListBean> entityProperty) {
            Type listType = new TypeToken<List<MeetCityListBean>>() {
            }.getType();
            Gson gson = new Gson();
            // Serializes each element's cityId and cityName through the element type carried by
            // listType.
            return gson.toJson(entityProperty,listType);
        }
    }

    public String getMeetCity() {
        return meetCity;
    }

    public void setMeetCity(String meetCity) {
        this.meetCity = meetCity;
    }

    public String getMeetScene() {
        return meetScene;
    }

    public void setMeetScene(String meetScene) {
        this.meetScene = meetScene;
    }

    public String getMeetCondition() {
        return meetCondition;
    }

    public void setMeetCondition(String meetCondition) {
        this.meetCondition = meetCondition;
    }

    public List<MeetCityListBean> getMeetCityList() {
        return meetCityList;
    }

    public void setMeetCityList(List<MeetCityListBean> meetCityList) {
        this.meetCityList = meetCityList;
    }
    /**
     * Leaves every field at its Java default (0, 0L, 0.0f or null), so both list fields stay null
     * until they are set.
     */
    public UserInfo() {

    }

    public int getPhotoLookCash() {
        return photoLookCash;
    }

    public void setPhotoLookCash(int photoLookCash) {
        this.photoLookCash = photoLookCash;
    }

    public int getIsRobot() {
        return isRobot;
    }

    public void setIsRobot(int isRobot) {
        this.isRobot = isRobot;
    }

    public int getGrowthLevel() {
        return growthLevel;
    }

    public void setGrowthLevel(int growthLevel) {
        this.growthLevel = growthLevel;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public int getInternal() {
        return internal;
    }

    public void setInternal(int internal) {
        this.internal = internal;
    }

    public int getVideoVerifyStatus() {
        return videoVerifyStatus;
    }

    public void setVideoVerifyStatus(int videoVerifyStatus) {
        this.videoVerifyStatus = videoVerifyStatus;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getIsVerifyCode() {
        return isVerifyCode;
    }

    public void setIsVerifyCode(int isVerifyCode) {
        this.isVerifyCode = isVerifyCode;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getLoginCityNmae() {
        return loginCityNmae;
    }

    public void setLoginCityNmae(String loginCityNmae) {
        this.loginCityNmae = loginCityNmae;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getIsSetPasswd() {
        return isSetPasswd;
    }

    public void setIsSetPasswd(int isSetPasswd) {
        this.isSetPasswd = isSetPasswd;
    }

    public int getIsTempVip() {
        return isTempVip;
    }

    public void setIsTempVip(int isTempVip) {
        this.isTempVip = isTempVip;
    }

    public int getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(int virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    public float getWallet() {
        return wallet;
    }

    public void setWallet(float wallet) {
        this.wallet = wallet;
    }

    public int getQqStatus() {
        return qqStatus;
    }

    public void setQqStatus(int qqStatus) {
        this.qqStatus = qqStatus;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getWeixinStatus() {
        return weixinStatus;
    }

    public void setWeixinStatus(int weixinStatus) {
        this.weixinStatus = weixinStatus;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getTemperament() {
        return temperament;
    }

    public void setTemperament(String temperament) {
        this.temperament = temperament;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAdorn() {
        return adorn;
    }

    public void setAdorn(String adorn) {
        this.adorn = adorn;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getVipExpiredTime() {
        return vipExpiredTime;
    }

    public void setVipExpiredTime(long vipExpiredTime) {
        this.vipExpiredTime = vipExpiredTime;
    }

    public String getVipExpiredText() {
        return vipExpiredText;
    }

    public void setVipExpiredText(String vipExpiredText) {
        this.vipExpiredText = vipExpiredText;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getBlurAvatar() {
        return blurAvatar;
    }

    public void setBlurAvatar(String blurAvatar) {
        this.blurAvatar = blurAvatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.blurAvatar);
        dest.writeString(this.profession);
        dest.writeString(this.bust);
        dest.writeString(this.meetCity);
        dest.writeString(this.meetScene);
        dest.writeString(this.meetCondition);
        dest.writeString(this.signature);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeInt(this.verifyStatus);
        dest.writeInt(this.privacyStatus);
        dest.writeInt(this.photoLookCash);
        dest.writeInt(this.locationStatus);
        dest.writeInt(this.accountStatus);
        dest.writeInt(this.isVip);
        dest.writeLong(this.vipExpiredTime);
        dest.writeString(this.vipExpiredText);
        dest.writeString(this.loginLabel);
        dest.writeInt(this.isComplete);
        dest.writeString(this.adorn);
        dest.writeString(this.language);
        dest.writeString(this.marriage);
        dest.writeString(this.label);
        dest.writeString(this.temperament);
        dest.writeString(this.weixin);
        dest.writeInt(this.weixinStatus);
        dest.writeString(this.qq);
        dest.writeInt(this.qqStatus);
        dest.writeFloat(this.wallet);
        dest.writeInt(this.virtualCurrency);
        dest.writeInt(this.isTempVip);
        dest.writeInt(this.isSetPasswd);
        dest.writeString(this.account);
        dest.writeString(this.loginCityNmae);
        dest.writeString(this.registerTime);
        dest.writeString(this.videoPath);
        dest.writeInt(this.accessType);
        // Writes the list length and then each string. A null list is written as a length of -1,
        // which createStringArrayList turns back into null.
        dest.writeStringList(this.tag);
        dest.writeInt(this.isVerifyCode);
        dest.writeInt(this.videoVerifyStatus);
        dest.writeInt(this.loginStatus);
        // Writes the element count and then each element through MeetCityListBean.writeToParcel. A
        // null list is written as a count of -1.
        dest.writeTypedList(this.meetCityList);
        dest.writeInt(this.wealthLevel);
        dest.writeInt(this.growthLevel);
        dest.writeInt(this.internal);
        dest.writeInt(this.isRobot);
    }

    /**
     * Reads the Parcel in exactly the order writeToParcel writes it, and CREATOR.createFromParcel
     * calls it for each instance. A Parcel laid out in any other order still fills every field,
     * but with values taken from the wrong slots.
     */
    public UserInfo(Parcel in) {
        this.uid = in.readLong();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.age = in.readInt();
        this.avatar = in.readString();
        this.blurAvatar = in.readString();
        this.profession = in.readString();
        this.bust = in.readString();
        this.meetCity = in.readString();
        this.meetScene = in.readString();
        this.meetCondition = in.readString();
        this.signature = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.verifyStatus = in.readInt();
        this.privacyStatus = in.readInt();
        this.photoLookCash = in.readInt();
        this.locationStatus = in.readInt();
        this.accountStatus = in.readInt();
        this.isVip = in.readInt();
        this.vipExpiredTime = in.readLong();
        this.vipExpiredText = in.readString();
        this.loginLabel = in.readString();
        this.isComplete = in.readInt();
        this.adorn = in.readString();
        this.language = in.readString();
        this.marriage = in.readString();
        this.label = in.readString();
        this.temperament = in.readString();
        this.weixin = in.readString();
        this.weixinStatus = in.readInt();
        this.qq = in.readString();
        this.qqStatus = in.readInt();
        this.wallet = in.readFloat();
        this.virtualCurrency = in.readInt();
        this.isTempVip = in.readInt();
        this.isSetPasswd = in.readInt();
        this.account = in.readString();
        this.loginCityNmae = in.readString();
        this.registerTime = in.readString();
        this.videoPath = in.readString();
        this.accessType = in.readInt();
        // Mirrors writeStringList above and gives back a new ArrayList, or null when the stored
        // length was -1.
        this.tag = in.createStringArrayList();
        this.isVerifyCode = in.readInt();
        this.videoVerifyStatus = in.readInt();
        this.loginStatus = in.readInt();
        // The city Creator rebuilds each element with MeetCityListBean(Parcel). A stored count of
        // -1 gives back null, not an empty list.
        this.meetCityList = in.createTypedArrayList(MeetCityListBean.CREATOR);
        this.wealthLevel = in.readInt();
        this.growthLevel = in.readInt();
        this.internal = in.readInt();
        this.isRobot = in.readInt();
    }

    /**
     * Assigns each argument to the field of the same name, in field order. Both lists are kept as
     * the references passed in, so later changes the caller makes to those lists show up in this
     * object.
     */
    public UserInfo(long uid, String nickname, int gender, int age, String avatar, String blurAvatar, String profession, String bust, String meetCity, String meetScene, String meetCondition, String signature, String height, String weight, String longitude, String latitude, int verifyStatus, int privacyStatus, int photoLookCash, int locationStatus, int accountStatus, int isVip, long vipExpiredTime, String vipExpiredText, String loginLabel, int isComplete, String adorn, String language, String marriage, String label, String temperament, String weixin, int weixinStatus, String qq, int qqStatus, float wallet, int virtualCurrency, int isTempVip, int isSetPasswd, String account, String loginCityNmae, String registerTime, String videoPath, int accessType, List<String> tag, int isVerifyCode, int videoVerifyStatus, int loginStatus, List<MeetCityListBean> meetCityList, int wealthLevel, int growthLevel, int internal, int isRobot) {
        this.uid = uid;
        this.nickname = nickname;
        this.gender = gender;
        this.age = age;
        this.avatar = avatar;
        this.blurAvatar = blurAvatar;
        this.profession = profession;
        this.bust = bust;
        this.meetCity = meetCity;
        this.meetScene = meetScene;
        this.meetCondition = meetCondition;
        this.signature = signature;
        this.height = height;
        this.weight = weight;
        this.longitude = longitude;
        this.latitude = latitude;
        this.verifyStatus = verifyStatus;
        this.privacyStatus = privacyStatus;
        this.photoLookCash = photoLookCash;
        this.locationStatus = locationStatus;
        this.accountStatus = accountStatus;
        this.isVip = isVip;
        this.vipExpiredTime = vipExpiredTime;
        this.vipExpiredText = vipExpiredText;
        this.loginLabel = loginLabel;
        this.isComplete = isComplete;
        this.adorn = adorn;
        this.language = language;
        this.marriage = marriage;
        this.label = label;
        this.temperament = temperament;
        this.weixin = weixin;
        this.weixinStatus = weixinStatus;
        this.qq = qq;
        this.qqStatus = qqStatus;
        this.wallet = wallet;
        this.virtualCurrency = virtualCurrency;
        this.isTempVip = isTempVip;
        this.isSetPasswd = isSetPasswd;
        this.account = account;
        this.loginCityNmae = loginCityNmae;
        this.registerTime = registerTime;
        this.videoPath = videoPath;
        this.accessType = accessType;
        this.tag = tag;
        this.isVerifyCode = isVerifyCode;
        this.videoVerifyStatus = videoVerifyStatus;
        this.loginStatus = loginStatus;
        this.meetCityList = meetCityList;
        this.wealthLevel = wealthLevel;
        this.growthLevel = growthLevel;
        this.internal = internal;
        this.isRobot = isRobot;
    }

    /**
     * Android looks up this public static field named CREATOR when unparceling. createFromParcel
     * hands the Parcel to the Parcel constructor, and newArray returns an array of the requested
     * size filled with nulls.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };





    /**
     * One city entry with two strings. It writes and reads them itself, and UserInfo relies on its
     * CREATOR to rebuild meetCityList.
     */
    public static class MeetCityListBean implements Parcelable {
        public String cityId;
        public String cityName;
        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cityId);
            dest.writeString(this.cityName);
        }

        /**
         * Leaves cityId and cityName null.
         */
        public MeetCityListBean() {
        }

        /**
         * Reads cityId and then cityName, matching writeToParcel. Swapping the two reads would
         * swap the values.
         */
        public MeetCityListBean(Parcel in) {
            this.cityId = in.readString();
            this.cityName = in.readString();
        }

        /**
         * Used by createTypedArrayList in UserInfo's Parcel constructor to rebuild each city, and
         * by Android when a MeetCityListBean is unparceled alone.
         */
        public static final Parcelable.Creator<MeetCityListBean> CREATOR = new Parcelable.Creator<MeetCityListBean>() {
            @Override
            public MeetCityListBean createFromParcel(Parcel source) {
                return new MeetCityListBean(source);
            }

            @Override
            public MeetCityListBean[] newArray(int size) {
                return new MeetCityListBean[size];
            }
        };
    }
}
