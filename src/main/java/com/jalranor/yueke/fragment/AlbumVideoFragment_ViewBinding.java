/*
 * Binds the album video fragment's views. The constructor looks up each id in the inflated layout
 * and stores the view in the fragment's field. Clicks on the play button, the VIP text, the
 * content area and the red-envelope button go to onViewClicked. References to those four clickable
 * views are kept here so that unbind can detach their listeners. unbind may run only once; a
 * second call throws IllegalStateException because target is already null.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.NumberAnimTextView;

public class AlbumVideoFragment_ViewBinding implements Unbinder {
  public AlbumVideoFragment target;

  /**
   * Kept only so that unbind can remove the click listener; the same view is also stored in
   * mIvPlay.
   */
  public View playView;

  public View vipView;

  public View contentView;

  /**
   * The red-envelope button has no field in the fragment, so this is its only reference.
   */
  public View sendRedEnvelopeView;

  public AlbumVideoFragment_ViewBinding(final AlbumVideoFragment target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    // findRequiredView fails if the layout lacks the id; its message names both the field and the
    // method the view serves.
    View view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
    target.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", NumberAnimTextView.class);
    target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
    // The mask is used only for its visibility and background color, so it is bound as a plain
    // View with no cast.
    target.mLayoutMask = Utils.findRequiredView(source, R.id.layout_mask, "field 'mLayoutMask'");
    target.mLayoutSensitiveContent = Utils.findRequiredViewAsType(source, R.id.layout_sensitive_content, "field 'mLayoutSensitiveContent'", ImageView.class);
    target.mLayoutRedEnvelope = Utils.findRequiredViewAsType(source, R.id.layout_red_envelope, "field 'mLayoutRedEnvelope'", LinearLayout.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_content, "field 'mFlContent' and method 'onViewClicked'");
    target.mFlContent = Utils.castView(view, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_red_envelope, "method 'onViewClicked'");
    sendRedEnvelopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlbumVideoFragment target = this.target;
    // target also serves as the bound flag: it is cleared before anything else, so a repeated call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mIvPlay = null;
    target.mIvType = null;
    target.mTvType = null;
    target.mTvTip = null;
    target.mTvVip = null;
    target.mTvMoney = null;
    target.mIvBlur = null;
    target.mLayoutMask = null;
    target.mLayoutSensitiveContent = null;
    target.mLayoutRedEnvelope = null;
    target.mLayoutLoading = null;
    target.mFlContent = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    playView.setOnClickListener(null);
    playView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    sendRedEnvelopeView.setOnClickListener(null);
    sendRedEnvelopeView = null;
  }
}
