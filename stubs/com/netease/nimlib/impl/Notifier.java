// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): the status bar notification of a new message, as set
// up by SDKOptions.statusBarNotificationConfig, userInfoProvider and messageNotifierCustomization.
package com.netease.nimlib.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;

final class Notifier {
    private static final String CHANNEL = "nim_message";

    private Notifier() {
    }

    static void show(MessageImpl m) {
        StatusBarNotificationConfig config = Core.options.statusBarNotificationConfig;
        Context context = Core.context;
        if (!Core.notification || config == null || context == null || MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(Core.chattingAccount)
                || (m.config != null && !m.config.enablePush)
                || Server.account(Core.account).muted.contains(m.sessionId)) {
            return;
        }
        String nick = m.fromAccount;
        UserInfoProvider provider = Core.options.userInfoProvider;
        if (provider != null) {
            UserInfo info = provider.getUserInfo(m.fromAccount);
            if (info != null && !Core.isEmpty(info.getName())) {
                nick = info.getName();
            }
            String name = provider.getDisplayNameForMessageNotifier(m.fromAccount, m.sessionId, m.sessionType);
            if (!Core.isEmpty(name)) {
                nick = name;
            }
        }
        String content = null;
        if (Core.options.messageNotifierCustomization != null) {
            content = Core.options.messageNotifierCustomization.makeNotifyContent(nick, m);
        }
        if (content == null) {
            content = !Core.isEmpty(m.pushContent) ? m.pushContent : m.summary();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : android.R.drawable.stat_notify_chat)
                .setContentTitle(nick)
                .setContentText(content)
                .setAutoCancel(true)
                .setWhen(m.time);
        if (config.notificationEntrance != null) {
            ArrayList<IMMessage> messages = new ArrayList<>();
            messages.add(m);
            Intent intent = new Intent(context, config.notificationEntrance);
            intent.putExtra(NimIntent.EXTRA_NOTIFY_CONTENT, messages);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, m.sessionId.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(m.sessionId.hashCode(), builder.build());
    }
}
