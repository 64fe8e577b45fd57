// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MessageBuilder: builds messages from the logged-in account.
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.impl.MessageImpl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.text);
        m.content = text;
        return m;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new MessageImpl(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** A message that is never sent: only an anchor for queries. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.undef);
        m.time = time;
        return m;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.custom);
        m.content = content;
        m.attachment = attachment;
        return m;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return createImageMessage(sessionId, sessionType, file, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment a = new ImageAttachment();
        fill(a, file, displayName);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        a.setWidth(Math.max(o.outWidth, 0));
        a.setHeight(Math.max(o.outHeight, 0));
        return withFile(sessionId, sessionType, MsgTypeEnum.image, a);
    }

    /** duration in milliseconds */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        AudioAttachment a = new AudioAttachment();
        fill(a, file, null);
        a.setDuration(duration);
        return withFile(sessionId, sessionType, MsgTypeEnum.audio, a);
    }

    /** duration in milliseconds */
    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String displayName) {
        VideoAttachment a = new VideoAttachment();
        fill(a, file, displayName);
        a.setDuration(duration);
        a.setWidth(width);
        a.setHeight(height);
        return withFile(sessionId, sessionType, MsgTypeEnum.video, a);
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        FileAttachment a = new FileAttachment();
        fill(a, file, displayName);
        return withFile(sessionId, sessionType, MsgTypeEnum.file, a);
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude,
                                                  double longitude, String address) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, MsgTypeEnum.location);
        m.attachment = new LocationAttachment(latitude, longitude, address);
        return m;
    }

    private static IMMessage withFile(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, FileAttachment a) {
        MessageImpl m = new MessageImpl(sessionId, sessionType, type);
        m.attachment = a;
        return m;
    }

    private static void fill(FileAttachment a, File file, String displayName) {
        a.setPath(file.getPath());
        a.setSize(file.length());
        a.setMd5(md5(file));
        String name = displayName != null ? displayName : file.getName();
        a.setDisplayName(name);
        int dot = file.getName().lastIndexOf('.');
        a.setExtension(dot > 0 ? file.getName().substring(dot + 1) : null);
    }

    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
