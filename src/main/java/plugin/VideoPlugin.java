/*
 * Lets the user pick one album video and sends it as a video message with the duration and
 * dimensions the selector reported.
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
 * Sends a video picked from the album as a video message.
 */
public class VideoPlugin extends InputPlugin {

    public static final int REQUEST_PICK = 1;

    @Override
    public String getTitle(Activity activity) {
        return "视频";
    }

    @Override
    public void onClick() {
        // No compression is asked for, so pathOf falls back to the Android Q copy or the real
        // path.
        openGallery(PictureMimeType.ofVideo(), 1)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(makeRequestCode(REQUEST_PICK));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            File file = new File(pathOf(media));
            // The file name is the message's display name; the duration, width and height come
            // straight from the picked item.
            sendMessage(MessageBuilder.createVideoMessage(getChatContext().sessionId, getChatContext().sessionType,
                    file, media.getDuration(), media.getWidth(), media.getHeight(), file.getName()));
        }
    }
}
