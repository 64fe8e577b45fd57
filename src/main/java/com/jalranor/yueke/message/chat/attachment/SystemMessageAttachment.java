/*
 * Holds the fields of a system notice: numeric ids and codes, a title, a time, an image, a post
 * id, an account and a nested user. parseData fills them from the data object and packData writes
 * the same keys back. The user is stored as a Gson-encoded string rather than a nested object, so
 * the two methods round-trip with each other.
 */
package com.jalranor.yueke.message.chat.attachment;

import java.io.Serializable;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageAttachment extends CustomAttachment {

    /**
     * These are instance fields, not static ones, so each object carries its own copy of the key
     * names. The account key's text is "acount" as written, and senders must write that same key
     * for parseData to find it.
     */
    public final String KEY_MSG_ID = "msgId";
    public final String KEY_USER = "user";
    public final String KEY_TITLE = "title";
    public final String KEY_TIME = "time";
    public final String KEY_ACTION_TYPE = "actionType";
    public final String KEY_IMAGE = "image";
    public final String KEY_POST_ID = "post_id";
    public final String KEY_ACCOUNT = "acount";

    public int msgId;
    public User user;
    public String title;
    public long time;
    public int actionType;
    public String image;
    /**
     * Only Gson reads this annotation; parseData and packData use KEY_POST_ID, which has the same
     * text.
     */
    @SerializedName("post_id")
    public String postId;
    public String account;


    /**
     * Encoded and decoded with Gson as the string stored under KEY_USER.
     */
    public class User implements Serializable {
        public String nickName;

        public String avatar;

        public int gender;

        public int userID;
    }

    public SystemMessageAttachment(int type, int msgId, User user, String title, long time, int actionType, String image, String postId, String account) {
        super(type);
        this.msgId = msgId;
        this.user = user;
        this.title = title;
        this.time = time;
        this.actionType = actionType;
        this.image = image;
        this.postId = postId;
        this.account = account;
    }

    /**
     * CustomAttachParser uses this for every type it does not recognize; fromJson then sets the
     * fields.
     */
    public SystemMessageAttachment(int type) {
        super(type);
    }


    @Override
    public void parseData(JSONObject data) {
        // The type read here replaces the one given to the constructor; when data has no type key,
        // optInt returns 0 and type becomes 0. Other missing keys likewise become 0 or empty text.
        type = data.optInt(CustomAttachment.KEY_TYPE);
        msgId = data.optInt(KEY_MSG_ID);
        // The user is a JSON string inside data, not a nested object; packData writes it the same
        // way.
        user = new Gson().fromJson(data.optString(KEY_USER), User.class);
        title = data.optString(KEY_TITLE);
        time = data.optLong(KEY_TIME);
        actionType = data.optInt(KEY_ACTION_TYPE);
        image = data.optString(KEY_IMAGE);
        postId = data.optString(KEY_POST_ID);
        account = data.optString(KEY_ACCOUNT);
    }


    @Override
    public JSONObject packData() {
        JSONObject object = new JSONObject();
        try {
            object.put(CustomAttachment.KEY_TYPE, type);
            object.put(KEY_MSG_ID, msgId);
            // Gson encodes a null user as the text null, so an absent user is written as that text
            // and reads back as null.
            object.put(KEY_USER, new Gson().toJson(this.user));
            object.put(KEY_TITLE, title);
            object.put(KEY_TIME, time);
            object.put(KEY_ACTION_TYPE, actionType);
            object.put(KEY_IMAGE, image);
            object.put(KEY_POST_ID, postId);
            object.put(KEY_ACCOUNT, account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }



    public String getAccount() {
        return account;
    }

    public int getActionType() {
        return actionType;
    }

    public String getImage() {
        return image;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getPostId() {
        return postId;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
