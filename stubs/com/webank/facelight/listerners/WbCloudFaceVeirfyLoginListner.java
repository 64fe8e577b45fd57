// Stand-in for the WeBank face SDK (com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner):
// the outcome of WbCloudFaceVerifySdk.initSdk.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
