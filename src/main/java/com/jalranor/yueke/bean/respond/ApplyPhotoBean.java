/*
 * Wraps one PhotoInfo, reachable through the public field or through its getter and setter.
 */
package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.PhotoInfo;

public class ApplyPhotoBean {
    public PhotoInfo photoInfo;

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }
}
