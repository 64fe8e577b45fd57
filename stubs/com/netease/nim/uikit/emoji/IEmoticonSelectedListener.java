// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.emoji.IEmoticonSelectedListener: picks from EmoticonPickerView.
package com.netease.nim.uikit.emoji;

public interface IEmoticonSelectedListener {
    /** key: the emoji text to insert, or "/DEL" for backspace */
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
