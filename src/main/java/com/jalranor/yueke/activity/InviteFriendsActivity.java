/*
 * Shows the invite reward amounts, the invite counts, and buttons for sharing, for the rules and
 * for the friend list. ButterKnife binds the views in onCreate, then setupViews styles the toolbar
 * and requests the invite code; InviteFriendCodeCallback stores the code, type and URL and fills
 * the text views. The share dialog takes those values in a Bundle at creation, so the callback
 * replaces any existing one. onDestroy cancels the dialog's requests and dismisses both dialogs.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.user.UserApi;
import app.ui.InviteRuleDialog;
import app.ui.InviteShareDialog;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.respond.InviteFriendCode;
import com.jalranor.yueke.exception.ForestException;

import net.ApiCallback;

import java.lang.ref.WeakReference;

import io.reactivex.functions.Consumer;

public class InviteFriendsActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.tv_coin_female)
    public TextView mTvCoinFemale;
    @BindView(R.id.tv_coin_male)
    public TextView mTvCoinMale;
    @BindView(R.id.tv_invited)
    public TextView mTvInvited;
    @BindView(R.id.tv_effective)
    public TextView mTvEffective;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    /**
     * inviteType, inviteCode and inviteUrl keep their defaults until the callback runs; a share
     * dialog opened before then is built with those defaults.
     */
    public int inviteType;
    public String inviteCode;
    public String inviteUrl;

    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    public InviteShareDialog inviteDialog;
    public InviteRuleDialog ruleDialog;


    /**
     * Runs after ButterKnife.bind, because it writes to the bound fields.
     */
    public final void setupViews() {

        mTxtTitle.setText("邀请好友");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);

        mBtnRight.setBackgroundResource(R.mipmap.btn_fenxiang);
        mBtnRight.setVisibility(View.VISIBLE);

        this.requestInviteFriends();
    }

    /**
     * Success handler for requestInviteFriends; holding the activity weakly lets a late reply be
     * dropped once the activity has been collected.
     */
    public static class InviteFriendCodeCallback implements Consumer<InviteFriendCode> {
        public WeakReference<InviteFriendsActivity> activityRef;

        public InviteFriendCodeCallback(InviteFriendsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(InviteFriendCode data) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            InviteFriendsActivity activity = activityRef.get();
            activity.inviteType = data.getType();
            activity.inviteCode = data.getInviteCode();
            activity.inviteUrl = data.getUrlInvite();
            // The showing state is read first, because dismissing changes it. The old dialog's
            // requests and progress are ended and the field cleared, and a new dialog is built
            // from the new values only if the old one was visible.
            if (activity.inviteDialog != null) {
                boolean showing = activity.inviteDialog.isShowing();
                activity.inviteDialog.disposeRequests();
                activity.inviteDialog.dismissProgressDialog();
                if (showing) {
                    activity.inviteDialog.dismiss();
                }
                activity.inviteDialog = null;
                if (showing) {
                    activity.showInviteDialog();
                }
            }

            activity.applyInviteCode(data);
            activity.mTvInvited.setText(data.getInviteTotal());
            activity.mTvEffective.setText(data.getValidTotal());
        }
    }

    public final void requestInviteFriends() {
        // On failure only a debug log is written; the fields keep their previous values and the
        // views stay unchanged.
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getInviteFriendCode().subscribe(new InviteFriendCodeCallback(InviteFriendsActivity.this), new ApiCallback("/v2/code/invite-friend") {
            @Override
            public void onError(ForestException e) {
                Logger.debug("InviteFriendsActivity", "doNext: 获取用户邀请码明细失败 " + e.getMessage());
            }
        });
        disposables.add(disposable);
    }

    /**
     * Enlarges the number 1.55 times and leaves the three-character suffix at normal size. For a
     * count of 50 the text has 5 characters, so the span covers indexes 0 to 2, which is the 50.
     */
    public final void applyInviteCode(InviteFriendCode data) {
        InviteFriendCode.ListBean listBean = data.getList();
        String femaleType = listBean.getLadyReward().getSenlinbiNum() + "星河币";
        SpannableString fBuilder = new SpannableString(femaleType);
        fBuilder.setSpan(new RelativeSizeSpan(1.55f), 0, femaleType.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCoinFemale.setText(fBuilder);

        String maleType = listBean.getMenReward().getSenlinbiNum() + "星河币";
        SpannableString mBuilder = new SpannableString(maleType);
        mBuilder.setSpan(new RelativeSizeSpan(1.55f), 0, maleType.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCoinMale.setText(mBuilder);

    }

    public final void showInviteDialog() {
        // The bundle is built only when the dialog is created. When the values arrive, an existing
        // dialog is replaced, and shown again if it was showing, so it carries them.
        if (inviteDialog == null) {
            Bundle data = new Bundle();
            data.putString("code", inviteCode);
            data.putInt("type", inviteType);
            data.putString("url", inviteUrl);
            data.putString("title", "星河");
            inviteDialog = new InviteShareDialog(this, data);
        }

        if (!inviteDialog.isShowing()) {
            inviteDialog.show();
        }
    }

    /**
     * Same create-once-and-reuse pattern as showInviteDialog, with no per-call data.
     */
    public final void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new InviteRuleDialog(this);
        }
        if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Binding must come before setupViews, which dereferences the bound fields.
        ButterKnife.bind(this);

        setupViews();
    }

    @Override
    public void onDestroy() {

        // Requests are cancelled and the dialogs dismissed before super.onDestroy, so a showing
        // dialog does not outlive its window.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
        if (inviteDialog != null) {
            inviteDialog.disposeRequests();
            if (inviteDialog.isShowing()) {
                inviteDialog.dismiss();
            }
            inviteDialog = null;
        }

        super.onDestroy();
    }

    /**
     * btn_invite and btn_right open the same share dialog; an id not listed in the switch is
     * ignored.
     */
    @OnClick({R.id.iv_image, R.id.btn_right, R.id.btn_invite, R.id.tv_friend_list, R.id.btn_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_rule:
                showRuleDialog();
                break;
            case R.id.btn_invite:
            case R.id.btn_right:
                showInviteDialog();
                break;
            case R.id.tv_friend_list:
                openActivity(FriendsActivity.class);
                break;
        }
    }
}
