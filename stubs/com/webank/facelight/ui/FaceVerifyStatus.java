// Stand-in for the WeBank face SDK (com.webank.facelight.ui.FaceVerifyStatus): verification modes
// (ACT: the user performs a live action).
package com.webank.facelight.ui;

public final class FaceVerifyStatus {

    private FaceVerifyStatus() {
    }

    public enum Mode {
        ACT
    }
}
