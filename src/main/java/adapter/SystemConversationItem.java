package adapter;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;

/**
 * One row of the system-message list: a recent contact and the category (CustomAttachmentType.TYPE_*)
 * of its latest system message.
 */
public class SystemConversationItem {

    public RecentContact contact;
    public int type;

    public SystemConversationItem(RecentContact contact) {
        this.contact = contact;
        if (contact != null && contact.getAttachment() instanceof SystemMessageAttachment) {
            type = ((SystemMessageAttachment) contact.getAttachment()).getType();
        }
    }
}
