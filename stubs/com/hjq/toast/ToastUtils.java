// Stand-in for hjq ToastUtils 8.x (com.hjq.toast.ToastUtils): the app only initialises it with its
// application and toast style; the app shows its toasts through its own ToastHelper.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {

    private static Application application;
    private static IToastStyle style;

    private ToastUtils() {
    }

    public static void init(Application app, IToastStyle toastStyle) {
        application = app;
        style = toastStyle;
    }
}
