package chat;

import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.attachment.CustomAttachmentType;

/**
 * Title and icon of each system-message category (CustomAttachmentType.TYPE_*).
 */
public final class MessageFilter {

    private MessageFilter() {
    }

    public static String getTitle(int type) {
        switch (type) {
            case CustomAttachmentType.TYPE_INCOME:
                return "收益";
            case CustomAttachmentType.TYPE_APPLY:
                return "申请";
            case CustomAttachmentType.TYPE_BROADCAST:
                return "广播";
            case CustomAttachmentType.TYPE_MICROPHONE:
                return "连麦";
            case CustomAttachmentType.TYPE_APPRAISE:
                return "考核申诉";
            case CustomAttachmentType.TYPE_FOREST:
                return "开心森林";
            case CustomAttachmentType.TYPE_ACCOUNT:
                return "账户安全";
            case CustomAttachmentType.TYPE_LIKE:
                return "喜欢";
            case CustomAttachmentType.TYPE_COMMENT:
                return "评论";
            case CustomAttachmentType.TYPE_SIGN_UP:
                return "报名成功";
            default:
                return "系统消息";
        }
    }

    /**
     * The resources hold no per-category pictures, so every category shows the official badge.
     */
    public static int getIconRes(int type) {
        return R.mipmap.icon_guanfang;
    }
}
