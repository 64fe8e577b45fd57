package chat;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * What the input panel and its plugins need from the chat screen: the activity, the session and
 * where to send built messages.
 */
public class ChatPanelConfig {

    public final Activity activity;
    public final String sessionId;
    public final SessionTypeEnum sessionType;
    public final ChatView chatView;

    public ChatPanelConfig(Activity activity, String sessionId, SessionTypeEnum sessionType, ChatView chatView) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.chatView = chatView;
    }
}
