// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.robot.model.RobotAttachment: robot messages (no robot exists here,
// so nothing creates one; the type exists for the app's casts).
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {
    private boolean robotSend;

    /** True when the robot wrote the message, false for a message sent to the robot. */
    public boolean isRobotSend() {
        return robotSend;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put("robotSend", robotSend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
