package com.jalranor.yueke.bean;

/**
 * Details of an invite code.
 */
public class CodeInfo {
    public String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }
}
