/*
 * Plain holder of six String fields with getters only and no logic. timeStamp stays a String like
 * the rest, so a caller that needs a number converts it itself.
 */
package com.jalranor.yueke.bean;

/**
 * WeChat pay parameters, the JSON inside ResponseOrder.payStr.
 */
public class WXOrder {
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
