/*
 * Wraps one list of PhotoInfo behind one getter, with no logic of its own.
 */
package com.jalranor.yueke.bean.respond;

import com.jalranor.yueke.bean.PhotoInfo;

import java.util.List;

/**
 * The user's album.
 */
public class UserAlbumBean {
    public List<PhotoInfo> photoList;

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }
}
