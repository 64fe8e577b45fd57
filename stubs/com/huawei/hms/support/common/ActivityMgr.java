// Stand-in for Huawei HMS base (com.huawei.hms.support.common.ActivityMgr): the vendor push hook is
// not rebuilt; init does nothing.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application application) {
    }
}
