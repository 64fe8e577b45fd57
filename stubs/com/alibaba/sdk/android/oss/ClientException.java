// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.ClientException): a request
// that failed on this side (no credentials, network error, cancelled ...).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    private boolean canceled;

    public ClientException() {
        super();
    }

    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    ClientException(String message, boolean canceled) {
        super(message);
        this.canceled = canceled;
    }

    public Boolean isCanceledException() {
        return canceled;
    }
}
