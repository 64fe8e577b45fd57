/*
 * Holds one int, openStatus, as a public field with no accessors.
 */
package com.jalranor.yueke.bean.respond;

public class CheckVipDiscountStatusBean {
    public int openStatus;
}
