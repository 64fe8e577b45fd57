/*
 * Menu action that revokes one message. It keeps the chat screen and the message, and first checks
 * the network, showing a toast and stopping when none is available. Otherwise it asks the SDK to
 * revoke and passes itself to RevokeCallback, which reads both fields when the reply arrives.
 */
package com.jalranor.yueke.message.chat.activity;

import com.netease.nim.uikit.common.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;

import app.dravino.NetworkUtil;

import app.util.ToastHelper;

public class RevokeMenuItemListener implements CustomAlertDialog.onSeparateItemClickListener {

    public final ChatMessageActivity activity;
    public final IMMessage message;

    public RevokeMenuItemListener(ChatMessageActivity activity, IMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastHelper.showToastRes(activity, R.string.network_is_not_available);
            return;
        }
        NIMClient.getService(MsgService.class).revokeMessage(message)
                .setCallback(new RevokeCallback(this));
    }
}
