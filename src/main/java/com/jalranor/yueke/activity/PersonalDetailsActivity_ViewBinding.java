/*
 * Binds the user details screen's views. The constructor looks each view up by id, checks it
 * exists and has the expected type, and stores it in a PersonalDetailsActivity field. Ten views
 * get debounced click listeners, and every one forwards to the single onViewClicked method, which
 * tells them apart by view. The binder keeps its own reference to each clickable view, so unbind
 * can detach the listeners even from views that have no activity field. unbind nulls every field
 * the constructor set, then removes the listeners. It fails if called twice.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.GradeView;
import com.jalranor.yueke.widget.HeadZoomScrollView;
import com.jalranor.yueke.widget.LabelView;
import com.jalranor.yueke.widget.SelectItemView;

public class PersonalDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against a repeated unbind.
   */
  public PersonalDetailsActivity target;

  /**
   * This and the following view fields exist only so unbind can remove listeners. Five of them
   * (back, share, more, appraise, private chat) are the only reference to their view.
   */
  public View viewHeadPhoto;

  public View viewLike;

  public View viewApplyView;

  public View viewPayAlbum;

  public View viewAccount;

  public View viewBack;

  public View viewShare;

  public View viewMore;

  public View viewAppraise;

  public View viewPrivateChat;

  public PersonalDetailsActivity_ViewBinding(final PersonalDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mScroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'mScroller'", HeadZoomScrollView.class);
    // The toolbar id is taken from the picture library's R, while the other ids come from the
    // app's R.
    target.mToolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The same view is both a typed field and a click target. It is found once, cast, and then
    // given its listener, so a wrong view type throws before any listener is attached.
    view = Utils.findRequiredView(source, R.id.head_photo, "field 'mHeadPhoto' and method 'onViewClicked'");
    target.mHeadPhoto = Utils.castView(view, R.id.head_photo, "field 'mHeadPhoto'", ImageView.class);
    viewHeadPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mIvVerify = Utils.findRequiredViewAsType(source, R.id.iv_item_verify, "field 'mIvVerify'", ImageView.class);
    target.mBaseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'mBaseInfo'", TextView.class);
    // meet_city, and later vb_qq and vb_wechat, are bound as SelectItemView, so the layout must
    // use that widget for those ids.
    target.mMeetCity = Utils.findRequiredViewAsType(source, R.id.meet_city, "field 'mMeetCity'", SelectItemView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mOnlineStatus = Utils.findRequiredViewAsType(source, R.id.online_status, "field 'mOnlineStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like, "field 'mLike' and method 'onViewClicked'");
    target.mLike = Utils.castView(view, R.id.like, "field 'mLike'", ImageView.class);
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a plain View with no cast. mLayoutContent, mLayoutNavi and mBtnAccount are bound
    // the same way, so any view type is accepted for them.
    target.mLayoutLimit = Utils.findRequiredView(source, R.id.layout_limit, "field 'mLayoutLimit'");
    target.mTvLimitTip = Utils.findRequiredViewAsType(source, R.id.tv_limit_tip, "field 'mTvLimitTip'", TextView.class);
    // A required view whose type does not match Button throws here, and the message names
    // mTvApplyView.
    view = Utils.findRequiredView(source, R.id.bt_apply_view, "field 'mTvApplyView' and method 'onViewClicked'");
    target.mTvApplyView = Utils.castView(view, R.id.bt_apply_view, "field 'mTvApplyView'", Button.class);
    viewApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLayoutBlack = Utils.findRequiredViewAsType(source, R.id.layout_black, "field 'mLayoutBlack'", TextView.class);
    target.mLayoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mTvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tv_no_photo, "field 'mTvNoPhoto'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    // Bound as a Button that also forwards clicks. Its view reference goes into viewPayAlbum for
    // unbind.
    view = Utils.findRequiredView(source, R.id.bt_pay_album, "field 'mTvPayAlbum' and method 'onViewClicked'");
    target.mTvPayAlbum = Utils.castView(view, R.id.bt_pay_album, "field 'mTvPayAlbum'", Button.class);
    viewPayAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvAlbumTip = Utils.findRequiredViewAsType(source, R.id.tv_album_tip, "field 'mTvAlbumTip'", TextView.class);
    target.mLayoutAlbumMask = Utils.findRequiredViewAsType(source, R.id.layout_album_mask, "field 'mLayoutAlbumMask'", LinearLayout.class);
    target.mVbQq = Utils.findRequiredViewAsType(source, R.id.vb_qq, "field 'mVbQq'", SelectItemView.class);
    target.mVbWeChat = Utils.findRequiredViewAsType(source, R.id.vb_wechat, "field 'mVbWeChat'", SelectItemView.class);
    target.mIntroduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'mIntroduction'", TextView.class);
    target.mGradeView = Utils.findRequiredViewAsType(source, R.id.gradeView, "field 'mGradeView'", GradeView.class);
    target.mLayoutNavi = Utils.findRequiredView(source, R.id.layout_navi, "field 'mLayoutNavi'");
    // A clickable view stored untyped both in mBtnAccount and in viewAccount.
    view = Utils.findRequiredView(source, R.id.ll_account, "field 'mBtnAccount' and method 'onViewClicked'");
    target.mBtnAccount = view;
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.labelView, "field 'mLabelView'", LabelView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    // From here on, each view only receives a listener. Its sole reference lives in this binder's
    // fields.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_appraise, "method 'onViewClicked'");
    viewAppraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_private_chat, "method 'onViewClicked'");
    viewPrivateChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalDetailsActivity target = this.target;
    // Reading target into a local first lets the method clear the field and still null the
    // activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first. Listeners are removed afterwards through the
    // binder's own references, which still hold their views.
    target.mScroller = null;
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mHeadPhoto = null;
    target.mNickName = null;
    target.mIvVerify = null;
    target.mBaseInfo = null;
    target.mMeetCity = null;
    target.mDistance = null;
    target.mOnlineStatus = null;
    target.mLike = null;
    target.mLayoutLimit = null;
    target.mTvLimitTip = null;
    target.mTvApplyView = null;
    target.mLayoutBlack = null;
    target.mLayoutContent = null;
    target.mTvNoPhoto = null;
    target.mRecycler = null;
    target.mTvPayAlbum = null;
    target.mTvAlbumTip = null;
    target.mLayoutAlbumMask = null;
    target.mVbQq = null;
    target.mVbWeChat = null;
    target.mIntroduction = null;
    target.mGradeView = null;
    target.mLayoutNavi = null;
    target.mBtnAccount = null;
    target.mLabelView = null;
    target.mTvLabel = null;

    // Each listener is an anonymous class that captured target. Detaching it stops a lingering
    // view from keeping the activity reachable.
    viewHeadPhoto.setOnClickListener(null);
    viewHeadPhoto = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewApplyView.setOnClickListener(null);
    viewApplyView = null;
    viewPayAlbum.setOnClickListener(null);
    viewPayAlbum = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewAppraise.setOnClickListener(null);
    viewAppraise = null;
    viewPrivateChat.setOnClickListener(null);
    viewPrivateChat = null;
  }
}
