/*
 * Turns the STS response from UserApi into an OSSFederationToken for the OSS client.
 */
package app.api.user;

import com.alibaba.sdk.android.oss.ClientException;
import com.jalranor.yueke.bean.OSSInfo;
import com.jalranor.yueke.bean.ResultObject;

import java.io.IOException;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * Fetches STS credentials through UserApi each time getFederationToken() is called; every failure shown here
 * surfaces as ClientException.
 */
public class OssCredentialProvider extends OSSFederationCredentialProvider {
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {

        // getOssSts returns its result directly, so the request runs on whichever thread calls
        // this method.
        try {
            // 获取STS
            ResultObject result = UserApi.getInstance().getOssSts();
            // A non-zero ret and a missing data object are both rejected, and ret and msg are
            // carried into the exception text.
            if (result.getRet() != 0 || result.getData() == null) {
                throw new ClientException("ErrorCode: " + result.getRet() + "| ErrorMessage: " + result.getMsg());
            }
            OSSInfo ossStsInfo = (OSSInfo) result.getData();
            OSSInfo.CredentialsBean credentials = ossStsInfo.getCredentials();
            // The four credential fields are passed in order: key id, secret, security token,
            // expiration.
            return new OSSFederationToken(credentials.getAccessKeyId(), credentials.getAccessKeySecret(), credentials.getSecurityToken(), credentials.getExpiration());
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }
}
