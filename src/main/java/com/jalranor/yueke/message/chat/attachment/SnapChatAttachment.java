/*
 * File attachment that CustomAttachParser builds for the SnapChat type. It stores path, md5, url
 * and size under its own keys inside the data object, and toJson writes the full type and data
 * envelope.
 */
package com.jalranor.yueke.message.chat.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import org.json.JSONObject;

public class SnapChatAttachment extends FileAttachment {

    public static final String KEY_PATH = "path";

    public static final String KEY_SIZE = "size";

    public static final String KEY_URL = "url";

    public static final String KEY_MD5 = "md5";

    public SnapChatAttachment() {
    }

    @Override
    public void load(JSONObject data) {
        // optString and optLong give empty text and 0 for missing keys instead of throwing.
        path = data.optString(KEY_PATH);
        md5 = data.optString(KEY_MD5);
        url = data.optString(KEY_URL);
        size = data.optLong(KEY_SIZE);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            // The local path is written only when send is false; md5 is written only when it is
            // non-empty.
            if (!send && !TextUtils.isEmpty(path)) {
                object.put(KEY_PATH, path);
            }

            if (!TextUtils.isEmpty(md5)) {
                object.put(KEY_MD5, md5);
            }
            object.put(KEY_URL, url);
            object.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, object);
    }
    public SnapChatAttachment(JSONObject data) {
        super();
        load(data);
    }
}
