/*
 * Wraps a photoList of nested entries, each holding a photo id, full, blurred and thumbnail URLs,
 * and an int review state.
 */
package com.jalranor.yueke.bean.respond;

import java.util.List;

public class UploadRealPhotoBean {
    public List<PhotoListBean> photoList;

    public static class PhotoListBean {
        public long photoId;           // 照片id
        public String url;
        public String imgBlurUrl;      // 模糊地址
        public String imgNarrowUrl;    // 缩略图地址
        public int isVerified;         // 审核状态
        /**
         * These times are ints here, unlike the string createTime used in other beans.
         */
        public int createTime;
        public int updateTime;

    }
}
