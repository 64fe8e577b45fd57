package com.jalranor.yueke.bean;

/**
 * One finished OSS upload: the object key (url), the local file it came from, and the keys of the
 * original, blurred and thumbnail objects made from it.
 */
public class OSSImageBean {
    public String url;
    public String path;
    public String originId;
    public String blurId;
    public String thumbnailId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getBlurId() {
        return blurId;
    }

    public void setBlurId(String blurId) {
        this.blurId = blurId;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }
}
