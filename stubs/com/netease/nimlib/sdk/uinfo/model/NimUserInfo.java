// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.uinfo.model.NimUserInfo: the IM server's profile of an account.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

public interface NimUserInfo extends UserInfo {
    GenderEnum getGenderEnum();

    /** The app-defined JSON extension. */
    String getExtension();

    /** The extension parsed into a map (null when there is none). */
    Map<String, Object> getExtensionMap();
}
