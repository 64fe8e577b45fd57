/*
 * Sends one album image as a custom message that carries a SnapChatAttachment instead of a plain
 * image message; the attachment holds the local file path and size.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.attachment.SnapChatAttachment;

import java.io.File;

/**
 * Burn-after-reading picture: one album picture sent as a SnapChatAttachment, which the receiver
 * can view once (WatchSnapChatActivity).
 */
public class Syncable extends InputPlugin {

    public static final int REQUEST_PICK = 1;

    @Override
    public String getTitle(Activity activity) {
        return activity.getString(R.string.snapchat_image);
    }

    @Override
    public void onClick() {
        // Single selection with a limit of one, compressed, so the loop below normally sends at
        // most one message.
        openGallery(PictureMimeType.ofImage(), 1)
                .selectionMode(PictureConfig.SINGLE)
                .isCompress(true)
                .forResult(makeRequestCode(REQUEST_PICK));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            // pathOf prefers the compressed copy made because of isCompress(true).
            File file = new File(pathOf(media));
            SnapChatAttachment attachment = new SnapChatAttachment();
            attachment.setPath(file.getPath());
            // File.length() gives 0 when the path names no readable file.
            attachment.setSize(file.length());
            // The localized label is both the message text and the push notification text, so
            // neither of them shows the picture itself.
            String content = getActivity().getString(R.string.snapchat_image);
            IMMessage message = MessageBuilder.createCustomMessage(getChatContext().sessionId,
                    getChatContext().sessionType, content, attachment);
            message.setPushContent(content);
            sendMessage(message);
        }
    }
}
