/*
 * Builds one OSS client when the class is first used, from the endpoint stored in Prefs under
 * "endPoint", an OssCredentialProvider and a configuration with 15-second timeouts, at most 5
 * concurrent requests and 2 retries. getInstance and getClient only return that instance and its
 * client.
 */
package app.api.user;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.jalranor.yueke.App;

import app.util.Prefs;

import com.alibaba.sdk.android.oss.common.OSSLog;

public class OssClientHolder {

    public OSSClient ossClient;
    /**
     * Created eagerly during class initialization, so Prefs must already hold the endpoint by
     * then. Later changes to it are not seen by this client.
     */
    public static final OssClientHolder instance = new OssClientHolder();

    public OssClientHolder() {
        OssCredentialProvider credentialProvider = new OssCredentialProvider();
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接超时，15秒。
        configuration.setSocketTimeout(15 * 1000); // socket超时，15秒。
        configuration.setMaxConcurrentRequest(5); // 最大并发请求，5个。
        configuration.setMaxErrorRetry(2); // 失败后重试次数，2次。
        OSSLog.enableLog();
        ossClient = new OSSClient(App.getInstance(), Prefs.getString("endPoint"),
                credentialProvider, configuration);
    }

    public static OssClientHolder getInstance() {
        return instance;
    }

    public OSSClient getClient() {
        return ossClient;
    }

}
