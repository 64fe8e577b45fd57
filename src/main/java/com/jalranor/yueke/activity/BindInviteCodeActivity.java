/*
 * Lets the user view an already bound invite code or bind a new one. On creation it asks the
 * server for the current binding: with both user and code info it shows the inviter's avatar,
 * nickname and code, otherwise the code input and bind button. Typing enables the bind button only
 * at six characters, and tapping it checks the code, opening a confirmation dialog with the
 * inviter's details on success. Confirming binds the code that check stored in inviteCode, and a
 * successful bind switches the screen to the bound-user view. Each request's Disposable is added
 * to disposables.
 */
package com.jalranor.yueke.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.StringUtils;
import app.util.ToastHelper;
import app.api.user.UserApi;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.CodeInfo;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.CheckInviteCodeBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.BindInviteCodeDialog;
import com.jalranor.yueke.widget.CircleImageView;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.RequestOptions;

import callback.ResponseCallback;

import java.lang.ref.WeakReference;

/**
 *    desc   :  绑定邀请码
 */
public class BindInviteCodeActivity extends BaseActivity  {

    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.et_code)
    public EditText mEtCode;
    @BindView(R.id.btn_bind)
    public TextView mBtnBind;
    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.nick_name)
    public TextView mNickName;
    @BindView(R.id.bind_code)
    public TextView mBindCode;
    @BindView(R.id.layout_bind_user)
    public RelativeLayout mLayoutBindUser;

    /**
     * Created on the first successful check and reused afterwards; its confirm action binds
     * whatever inviteCode holds at the moment of confirming.
     */
    public BindInviteCodeDialog bindDialog;
    /**
     * Holds the code from the server's check response, not the typed text; read by the dialog's
     * confirm action and by UserInfoListener to show the bound code.
     */
    public String inviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_invite_code);

        // Views must be bound before initView and setupListeners, because both use the bound
        // fields.
        ButterKnife.bind(this);

        initView();
        setupListeners();

    }

    public final void initView() {
        this.mTxtTitle.setText("绑定邀请码");
        this.mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        this.mIvImage.setVisibility(View.VISIBLE);
    }

    public final void setupListeners() {
        // Starts the bound-code lookup; the screen switches to input or bound-user view only once
        // it answers.
        loadInviteInfo();

        this.mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly six characters enable the button: a fifth character leaves it
                // disabled, the sixth enables it, and a seventh disables it again.
                if (s == null || s.length() != 6) {
                    if (mBtnBind.isEnabled()) {
                        mBtnBind.setEnabled(false);
                    }
                    return;
                }

                mBtnBind.setEnabled(true);
            }
        });

    }

    @OnClick({R.id.iv_image, R.id.btn_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_bind:
                String inviteCode = this.mEtCode.getText().toString();
                // Empty input shows a prompt toast and sends no request.
                if (TextUtils.isEmpty(inviteCode)) {
                    ToastHelper.showBottomToast(App.getInstance(), "请输入邀请码");
                    return;
                }
                checkInviteCode(inviteCode);
                break;
        }

    }

    // 加载已绑定邀请码用户信息
    public final void loadInviteInfo() {
        // Success goes to InviteInfoListener; on failure only a toast is shown, so neither input
        // nor bound-user view is switched on.
        Disposable disposable = UserApi.getInstance()
                .getInviteInfo()
                .subscribe(new InviteInfoListener(this), new ApiCallback("/v2/code/invite-info") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), "获取邀请人信息失败");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Static with a weak reference so a pending response does not keep a closed activity alive; if
     * the activity is gone the response is dropped.
     */
    public static class InviteInfoListener implements ResponseCallback<CheckInviteCodeBean> {
        public WeakReference<BindInviteCodeActivity> activityRef;

        public InviteInfoListener(BindInviteCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(CheckInviteCodeBean checkInviteCodeBean) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            UserInfo userInfo = checkInviteCodeBean.getUserInfo();
            CodeInfo codeInfo = checkInviteCodeBean.getCodeInfo();
            // Both parts are needed to show a bound inviter; if either is missing no binding is
            // shown and input mode is switched on.
            if (userInfo != null && codeInfo != null) {
                activityRef.get().showBoundUser(StringUtils.removeNewlines(userInfo.getNickname()), userInfo.getAvatar(), codeInfo.getInviteCode());
            } else {
                activityRef.get().showInputMode();
            }
        }
    }

    public final void checkInviteCode(String code) {
        Disposable disposable = UserApi.getInstance()
                .checkInviteCode(code)
                .subscribe(new CheckCodeListener(this), new ApiCallback("/v2/code/check-code") {
                    @Override
                    public void onError(ForestException e) {
                        // The error toast shows the exception's message as it stands.
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    public static class CheckCodeListener implements ResponseCallback<CheckInviteCodeBean> {
        public WeakReference<BindInviteCodeActivity> activityRef;

        public CheckCodeListener(BindInviteCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(CheckInviteCodeBean bean) {
            // An incomplete response is reported by toast even when the activity is gone, since
            // this runs before the reference check.
            if (bean.getUserInfo() == null || bean.getCodeInfo() == null) {
                ToastHelper.showBottomToast(App.getInstance(), "获取邀请人信息失败");
                return;
            }

            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().showInviteDialog(bean);
            }
        }
    }

    public final void showInviteDialog(CheckInviteCodeBean checkInviteCodeBean) {
        UserInfo userInfo = checkInviteCodeBean.getUserInfo();
        // The server's code is stored here so the dialog's confirm action and the later bind
        // result can use it.
        inviteCode = checkInviteCodeBean.getCodeInfo().getInviteCode();
        int gender = userInfo.getGender();
        String nickname = StringUtils.removeNewlines(userInfo.getNickname());
        String avatar = userInfo.getAvatar();
        // The lambda reads the inviteCode field when confirmed rather than capturing it now, so a
        // reused dialog binds the most recently checked code.
        if (bindDialog == null) {
            bindDialog = new BindInviteCodeDialog(this, () -> {
                bindInviteCode(inviteCode);
            });
        }
        bindDialog.loadAvatar(avatar, gender);
        bindDialog.setNickName(nickname);
        // An already open dialog only gets its avatar and nickname refreshed.
        if (bindDialog.isShowing()) {
            return;
        }
        bindDialog.show();
    }

    public final void bindInviteCode(String code) {
        Disposable disposable = UserApi.getInstance()
                .bindInviteCode(code)
                .subscribe(new UserInfoListener(this), new ApiCallback("/v2/code/binding-code") {
                    @Override
                    public void onError(ForestException e) {
                        String msg = e.getMessage();
                        // Falls back to a fixed failure text when the exception carries no
                        // message.
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ? "绑定邀请码失败" : msg);
                    }
                });
        disposables.add(disposable);
    }

    public static class UserInfoListener implements ResponseCallback<UserInfo> {
        public WeakReference<BindInviteCodeActivity> activityRef;

        public UserInfoListener(BindInviteCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            BindInviteCodeActivity activity = activityRef.get();
            String nickname = StringUtils.removeNewlines(userInfo.getNickname());
            // The bind response carries only user info, so the shown code comes from the
            // activity's inviteCode set by the earlier check.
            activity.showBoundUser(nickname, userInfo.getAvatar(), activity.inviteCode);
        }
    }

    public final void showInputMode() {
        this.mEtCode.setVisibility(View.VISIBLE);
        this.mBtnBind.setVisibility(View.VISIBLE);
        this.mLayoutBindUser.setVisibility(View.GONE);
    }

    public final void showBoundUser(String nickName, String avatar, String bindCode) {
        this.mEtCode.setVisibility(View.GONE);
        this.mBtnBind.setVisibility(View.GONE);
        this.mLayoutBindUser.setVisibility(View.VISIBLE);

        // The avatar is loaded through the application context and shows a default placeholder
        // until the image arrives.
        RequestBuilder<Drawable> request = Glide.with(App.getInstance())
                .load(avatar)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx));
        // Also requests a thumbnail at 0.4 of the target size.
        request.thumbnail(0.4f);
        request.into(this.mAvatar);

        this.mNickName.setText(nickName);
        // A null code is formatted as the text null.
        this.mBindCode.setText(String.format("绑定的邀请码：%s", bindCode));
    }

}
