/*
 * Holds an int fee, a message string and an int publishStatus, each with a plain getter and
 * setter.
 */
package com.jalranor.yueke.bean.respond;

public class CheckPublishBean {

    public int fee;
    public String msg;//提示完善信息 ：请补充

    public int getFee() {
        return fee;
    }

    public String getMsg() {
        return msg;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    /**
     * Declared after the accessors that use it. Java resolves a field anywhere in its class, so
     * this position has no effect.
     */
    public int publishStatus;

}
