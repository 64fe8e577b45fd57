// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.model.ImagePersistRequest):
// process an image object (action, e.g. "image/resize,...") and save the output under another key.
package com.alibaba.sdk.android.oss.model;

public class ImagePersistRequest extends OSSRequest {

    private final String fromBucket;
    private final String fromObjectKey;
    private final String toBucketName;
    private final String toObjectKey;
    private final String action;

    public ImagePersistRequest(String fromBucket, String fromObjectKey, String toBucketName, String toObjectKey,
                               String action) {
        this.fromBucket = fromBucket;
        this.fromObjectKey = fromObjectKey;
        this.toBucketName = toBucketName;
        this.toObjectKey = toObjectKey;
        this.action = action;
    }

    public String getFromBucket() {
        return fromBucket;
    }

    public String getFromObjectKey() {
        return fromObjectKey;
    }

    public String getToBucketName() {
        return toBucketName;
    }

    public String getToObjectKey() {
        return toObjectKey;
    }

    public String getAction() {
        return action;
    }
}
