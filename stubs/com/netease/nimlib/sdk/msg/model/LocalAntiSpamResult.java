// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult: verdict of MsgService.checkLocalAntiSpam.
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    /** operator: 0 no hit, 1 words replaced, 2 block locally (do not send), 3 send flagged for the server's check. */
    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
