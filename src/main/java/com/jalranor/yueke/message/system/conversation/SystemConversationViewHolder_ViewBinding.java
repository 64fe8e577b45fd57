/*
 * Connects the five view fields of a SystemConversationViewHolder to the matching ids inside the
 * item view, and nulls them on unbind. Construction must come before the holder's bind() reads
 * those fields. Unbind may run only once, since the cleared holder reference makes a second call
 * throw.
 */
package com.jalranor.yueke.message.system.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class SystemConversationViewHolder_ViewBinding implements Unbinder {
  public SystemConversationViewHolder holder;

  public SystemConversationViewHolder_ViewBinding(SystemConversationViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if its id is missing from the item layout or the view has another type.
    holder.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    holder.tvUnreadPoint = Utils.findRequiredViewAsType(source, R.id.tv_unread_point, "field 'tvUnreadPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemConversationViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivAvatar = null;
    holder.tvTitle = null;
    holder.tvTime = null;
    holder.tvContent = null;
    holder.tvUnreadPoint = null;
  }
}
