// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.common.auth.OSSFederationToken):
// STS temporary credentials; expiration is an ISO-8601 UTC time such as 2024-01-01T00:00:00Z.
package com.alibaba.sdk.android.oss.common.auth;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class OSSFederationToken {

    private final String tempAk;
    private final String tempSk;
    private final String securityToken;
    private final String expiration;

    public OSSFederationToken(String tempAK, String tempSK, String securityToken, String expiration) {
        this.tempAk = tempAK;
        this.tempSk = tempSK;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public String getTempAK() {
        return tempAk;
    }

    public String getTempSK() {
        return tempSk;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpirationInGMTFormat() {
        return expiration;
    }

    /** Expiry in epoch milliseconds, or 0 when the expiration text cannot be read. */
    public long getExpiration() {
        if (expiration == null) {
            return 0;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(expiration).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return 0;
    }
}
