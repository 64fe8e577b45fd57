package app.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.jalranor.yueke.message.chat.attachment.SnapChatAttachment;
import com.jalranor.yueke.message.chat.attachment.StickerAttachment;

/**
 * Which IM messages the chat list can show. Everything else is ignored by the SDK filter
 * (ImHelper) and left out of the chat screen.
 */
public final class MessageFilter {

    private MessageFilter() {
    }

    /**
     * True for the types that have a chat row: text, image, voice, video, location, tip, and the
     * custom sticker and burn-after-reading messages.
     */
    public static boolean filter(MsgTypeEnum type, MsgAttachment attachment) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case text:
            case image:
            case audio:
            case video:
            case location:
            case tip:
                return true;
            case custom:
                return attachment instanceof StickerAttachment || attachment instanceof SnapChatAttachment;
            default:
                return false;
        }
    }
}
