// Stand-in for the Aliyun OSS Android SDK
// (com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider): fetches STS credentials
// through the app's getFederationToken() and reuses them until five minutes before they expire.
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    private OSSFederationToken cached;

    @Override
    public abstract OSSFederationToken getFederationToken() throws ClientException;

    public synchronized OSSFederationToken getValidFederationToken() throws ClientException {
        if (cached == null || cached.getExpiration() - System.currentTimeMillis() < 5 * 60 * 1000) {
            cached = getFederationToken();
        }
        return cached;
    }
}
