/*
 * Lists the upload categories and maps each one to the string in its type field, which getType
 * returns. DETAIL maps to userDetaiApply and APPEAL maps to appraiseAppeal, not to their constant
 * names.
 */
package com.jalranor.yueke.bean;

public enum UploadFileType {

    /**
     * 录音
     */
    AUDIO("audio"),
    /**
     * 直播头像
     */
    AVATAR("avatar"),
    /**
     * 大图
     */
    ALBUM("album"),
    /**
     * 语音空间
     */
    MEET("meet"),
    /**
     * 会员认证照片
     */
    DETAIL("userDetaiApply"),
    /**
     * 评论申诉
     */
    APPEAL("appraiseAppeal"),
    /**
     * 反馈图片
     */
    REPORT("report"),
    /**
     * 认证照片
     */
    AUTHENTICATE("authenticate");

    public String type;

    UploadFileType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
