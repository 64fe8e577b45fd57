package com.jalranor.yueke.bean;

/**
 * Call record of a mic request: its id (numeric text) and the longest allowed call in seconds.
 */
public class MicComment {
    public String cid;
    public int maxDuration;

    public String getCid() {
        return cid;
    }

    public int getMaxDuration() {
        return maxDuration;
    }
}
