// Stand-in for the WeBank face SDK (com.webank.facelight.ui.FaceProtocalActivity): the page showing
// the face-verification user agreement; b() is called when the user agrees.
package com.webank.facelight.ui;

import android.app.Activity;

public class FaceProtocalActivity extends Activity {

    /** The user agreed to the protocol: close the page with RESULT_OK. */
    public void b() {
        setResult(RESULT_OK);
        finish();
    }
}
