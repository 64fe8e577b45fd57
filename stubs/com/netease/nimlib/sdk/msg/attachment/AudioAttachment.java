// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.AudioAttachment.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {
    protected long duration;

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void load(JSONObject data) {
        super.load(data);
        duration = data.optLong("dur");
    }

    @Override
    protected void save(JSONObject object) throws JSONException {
        object.put("dur", duration);
    }
}
