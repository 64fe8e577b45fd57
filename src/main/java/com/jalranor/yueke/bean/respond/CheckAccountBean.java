/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.jalranor.yueke.bean.respond;

public class CheckAccountBean {
}
