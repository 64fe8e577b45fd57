/*
 * Carries one message count, passed to the constructor and read through the public field.
 */
package com.jalranor.yueke.bean;

public class SystemMessageNumBean {

    public int messageNum;

    public SystemMessageNumBean(int messageNum) {
        this.messageNum = messageNum;
    }

}
