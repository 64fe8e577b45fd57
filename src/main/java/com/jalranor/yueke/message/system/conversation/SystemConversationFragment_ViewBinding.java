/*
 * Binds the fragment's conversation RecyclerView from the given root view and clears it on unbind;
 * nulling target lets a second unbind call throw.
 */
package com.jalranor.yueke.message.system.conversation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class SystemConversationFragment_ViewBinding implements Unbinder {
  public SystemConversationFragment target;

  public SystemConversationFragment_ViewBinding(SystemConversationFragment target, View source) {
    this.target = target;

    // Throws if the layout has no rv_conversation view or it is not a RecyclerView.
    target.rvConversation = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'rvConversation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SystemConversationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConversation = null;
  }
}
