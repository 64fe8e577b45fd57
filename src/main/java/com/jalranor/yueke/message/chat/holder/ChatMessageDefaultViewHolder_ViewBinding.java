/*
 * Connects the chat row holder's view fields to their views by resource id, and clears those
 * fields on unbind. Each lookup throws with the quoted field description if the id is missing from
 * the row or the view has a different type.
 */
package com.jalranor.yueke.message.chat.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class ChatMessageDefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks the bindings as cleared.
   */
  public ChatMessageDefaultViewHolder target;

  public ChatMessageDefaultViewHolder_ViewBinding(ChatMessageDefaultViewHolder target,
      View source) {
    this.target = target;

    // Fields are filled in declaration order; the first failing lookup stops the rest.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivStartAvatar = Utils.findRequiredViewAsType(source, R.id.iv_start_avatar, "field 'ivStartAvatar'", ImageView.class);
    target.ivEndAvatar = Utils.findRequiredViewAsType(source, R.id.iv_end_avatar, "field 'ivEndAvatar'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.ivFailed = Utils.findRequiredViewAsType(source, R.id.iv_failed, "field 'ivFailed'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.llBody = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'llBody'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatMessageDefaultViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call sees the cleared state.
    this.target = null;

    // Nulling every view field drops the holder's references to the row's views.
    target.tvTime = null;
    target.ivStartAvatar = null;
    target.ivEndAvatar = null;
    target.progress = null;
    target.ivFailed = null;
    target.tvStatus = null;
    target.flContent = null;
    target.llBody = null;
  }
}
