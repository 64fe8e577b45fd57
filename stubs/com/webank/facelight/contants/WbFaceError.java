// Stand-in for the WeBank face SDK (com.webank.facelight.contants.WbFaceError): why a face login or
// verification did not succeed.
package com.webank.facelight.contants;

public class WbFaceError {

    private final String code;
    private final String desc;

    public WbFaceError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
