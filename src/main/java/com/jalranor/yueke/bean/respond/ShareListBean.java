/*
 * Flat record of one entry: sid, account, nickname, avatar, registerTime, an int isValid flag and
 * gender.
 */
package com.jalranor.yueke.bean.respond;

public class ShareListBean {
    public int sid;
    public String account;
    public String nickname;
    public String avatar;
    public String registerTime;
    public int isValid;
    public String gender;
}
