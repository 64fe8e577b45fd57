/*
 * Pairs a text content with a selected flag; both fields are public and also reachable through
 * getters and setters.
 */
package com.jalranor.yueke.bean;

public class SelectBean {

    public String content;
    public boolean isSelect;

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
