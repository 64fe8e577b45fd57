/*
 * Append-only list of system-message attachments shown in a RecyclerView. Every holder gets the
 * activity and the one shared AttachmentListener. Binding passes the attachment at that position
 * to the holder.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;
import com.jalranor.yueke.message.system.SystemMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages of one category, in the order they are added.
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageViewHolder> {

    private final BaseActivity activity;
    private final SystemMessageViewHolder.AttachmentListener listener;
    private final List<SystemMessageAttachment> messages = new ArrayList<>();

    public SystemMessageAdapter(BaseActivity activity, SystemMessageViewHolder.AttachmentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void addMessages(List<SystemMessageAttachment> list) {
        // The start index is taken before adding, so the range notification covers exactly the new
        // rows; for example, 5 held plus 3 added notifies positions 5 to 7.
        int start = messages.size();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_system_message, parent, false);
        return new SystemMessageViewHolder(activity, view, listener);
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }
}
