// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.AttachStatusEnum.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail, cancel
}
