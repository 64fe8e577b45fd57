// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent: an incoming call was
// answered or declined on another device of the same account.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AVChatOnlineAckEvent extends AVChatCommonEvent {
    private final int clientType;

    public AVChatOnlineAckEvent(long chatId, String account, AVChatType chatType, AVChatEventType event, int clientType) {
        super(chatId, account, chatType, event);
        this.clientType = clientType;
    }

    /** 1 Android, 2 iOS, 4 Windows, 16 Web, 64 Mac */
    public int getClientType() {
        return clientType;
    }
}
