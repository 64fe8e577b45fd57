/*
 * Opens the camera for one still image and sends each returned, compressed picture as an image
 * message in the current chat session.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

import app.api.user.GlideImageEngine;

/**
 * Takes a photo with the camera and sends the picture file as an image message.
 */
public class FilePlugin extends InputPlugin {

    /**
     * Only the low byte of the request code; makeRequestCode puts the plugin's index above it.
     */
    public static final int REQUEST_CAPTURE = 1;

    @Override
    public String getTitle(Activity activity) {
        return "拍摄";
    }

    @Override
    public void onClick() {
        PictureSelector.create(getActivity())
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .isCompress(true)
                .forResult(makeRequestCode(REQUEST_CAPTURE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code arrives already cut down to its low byte, so comparing it with REQUEST_CAPTURE
        // is enough.
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Because of isCompress(true), pathOf returns the compressed copy when one exists.
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            sendMessage(MessageBuilder.createImageMessage(getChatContext().sessionId, getChatContext().sessionType,
                    new File(pathOf(media))));
        }
    }
}
