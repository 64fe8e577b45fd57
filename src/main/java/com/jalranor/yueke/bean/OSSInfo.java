/*
 * Wraps the temporary credential set that the OSS client signs uploads with. All four values are
 * kept exactly as the server sends them.
 */
package com.jalranor.yueke.bean;

/**
 * STS credentials of /v2/user/oss-getsts for the OSS client.
 */
public class OSSInfo {
    public CredentialsBean credentials;

    public CredentialsBean getCredentials() {
        return credentials;
    }

    public static class CredentialsBean {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        /**
         * Expiry stays as raw text; nothing here parses or checks it.
         */
        public String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
