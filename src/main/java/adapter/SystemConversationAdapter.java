/*
 * Keeps the system-message sessions for a RecyclerView, merging each setData batch into the held
 * rows, then re-sorting and rebinding everything. A row click resolves its current adapter
 * position and hands that item to open. open starts the detail screen with the contact id,
 * category and session type as extras. getUnreadCount sums the unread counters of all held rows.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.system.SystemMessageActivity;
import com.jalranor.yueke.message.system.conversation.SystemConversationViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * System-message sessions, newest first. A tap opens SystemMessageActivity for the session and its
 * category.
 */
public class SystemConversationAdapter extends RecyclerView.Adapter<SystemConversationViewHolder> {

    private final Context context;
    private final List<SystemConversationItem> items = new ArrayList<>();

    public SystemConversationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows of the given contacts replace the rows with the same contact id; other rows stay (the
     * recent-contact observer reports only the contacts that changed).
     */
    public void setData(List<SystemConversationItem> data) {
        for (SystemConversationItem item : data) {
            // Iterates backwards so that removing an entry does not skip the next one; every held
            // row with this contact id is dropped, including duplicates.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).contact.getContactId().equals(item.contact.getContactId())) {
                    items.remove(i);
                }
            }
            // Within one call, a later item with the same contact id also replaces an earlier one,
            // because the inner loop scans rows added earlier in this call.
            items.add(item);
        }
        // Sorted by contact time, largest first; for example, times 300, 100, 200 end up as 300,
        // 200, 100.
        Collections.sort(items, (a, b) -> Long.compare(b.contact.getTime(), a.contact.getTime()));
        notifyDataSetChanged();
    }

    public int getUnreadCount() {
        int count = 0;
        for (SystemConversationItem item : items) {
            count += item.contact.getUnreadCount();
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SystemConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_conversation, parent, false);
        final SystemConversationViewHolder holder = new SystemConversationViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so it follows
            // re-sorts. NO_POSITION is returned while the holder is removed or a data change
            // awaits layout, and such a click is ignored.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                open(items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SystemConversationViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public final void open(SystemConversationItem item) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        // The receiving screen reads these extras by key; the session type's key is the enum's
        // simple class name.
        intent.putExtra("sessionId", item.contact.getContactId());
        intent.putExtra("type", item.type);
        intent.putExtra(SessionTypeEnum.class.getSimpleName(), item.contact.getSessionType());
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
