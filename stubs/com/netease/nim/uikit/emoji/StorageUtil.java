// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.emoji.StorageUtil: where the UI kit keeps files.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
    private static String root;

    public static void init(Context context, String rootPath) {
        if (rootPath == null || rootPath.isEmpty() || "null".equals(rootPath)) {
            rootPath = context.getCacheDir().getPath();
        }
        root = rootPath;
        new File(root).mkdirs();
    }

    /** The camera pictures folder (ends with '/'), where saved images go. */
    public static String getSystemImagePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
