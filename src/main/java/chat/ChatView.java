package chat;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The chat screen as the input panel and its plugins see it.
 */
public interface ChatView {

    /**
     * Sends the message in the current session and shows it at the bottom of the list.
     */
    void sendMessage(IMMessage message);
}
