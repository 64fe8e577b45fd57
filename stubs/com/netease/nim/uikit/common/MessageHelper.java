// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.common.MessageHelper: puts a local tip where a revoked
// message was.
package com.netease.nim.uikit.common;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageHelper {
    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /** Saves (and announces to the receive observers) a tip at the revoked message's time; the text is in the content
     *  and in the remote extension under "content". */
    public void onRevokeMessage(IMMessage item, String revokeAccount) {
        if (item == null) {
            return;
        }
        String text = revokeAccount != null && revokeAccount.equals(NimUIKit.getAccount()) ? "你撤回了一条消息" : "对方撤回了一条消息";
        IMMessage tip = MessageBuilder.createTipMessage(item.getSessionId(), item.getSessionType());
        tip.setContent(text);
        Map<String, Object> extension = new HashMap<>();
        extension.put("content", text);
        tip.setRemoteExtension(extension);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        tip.setConfig(config);
        tip.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(tip, true, item.getTime());
    }
}
