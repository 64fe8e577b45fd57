package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.CodeInfo;
import com.jalranor.yueke.bean.UserInfo;

import com.google.gson.annotations.SerializedName;

/**
 * The fields keep an m prefix, but the accessors and the SerializedName values use the bare names userInfo
 * and codeInfo. Keep these in step when renaming.
 */
public class CheckInviteCodeBean {

    /*
     * 被邀请用户信息
     * */
    @SerializedName(value = "userInfo")
    public UserInfo mUserInfo;

    /*
    * 代物品信息
    * */
    @SerializedName(value = "codeInfo")
    public CodeInfo mCodeInfo;
    public CodeInfo getCodeInfo() {
        return mCodeInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setCodeInfo(CodeInfo mCodeInfo) {
        this.mCodeInfo = mCodeInfo;
    }

    public void setUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }
}
