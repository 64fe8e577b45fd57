/*
 * Holds one int, isSuccess, read and written directly with no accessors.
 */
package com.jalranor.yueke.bean.respond;

public class AuthenticateCallbackBean {

    public int isSuccess;

}
