package com.jalranor.yueke.bean;

/**
 * One push setting: its type and status (1 on).
 */
public class PushBean {
    public int type;
    public int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
