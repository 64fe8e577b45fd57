package app.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.attachment.SnapChatAttachment;
import com.jalranor.yueke.message.chat.attachment.StickerAttachment;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.audio.ChatSessionHelper;
import app.chat.holder.AudioMessageHolder;
import app.chat.holder.ImageMessageHolder;
import app.chat.holder.LocationMessageHolder;
import app.chat.holder.SnapChatMessageHolder;
import app.chat.holder.StickerMessageHolder;
import app.chat.holder.TextMessageHolder;
import app.chat.holder.TipMessageHolder;
import app.chat.holder.VideoMessageHolder;

/**
 * Message list of the chat screen, oldest first. Every row is the chat_message_item frame with a
 * type-specific body added by its holder.
 */
public class MessageAdapter extends RecyclerView.Adapter<ChatMessageDefaultViewHolder> {

    public static final int VIEW_TYPE_TEXT = 1;
    public static final int VIEW_TYPE_IMAGE = 2;
    public static final int VIEW_TYPE_AUDIO = 3;
    public static final int VIEW_TYPE_LOCATION = 4;
    public static final int VIEW_TYPE_TIP = 5;
    public static final int VIEW_TYPE_STICKER = 6;
    public static final int VIEW_TYPE_SNAPCHAT = 7;
    public static final int VIEW_TYPE_VIDEO = 8;
    /**
     * Red-packet rows (RedPacketMessageHolder) tell the cash packet from the coin packet by this
     * type. No message maps to them: red packets are not sent in this version.
     */
    public static final int VIEW_TYPE_CASH_RED_PACKET = 9;

    /**
     * A message more than this long after the one before it starts a new time group.
     */
    public static final long TIME_GROUP_MS = 5 * 60 * 1000L;

    /**
     * Implemented by the chat screen. Rows call it on long press and on the failed-send icon.
     */
    public interface MessageAdapterListener {
        void onMessageLongClick(IMMessage message);

        void resendMessage(IMMessage message);
    }

    private final Activity activity;
    private final MessageAdapterListener listener;
    private final ChatSessionHelper player;
    private final List<IMMessage> messages = new ArrayList<>();

    public MessageAdapter(Activity activity, MessageAdapterListener listener, ChatSessionHelper player) {
        this.activity = activity;
        this.listener = listener;
        this.player = player;
    }

    public Activity getActivity() {
        return activity;
    }

    public MessageAdapterListener getListener() {
        return listener;
    }

    public ChatSessionHelper getPlayer() {
        return player;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public IMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = messages.get(position);
        MsgAttachment attachment = message.getAttachment();
        switch (message.getMsgType()) {
            case image:
                return VIEW_TYPE_IMAGE;
            case audio:
                return VIEW_TYPE_AUDIO;
            case video:
                return VIEW_TYPE_VIDEO;
            case location:
                return VIEW_TYPE_LOCATION;
            case tip:
                return VIEW_TYPE_TIP;
            case custom:
                if (attachment instanceof StickerAttachment) {
                    return VIEW_TYPE_STICKER;
                }
                if (attachment instanceof SnapChatAttachment) {
                    return VIEW_TYPE_SNAPCHAT;
                }
                return VIEW_TYPE_TEXT;
            default:
                return VIEW_TYPE_TEXT;
        }
    }

    @Override
    public ChatMessageDefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.chat_message_item, parent, false);
        switch (viewType) {
            case VIEW_TYPE_IMAGE:
                return new ImageMessageHolder(view, this);
            case VIEW_TYPE_AUDIO:
                return new AudioMessageHolder(view, this);
            case VIEW_TYPE_VIDEO:
                return new VideoMessageHolder(view, this);
            case VIEW_TYPE_LOCATION:
                return new LocationMessageHolder(view, this);
            case VIEW_TYPE_TIP:
                return new TipMessageHolder(view, this);
            case VIEW_TYPE_STICKER:
                return new StickerMessageHolder(view, this);
            case VIEW_TYPE_SNAPCHAT:
                return new SnapChatMessageHolder(view, this);
            default:
                return new TextMessageHolder(view, this);
        }
    }

    @Override
    public void onBindViewHolder(ChatMessageDefaultViewHolder holder, int position) {
        holder.bindMessage(messages.get(position));
    }

    /**
     * Appends messages not in the list yet.
     */
    public void addMessages(List<IMMessage> list) {
        insertMessages(messages.size(), list);
    }

    /**
     * Inserts at index, keeping the given order and skipping messages already in the list.
     */
    public void insertMessages(int index, List<IMMessage> list) {
        List<IMMessage> fresh = new ArrayList<>(list.size());
        for (IMMessage message : list) {
            if (indexOf(message) < 0) {
                fresh.add(message);
            }
        }
        if (fresh.isEmpty()) {
            return;
        }
        messages.addAll(index, fresh);
        // Time labels of the rows around the insert may change, so every row is bound again.
        notifyDataSetChanged();
    }

    public void appendMessage(IMMessage message) {
        List<IMMessage> list = new ArrayList<>(1);
        list.add(message);
        addMessages(list);
    }

    /**
     * Replaces the listed copy of the same message (matched by uuid) and redraws its row.
     */
    public void updateMessage(IMMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
            notifyItemChanged(index);
        }
    }

    public void removeMessage(IMMessage message) {
        int index = indexOf(message);
        if (index >= 0) {
            messages.remove(index);
            notifyItemRemoved(index);
        }
    }

    public IMMessage getFirstMessage() {
        return messages.isEmpty() ? null : messages.get(0);
    }

    public IMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int indexOf(IMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first message, and any message more than TIME_GROUP_MS after the previous one, shows
     * its time.
     */
    public boolean shouldShowTime(IMMessage message) {
        int index = indexOf(message);
        if (index <= 0) {
            return true;
        }
        return message.getTime() - messages.get(index - 1).getTime() > TIME_GROUP_MS;
    }
}
