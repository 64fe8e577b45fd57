// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.emoji.StickerManager: sticker sets are the folders under the
// app's assets/sticker/, each file a sticker.
package com.netease.nim.uikit.emoji;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerManager {
    private static final String ROOT = "sticker";
    private static final StickerManager INSTANCE = new StickerManager();

    public static StickerManager getInstance() {
        return INSTANCE;
    }

    public List<String> getCategoryNames() {
        return list(ROOT);
    }

    public List<String> getStickers(String categoryName) {
        return list(ROOT + "/" + categoryName);
    }

    /** Asset path of a sticker, relative to the assets folder. */
    public String getStickerPath(String categoryName, String stickerName) {
        return ROOT + "/" + categoryName + "/" + stickerName;
    }

    public String getStickerUri(String categoryName, String stickerName) {
        return "file:///android_asset/" + getStickerPath(categoryName, stickerName);
    }

    private static List<String> list(String path) {
        Context context = NimUIKit.getContext();
        if (context == null) {
            return new ArrayList<>();
        }
        try {
            List<String> out = new ArrayList<>();
            // some asset managers list whole relative paths: keep the first segment
            for (String name : context.getAssets().list(path)) {
                String first = name.split("/")[0];
                if (!out.contains(first)) {
                    out.add(first);
                }
            }
            return out;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
