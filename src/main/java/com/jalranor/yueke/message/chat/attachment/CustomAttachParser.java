/*
 * Turns the JSON stored for custom messages into attachment objects and builds that JSON. Each
 * payload is an object with an int type and a data object. Type SnapChat yields a
 * SnapChatAttachment, Sticker a StickerAttachment, and any other number a SystemMessageAttachment
 * filled from data.
 */
package com.jalranor.yueke.message.chat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null when parsing fails. A missing type or data key, a data value that is not an
        // object, or an exception while filling the attachment is caught and printed, and null is
        // returned.
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            int type = object.getInt(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.SnapChat:
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    attachment.fromJson(data);
                    break;
                default:
                    attachment = new SystemMessageAttachment(type);
                    attachment.fromJson(data);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * The counterpart of parse. When data is null the data key is left out, and parse returns null
     * for such a payload.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE, type);
            if (data != null) {
                object.put(KEY_DATA, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
