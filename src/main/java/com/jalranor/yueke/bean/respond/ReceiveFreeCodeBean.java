/*
 * Carries one public inviteCode string and has no accessors.
 */
package com.jalranor.yueke.bean.respond;

public class ReceiveFreeCodeBean {
    public String inviteCode;

}
