package com.jalranor.yueke.bean;

/**
 * Leaderboard row: the user and the amount (numeric text).
 */
public class RankListBean {
    public UserInfo userInfo;
    public String amount;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getAmount() {
        return amount;
    }
}
