package plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.api.user.GlideImageEngine;

import chat.ChatPanelConfig;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

/**
 * One action of the chat input panel's "more" area. Results of the activities it starts come back
 * through InputPanel.dispatchActivityResult, which finds the plugin by the index carried in bits
 * 8-15 of the request code (see makeRequestCode).
 */
public abstract class InputPlugin {

    private int index;
    private ChatPanelConfig chatContext;

    /**
     * Label shown in the panel.
     */
    public abstract String getTitle(Activity activity);

    public abstract void onClick();

    /**
     * requestCode is the low byte given to makeRequestCode; only RESULT_OK results arrive.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setChatContext(ChatPanelConfig chatContext) {
        this.chatContext = chatContext;
    }

    public ChatPanelConfig getChatContext() {
        return chatContext;
    }

    public Activity getActivity() {
        return chatContext.activity;
    }

    /**
     * Request code for startActivityForResult: index + 1 in bits 8-15, code in the low byte.
     */
    public int makeRequestCode(int code) {
        return ((index + 1) << 8) + (code & 0xFF);
    }

    public void sendMessage(IMMessage message) {
        chatContext.chatView.sendMessage(message);
    }

    /**
     * The picture selector in this panel's setup, for images or videos (PictureMimeType).
     */
    public PictureSelectionModel openGallery(int mimeType, int maxCount) {
        return PictureSelector.create(getActivity())
                .openGallery(mimeType)
                .imageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(maxCount)
                .maxVideoSelectNum(maxCount)
                .isCamera(false);
    }

    /**
     * The file of a picked item: compressed copy, else the Android Q copy, else the real path.
     */
    public static String pathOf(LocalMedia media) {
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
    }
}
