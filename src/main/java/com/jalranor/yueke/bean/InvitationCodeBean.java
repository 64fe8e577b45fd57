package com.jalranor.yueke.bean;

/**
 * An invite code row and when it was made (ms).
 */
public class InvitationCodeBean {
    public String code;
    public long time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
