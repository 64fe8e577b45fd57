/*
 * Groups a HomeInfo, a UserInfo and a MicDetail into one entry of SingResponseBean's list. Each
 * field stays null until it is set or assigned directly.
 */
package com.jalranor.yueke.bean;

public class SingListBean {

    public HomeInfo homeInfo;
    public UserInfo userInfo;
    public MicDetail micDetail;

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public MicDetail getMicDetail() {
        return micDetail;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public void setMicDetail(MicDetail micDetail) {
        this.micDetail = micDetail;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
