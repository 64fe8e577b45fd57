package com.jalranor.yueke.exception;

import com.jalranor.yueke.bean.ResultObject;

/**
 * An API call that did not succeed: the server's ret and msg, with the whole result when there is
 * one. Unchecked, so it can be thrown inside the Rx mapping functions of UserApi.
 */
public class ForestException extends RuntimeException {

    private final int errorCode;
    private final ResultObject result;

    public ForestException(ResultObject result) {
        super(result == null ? null : result.getMsg());
        this.result = result;
        this.errorCode = result == null ? -1 : result.getRet();
    }

    public ForestException(int ret, String msg) {
        super(msg);
        this.result = null;
        this.errorCode = ret;
    }

    /**
     * The server's ret, or a negative code for a failure that never reached a result.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The result that carried the error, or null.
     */
    public ResultObject getResult() {
        return result;
    }
}
