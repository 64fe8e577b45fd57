package com.jalranor.yueke.bean;

/**
 * An uploaded report image: its object key and the local file shown as preview.
 */
public class ReportPhoto {
    public String url;
    public String path;

    public ReportPhoto(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
