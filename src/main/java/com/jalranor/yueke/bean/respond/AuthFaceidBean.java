/*
 * Holds nine String values as public fields, with no accessors or logic.
 */
package com.jalranor.yueke.bean.respond;

public class AuthFaceidBean {

    public String faceType;
    public String orderNo;
    public String appVersion;
    public String faceId;
    public String appId;
    public String nonce;
    public String licence;
    public String userId;
    public String sign;

}
