package com.jalranor.yueke.bean;

/**
 * An incoming mic call: the caller and the mic called.
 */
public class MicInfo {
    public UserInfo userInfo;
    public MicDetail micDetail;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MicDetail getMicDetail() {
        return micDetail;
    }
}
