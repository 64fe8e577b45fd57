// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.ImageAttachment.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment extends FileAttachment {
    protected int width;
    protected int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void load(JSONObject data) {
        super.load(data);
        width = data.optInt("w");
        height = data.optInt("h");
    }

    @Override
    protected void save(JSONObject object) throws JSONException {
        object.put("w", width);
        object.put("h", height);
    }
}
