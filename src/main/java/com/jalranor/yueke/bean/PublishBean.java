package com.jalranor.yueke.bean;

/**
 * Answer to a publish request: pay 1 means the user must pay paymentInfo first, with msg as the
 * reason.
 */
public class PublishBean {
    public int pay;
    public String msg;
    public PaymentInfo paymentInfo;

    public int getPay() {
        return pay;
    }

    public String getMsg() {
        return msg;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public static class PaymentInfo {
        public int type;
        public float fee;

        public int getType() {
            return type;
        }

        public float getFee() {
            return fee;
        }
    }
}
