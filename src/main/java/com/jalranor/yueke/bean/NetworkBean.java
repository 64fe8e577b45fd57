/*
 * Immutable carrier of one connectivity state; the flag is set once in the constructor.
 */
package com.jalranor.yueke.bean;

/**
 * Event posted when connectivity changes.
 */
public class NetworkBean {
    public final boolean connected;

    public NetworkBean(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
