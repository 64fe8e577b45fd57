/*
 * Holds an available balance as a float, with no accessors.
 */
package com.jalranor.yueke.bean;

public class UserBalanceBean {

    public float available;

}
