// Stand-in for hjq ToastUtils 8.x (com.hjq.toast.IToastStyle): the look of the toasts, supplied to
// ToastUtils.init. Every getter has a default, so a style overrides only what it changes.
package com.hjq.toast;

import android.view.Gravity;

public interface IToastStyle {

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }

    default int getBackgroundColor() {
        return 0x88000000;
    }

    default int getTextColor() {
        return 0xEEFFFFFF;
    }

    default float getTextSize() {
        return 14f;
    }

    default float getCornerRadius() {
        return 0f;
    }
}
