/*
 * Models a login reply as public fields with plain getters and setters: a token string, an int
 * isRegister, a UserInfo, a list of PhotoInfo and a YunInfo. Gson fills the fields from JSON, and
 * the accessors read and write the same public fields.
 */
package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.YunInfo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LoginBean {
    public String token;
    public int isRegister;
    /**
     * The annotation ties JSON key userInfo to this m-prefixed field, so renaming the field does
     * not change parsing; photoInfo and yunInfo below work the same way.
     */
    @SerializedName("userInfo")
    public UserInfo mUserInfo;
    @SerializedName("photoInfo")
    public List<PhotoInfo> mPhotoInfos;
    @SerializedName("yunInfo")
    public YunInfo yunInfo;

    public int getIsRegister() {
        return isRegister;
    }

    public List<PhotoInfo> getPhotoInfos() {
        return mPhotoInfos;
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public void setPhotoInfos(List<PhotoInfo> mPhotoInfos) {
        this.mPhotoInfos = mPhotoInfos;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }
}
