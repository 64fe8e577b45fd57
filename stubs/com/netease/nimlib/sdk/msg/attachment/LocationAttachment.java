// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.LocationAttachment.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationAttachment implements MsgAttachment {
    private double latitude;
    private double longitude;
    private String address;

    public LocationAttachment() {
    }

    public LocationAttachment(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public void load(JSONObject data) {
        latitude = data.optDouble("lat");
        longitude = data.optDouble("lng");
        address = data.optString("title", null);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put("lat", latitude);
            object.put("lng", longitude);
            object.put("title", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
