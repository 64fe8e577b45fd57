/*
 * Connects the chat screen's views to ChatMessageActivity's fields and routes clicks to it. The
 * constructor fills in the message list, title, text input, image button and right button, and
 * puts the same debounced listener on the image view and the right button. unbind reverses this:
 * it clears the fields and detaches both listeners, and it may run only once.
 */
package com.jalranor.yueke.message.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

/**
 *
 * 聊天界面
 */
public class ChatMessageActivity_ViewBinding implements Unbinder {
  public ChatMessageActivity target;

  public View viewIvImage;

  public View viewBtnRight;

  /**
   * Each required lookup throws if its id is missing or has the wrong type, so the layout must
   * contain all five views. The string argument only labels that error.
   */
  public ChatMessageActivity_ViewBinding(final ChatMessageActivity target, View source) {
    this.target = target;

    View view;
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The raw view is kept so that unbind can detach its listener after the activity's field has
    // been set to null.
    viewIvImage = view;
    // DebouncingOnClickListener forwards a click to doClick, and both clickable views call the
    // same onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
  }

  @Override
  public void unbind() {
    ChatMessageActivity target = this.target;
    // target doubles as the "bound" flag, so a second unbind fails fast instead of touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessage = null;
    target.ivImage = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.mEtContent = null;

    // Removing the listeners drops the anonymous classes' hidden reference to the activity that is
    // being released.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
