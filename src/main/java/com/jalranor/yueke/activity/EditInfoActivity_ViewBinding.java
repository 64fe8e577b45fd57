/*
 * Wires the edit-profile screen's views into an EditInfoActivity and clears them again. The
 * constructor looks up each view by id in the source view and stores it in the matching target
 * field. It also attaches debounced click listeners to eight views, and every one of them forwards
 * the clicked view to target.onViewClicked. Each clickable view is also kept in a view* field of
 * the binding so unbind can detach its listener later. unbind nulls the target's fields and
 * listeners so the activity no longer holds the view tree.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.EditItemView;
import com.jalranor.yueke.widget.LabelView;
import com.jalranor.yueke.widget.SelectItemView;

public class EditInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    public EditInfoActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view; the other view* fields
     * below do the same for their views.
     */
    public View viewBtnRight;

    public View viewAvatar;

    public View viewProfession;

    public View viewMeetCity;

    public View viewAge;

    public View viewHeight;

    public View viewWeight;

    public View viewIvImage;

    /**
     * Binding fails fast: each required lookup throws if the id is missing or the view has the
     * wrong type, and the quoted description goes into the message. A layout change that drops one
     * of these ids therefore breaks at bind time rather than on first use.
     */
    public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        // Views that are both fields and click targets are found once as plain Views and then cast
        // to the field type, so the field and the listener share one instance.
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        viewBtnRight = view;
        // The debouncing listener ignores further clicks until the main thread has run its next
        // posted task, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view itself, so this one handler receives clicks from all
                // eight views and gets the view each click came from.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onViewClicked'");
        target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", RoundedImageView.class);
        viewAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Lookups without a listener only fill fields, and these views need no entry in unbind's
        // listener cleanup.
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", EditItemView.class);
        view = Utils.findRequiredView(source, R.id.profession, "field 'mProfession' and method 'onViewClicked'");
        target.mProfession = Utils.castView(view, R.id.profession, "field 'mProfession'", SelectItemView.class);
        viewProfession = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.meet_city, "field 'mMeetCity' and method 'onViewClicked'");
        target.mMeetCity = Utils.castView(view, R.id.meet_city, "field 'mMeetCity'", SelectItemView.class);
        viewMeetCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.age, "field 'mAge' and method 'onViewClicked'");
        target.mAge = Utils.castView(view, R.id.age, "field 'mAge'", SelectItemView.class);
        viewAge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.height, "field 'mHeight' and method 'onViewClicked'");
        target.mHeight = Utils.castView(view, R.id.height, "field 'mHeight'", SelectItemView.class);
        viewHeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weight, "field 'mWeight' and method 'onViewClicked'");
        target.mWeight = Utils.castView(view, R.id.weight, "field 'mWeight'", SelectItemView.class);
        viewWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'mLlAccount'", LinearLayout.class);
        target.mWeChat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'mWeChat'", EditItemView.class);
        target.mQq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'mQq'", EditItemView.class);
        target.mIntroduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'mIntroduction'", EditText.class);
        target.mLabelView = Utils.findRequiredViewAsType(source, R.id.labelView, "field 'mLabelView'", LabelView.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label_title, "field 'mTvLabel'", TextView.class);
        // This view is only a click target: the target has no field for it, so the binding stores
        // it just in viewIvImage.
        view = Utils.findRequiredView(source, R.id.iv_image, "method 'onViewClicked'");
        viewIvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws IllegalStateException because the first call nulled target. The local
     * copy lets the rest of the method keep clearing the activity's fields after that.
     */
    @Override
    public void unbind() {
        EditInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtTitle = null;
        target.mBtnRight = null;
        target.mAvatar = null;
        target.mNickName = null;
        target.mProfession = null;
        target.mMeetCity = null;
        target.mAge = null;
        target.mHeight = null;
        target.mWeight = null;
        target.mLlAccount = null;
        target.mWeChat = null;
        target.mQq = null;
        target.mIntroduction = null;
        target.mLabelView = null;
        target.mTvLabel = null;

        // Listeners are removed before the references are dropped because each anonymous listener
        // captures the activity; removing them stops the views from calling into it.
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewProfession.setOnClickListener(null);
        viewProfession = null;
        viewMeetCity.setOnClickListener(null);
        viewMeetCity = null;
        viewAge.setOnClickListener(null);
        viewAge = null;
        viewHeight.setOnClickListener(null);
        viewHeight = null;
        viewWeight.setOnClickListener(null);
        viewWeight = null;
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
    }
}
