/*
 * Base for custom attachments whose JSON is the type and data envelope built by
 * CustomAttachParser; subclasses supply parseData and packData for the data part.
 */
package com.jalranor.yueke.message.chat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {


    public static final String KEY_TYPE = "type";
    public int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Skips parseData when data is null, so subclasses can rely on a non-null object.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public abstract void parseData(JSONObject data);

    public abstract JSONObject packData();

    public int getType() {
        return type;
    }

}
