package com.jalranor.yueke.bean;

/**
 * The user's invite link.
 */
public class InviteUrlBean {
    public String url;

    public String getUrl() {
        return url;
    }
}
