/*
 * Lets the user pick up to nine album images and sends each one, compressed, as its own image
 * message in the chat session.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * Sends pictures picked from the album, one image message each.
 */
public class PhotoPlugin extends InputPlugin {

    public static final int REQUEST_PICK = 1;
    /**
     * The upper limit passed to maxSelectNum through openGallery.
     */
    public static final int MAX_COUNT = 9;

    @Override
    public String getTitle(Activity activity) {
        return "相册";
    }

    @Override
    public void onClick() {
        // Multiple selection with compression, so pathOf returns the compressed copies where they
        // were made.
        openGallery(PictureMimeType.ofImage(), MAX_COUNT)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCompress(true)
                .forResult(makeRequestCode(REQUEST_PICK));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Sends one message per picked item, in the order the selector returns them; an empty
        // result sends nothing.
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            sendMessage(MessageBuilder.createImageMessage(getChatContext().sessionId, getChatContext().sessionType,
                    new File(pathOf(media))));
        }
    }
}
