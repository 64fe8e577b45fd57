// Stand-in for the WeBank face SDK (com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener):
// the outcome of a face verification.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
