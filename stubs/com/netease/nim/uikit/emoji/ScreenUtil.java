// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.emoji.ScreenUtil: screen size in pixels.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static int screenMin;
    public static int screenMax;
    public static float density;

    static {
        init(Resources.getSystem().getDisplayMetrics());
    }

    public static void init(Context context) {
        init(context.getResources().getDisplayMetrics());
    }

    private static void init(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenMin = Math.min(screenWidth, screenHeight);
        screenMax = Math.max(screenWidth, screenHeight);
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }
}
