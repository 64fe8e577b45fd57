/*
 * Connects InviteFriendsActivity to its layout views: each required view is found by id, cast to
 * its field type and stored. The five clickable views get a listener that forwards to
 * onViewClicked, and they are also kept in fields so unbind can remove those listeners. unbind
 * clears the activity's fields and these references, and it can run only once.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
    public InviteFriendsActivity target;

    public View viewIvImage;
    public View viewBtnRight;
    public View viewBtnInvite;
    public View viewTvFriendList;
    public View viewBtnRule;

    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the source layout; the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, then passes
        // the view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvCoinFemale = Utils.findRequiredViewAsType(source, R.id.tv_coin_female, "field 'mTvCoinFemale'", TextView.class);
        target.mTvCoinMale = Utils.findRequiredViewAsType(source, R.id.tv_coin_male, "field 'mTvCoinMale'", TextView.class);
        target.mTvInvited = Utils.findRequiredViewAsType(source, R.id.tv_invited, "field 'mTvInvited'", TextView.class);
        target.mTvEffective = Utils.findRequiredViewAsType(source, R.id.tv_effective, "field 'mTvEffective'", TextView.class);

        // btn_invite, tv_friend_list and btn_rule have no field in the activity, so only the view
        // is kept here, for unbind.
        view = Utils.findRequiredView(source, R.id.btn_invite, "method 'onViewClicked'");
        viewBtnInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_friend_list, "method 'onViewClicked'");
        viewTvFriendList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_rule, "method 'onViewClicked'");
        viewBtnRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InviteFriendsActivity t = target;
        // A null target means unbind already ran; a second call throws instead of working on the
        // cleared view fields.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mIvImage = null;
        t.mTxtTitle = null;
        t.mBtnRight = null;
        t.mTvCoinFemale = null;
        t.mTvCoinMale = null;
        t.mTvInvited = null;
        t.mTvEffective = null;

        // Listeners are removed so the views no longer hold anonymous classes that reference the
        // activity.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
        viewBtnInvite.setOnClickListener(null);
        viewBtnInvite = null;
        viewTvFriendList.setOnClickListener(null);
        viewTvFriendList = null;
        viewBtnRule.setOnClickListener(null);
        viewBtnRule = null;

    }
}
