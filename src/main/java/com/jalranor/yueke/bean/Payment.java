package com.jalranor.yueke.bean;

/**
 * A pay method row: type (0 Alipay, 1 WeChat, 2 wallet), icon and name.
 */
public class Payment {
    public int type;
    public int icon;
    public String name;

    public Payment(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
