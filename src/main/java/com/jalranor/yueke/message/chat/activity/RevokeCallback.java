/*
 * Handles the SDK's reply to a revoke started from the message menu. On success it removes the
 * message from the chat screen and local history and notifies MessageHelper with the current
 * account. Failures and exceptions only toast, and code 508 gets the two-minute limit text.
 */
package com.jalranor.yueke.message.chat.activity;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.MessageHelper;
import com.netease.nimlib.sdk.RequestCallback;

import app.util.ToastHelper;

public class RevokeCallback implements RequestCallback<Void> {

    public final RevokeMenuItemListener listener;

    public RevokeCallback(RevokeMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void param) {
        listener.activity.removeMessage(listener.message, false);
        MessageHelper.getInstance().onRevokeMessage(listener.message, NimUIKit.getAccount());
    }

    @Override
    public void onFailed(int code) {
        if (code == 508) {
            ToastHelper.showBottomToast(listener.activity, "发送时间超过2分钟的消息，不能被撤回");
        } else {
            ToastHelper.showBottomToast(listener.activity, "撤回失败:" + code);
        }
    }

    @Override
    public void onException(Throwable exception) {
        ToastHelper.showBottomToast(listener.activity, "撤回失败");
    }
}
