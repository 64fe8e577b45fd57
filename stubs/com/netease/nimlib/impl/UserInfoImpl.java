// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): a profile held by the in-process IM server.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserInfoImpl implements NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;
    private final GenderEnum gender;
    private final String extension;

    public UserInfoImpl(String account, String name, String avatar, GenderEnum gender, String extension) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender == null ? GenderEnum.UNKNOWN : gender;
        this.extension = extension;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return gender;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public Map<String, Object> getExtensionMap() {
        if (Core.isEmpty(extension)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(extension);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, o.get(k));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
