// Stand-in for the WeBank face SDK (com.webank.facelight.tools.WbCloudFaceVerifySdk). The camera
// check and WeBank's verifying server cannot be had: login succeeds, and the verification answers
// not verified, unless a test has called setNextVerified(...). Answers arrive on the main thread,
// after the call returns.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public final class WbCloudFaceVerifySdk {

    /** The order and signature data of one verification, from the app's server. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static WbFaceVerifyResult nextVerified;

    private final Handler main = new Handler(Looper.getMainLooper());
    private InputData inputData;

    private WbCloudFaceVerifySdk() {
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next verification passes, with these scores and signature. */
    public static synchronized void setNextVerified(String liveRate, String similarity, String sign) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.setSuccess(true);
        result.setLiveRate(liveRate);
        result.setSimilarity(similarity);
        result.setSign(sign);
        nextVerified = result;
    }

    private static synchronized WbFaceVerifyResult takeNextVerified() {
        WbFaceVerifyResult result = nextVerified;
        nextVerified = null;
        return result;
    }

    /** Takes the "inputData" InputData of the bundle; login fails without one. */
    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        Object input = data == null ? null : data.getSerializable("inputData");
        inputData = input instanceof InputData ? (InputData) input : null;
        main.post(() -> {
            if (inputData == null) {
                listener.onLoginFailed(new WbFaceError("-1", "no inputData"));
            } else {
                listener.onLoginSuccess();
            }
        });
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        WbFaceVerifyResult verified = takeNextVerified();
        final WbFaceVerifyResult result;
        if (verified != null && inputData != null) {
            result = verified;
        } else {
            result = new WbFaceVerifyResult();
            result.setSuccess(false);
            result.setError(new WbFaceError("-1", "人脸验证未通过"));
        }
        main.post(() -> listener.onFinish(result));
    }
}
