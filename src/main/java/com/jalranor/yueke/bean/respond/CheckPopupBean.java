/*
 * Holds a popup text and an int flag as public fields, each also reachable through a plain getter
 * and setter.
 */
package com.jalranor.yueke.bean.respond;

public class CheckPopupBean {

    public String content;//首页弹框内容
    public int isPopup;//是否弹出框 0 否 1 是

    public String getContent() {
        return content;
    }

    public int getIsPopup() {
        return isPopup;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsPopup(int isPopup) {
        this.isPopup = isPopup;
    }
}
