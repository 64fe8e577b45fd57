// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.FileAttachment: a file carried by a message.
// The sender's file is uploaded when the message is sent (url); the receiver fetches it with MsgService.downloadAttachment (path).
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String thumbPath;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** Base name for saving: the md5 when known, else the local file's name without extension. */
    public String getFileName() {
        if (!TextUtils.isEmpty(md5)) {
            return md5;
        }
        String name = !TextUtils.isEmpty(path) ? new File(path).getName() : displayName;
        if (TextUtils.isEmpty(name)) {
            return "file";
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Reads the fields written by toJson. */
    public void load(JSONObject data) {
        path = data.optString("path", null);
        md5 = data.optString("md5", null);
        url = data.optString("url", null);
        size = data.optLong("size");
        displayName = data.optString("name", null);
        extension = data.optString("ext", null);
    }

    /** Subclasses add their own fields here. */
    protected void save(JSONObject object) throws JSONException {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            if (!send && !TextUtils.isEmpty(path)) {
                object.put("path", path);
            }
            object.put("md5", md5);
            object.put("url", url);
            object.put("size", size);
            object.put("name", displayName);
            object.put("ext", extension);
            save(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
