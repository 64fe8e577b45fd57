package com.jalranor.yueke.bean;

/**
 * Envelope of every /v2 answer: {"ret": int, "msg": "...", "data": ...}. ret 0 is success.
 */
public class ResultObject<T> {

    public int ret;
    public String msg;
    public T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
