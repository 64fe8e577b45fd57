// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.model.ImagePersistResult): the
// saved output image, identified by its ETag.
package com.alibaba.sdk.android.oss.model;

public class ImagePersistResult extends OSSResult {

    private String imageId;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
