/*
 * Backs a RecyclerView of recent conversations: a list holds display order, and a map keyed by
 * contact id points at the same RecentContact objects, so lookups and removals by id find the
 * stored instance. setData replaces the list and rebuilds the map, addRecentContacts moves updated
 * contacts to the top, and removeContact deletes by id. Each of these ends by redrawing the whole
 * list. Rows are bound from the list by position.
 */
package chat.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.conversation.ChatConversationViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最近联系会话
 */
 public class ConversationAdapter extends RecyclerView.Adapter<ChatConversationViewHolder> {

    public Context context;
    /**
     * Must stay in step with contacts; every mutator updates both.
     */
    public HashMap<String, RecentContact> contactMap;
    public List<RecentContact> contacts;

    public ConversationAdapter(Context context) {
        this.context = context;
        contactMap = new HashMap<>();
        contacts = new ArrayList<>();
    }

    /**
     * Later entries end up higher. For example, contacts [A, B] plus [B2, C] gives [C, B2, A],
     * since each item drops its old entry by id and is inserted at index 0.
     */
    public void addRecentContacts(List<RecentContact> recentContacts) {
        if (recentContacts == null) {
            return;
        }
        for (RecentContact recentContact : recentContacts) {
            String key = recentContact.getContactId();
            if (contactMap.containsKey(key)) {
                // Removing the stored instance, not the incoming one, lets List.remove match it.
                RecentContact r = contactMap.get(key);
                contactMap.remove(key);
                contacts.remove(r);
            }
            contactMap.put(key, recentContact);
            contacts.add(0, recentContact);
        }
        notifyDataSetChanged();
    }

    public int getUnreadTotal() {
        int count = 0;
        for (RecentContact recentContact : contacts) {
            count += recentContact.getUnreadCount();
        }
        return count;
    }

    public final void rebuildContactMap() {
        contactMap.clear();
        for (RecentContact recentContact : contacts) {
            contactMap.put(recentContact.getContactId(), recentContact);
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * 集合视图赋值
     */
    public void setData(List<RecentContact> recentContacts) {
        if (recentContacts == null) {
            return;
        }
        // The caller's list is kept, not copied, so later adds and removes change that list too.
        contacts = recentContacts;
        rebuildContactMap();
        notifyDataSetChanged();
    }

    @Override
    public ChatConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.chat_conversation_item, null);
        return new ChatConversationViewHolder(view);
    }

    /**
     * 删除一项
     */
    public void removeContact(RecentContact recentContact) {
        RecentContact r = contactMap.get(recentContact.getContactId());
        contacts.remove(r);
        contactMap.remove(recentContact.getContactId());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChatConversationViewHolder holder, int position) {
        RecentContact recentContact = contacts.get(position);
        holder.bind(recentContact);
    }
}
