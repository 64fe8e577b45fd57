package com.jalranor.yueke.bean;

/**
 * Answer to a mic request: the mic called and the call record. ("Requset" is the server's.)
 */
public class RequsetMicBean {
    public MicDetail micDetail;
    public MicComment micComment;

    public MicDetail getMicDetail() {
        return micDetail;
    }

    public MicComment getMicComment() {
        return micComment;
    }
}
