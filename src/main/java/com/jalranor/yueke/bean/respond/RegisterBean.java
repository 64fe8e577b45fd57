/*
 * Groups a token, a UserInfo, a YunInfo and a content string; every getter and setter reads or
 * writes the matching public field.
 */
package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.YunInfo;

import com.google.gson.annotations.SerializedName;

public class RegisterBean {
    public String token;
    /**
     * Annotated keys userInfo and yunInfo stay fixed under renames; token and content have no
     * annotation, so their keys follow the field names under Gson's naming policy.
     */
    @SerializedName("userInfo")
    public UserInfo mUserInfo;
    @SerializedName("yunInfo")
    public YunInfo yunInfo;
    public String content;

    public String getContent() {
        return content;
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

    public void setContent(String content) {
        this.content = content;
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
