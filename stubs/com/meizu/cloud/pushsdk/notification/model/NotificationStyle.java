// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.notification.model.NotificationStyle):
// the expanded-notification part of a push message.
package com.meizu.cloud.pushsdk.notification.model;

public class NotificationStyle {

    private String expandableText;
    private String expandableImageUrl;

    public String getExpandableText() {
        return expandableText;
    }

    public void setExpandableText(String expandableText) {
        this.expandableText = expandableText;
    }

    public String getExpandableImageUrl() {
        return expandableImageUrl;
    }

    public void setExpandableImageUrl(String expandableImageUrl) {
        this.expandableImageUrl = expandableImageUrl;
    }
}
