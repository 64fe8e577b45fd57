/*
 * Holds one entry of an apply-list response: the linked YunInfo and UserInfo records, an integer
 * creation time and an image string. Each has a plain getter and setter, and nothing is derived or
 * checked. createTime is a plain int whose unit and epoch are not interpreted here.
 */
package com.jalranor.yueke.bean;

public class ApplyListResponseBean {
    public YunInfo yunInfo;
    public UserInfo userInfo;
    public int createTime;
    public String img;

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }
}
