// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.emoji.ImageUtil.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.netease.nim.uikit.NimUIKit;

public class ImageUtil {

    /**
     * Display size {width, height} of an image (a drawable resource id or a file path) whose longer side is at most
     * maxLength; with resizeToMax a smaller image is scaled up to it. Unknown sizes give a maxLength square.
     */
    public static int[] getBoundWithLength(int maxLength, Object imageObject, boolean resizeToMax) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        Context context = NimUIKit.getContext();
        if (imageObject instanceof Integer && context != null) {
            BitmapFactory.decodeResource(context.getResources(), (Integer) imageObject, o);
        } else if (imageObject instanceof String) {
            BitmapFactory.decodeFile((String) imageObject, o);
        }
        int width = o.outWidth;
        int height = o.outHeight;
        if (width <= 0 || height <= 0) {
            return new int[]{maxLength, maxLength};
        }
        int longer = Math.max(width, height);
        if (longer > maxLength || resizeToMax) {
            float scale = maxLength / (float) longer;
            width = Math.round(width * scale);
            height = Math.round(height * scale);
        }
        return new int[]{width, height};
    }
}
