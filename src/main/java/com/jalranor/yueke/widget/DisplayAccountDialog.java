/*
 * Dialog that shows another user's nickname, avatar and social accounts, and lets the viewer copy
 * an account or send back their own. The field state holds two modes. In 0, applyMode lays out
 * account rows for the current mode; in 1, showAccountInput swaps them for a text field.
 * onViewClicked drives the changes: the send button first enters state 1, then passes the typed
 * account to AccountActionListener.onSend. The report button either reports or returns to state 0.
 * Each completed action, including a copy, ends in dismiss, which resets the state to 0.
 */
package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;

import app.util.ScreenUtils2;
import app.util.ToastHelper;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

public class DisplayAccountDialog extends Dialog {

    public AccountActionListener listener;

    @BindView(R.id.nick_name)
    public TextView mNickName;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_wechat)
    public TextView mTvWechat;
    @BindView(R.id.tv_wechat_copy)
    public TextView mTvWechatCopy;
    @BindView(R.id.layout_wechat)
    public FrameLayout mLayoutWechat;
    @BindView(R.id.tv_qq)
    public TextView mTvQq;
    @BindView(R.id.tv_qq_copy)
    public TextView mTvQqCopy;
    @BindView(R.id.layout_qq)
    public FrameLayout mLayoutQq;
    @BindView(R.id.et_account)
    public EditText mEtAccount;
    @BindView(R.id.layout_input)
    public LinearLayout mLayoutInput;
    @BindView(R.id.btn_send)
    public Button mBtnSend;
    @BindView(R.id.avatar)
    public RoundedImageView mAvatar;
    @BindView(R.id.tv_report)
    public TextView mTvReport;

    /**
     * 0展示模式
     * 1输入账号模式
     */
    public int state;
    /**
     * 展示模式：1 仅微信，2 仅QQ，3 微信和QQ，4 微信和QQ均不可复制
     */
    public int mode;
    /**
     * Account strings from the last setAccountsAndShow call; applyMode reads them again when
     * leaving input mode.
     */
    public String wechatAccount;
    public String qqAccount;
    public View contentView;
    /**
     * Fetched on the first copy and reused afterwards.
     */
    public ClipboardManager clipboardManager;

    public DisplayAccountDialog(Context context, AccountActionListener listener,
                                String name, String avatarUrl) {
        super(context, R.style.CommonDialogTheme);

        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_display_account, null);
        }
        // Fills the @BindView fields from the inflated layout and wires the click handler; this
        // must run before any of those fields is used below.
        ButterKnife.bind(this, contentView);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        mNickName.setText(name);
        Glide.with(App.getInstance())
                .load(avatarUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .into(mAvatar);

        // 设置弹窗宽度占屏幕减左右边距的宽度
        setContentView(contentView);

        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Screen width less a margin of spToPx(43) on each side.
        layoutParams.width = ScreenUtils2.getScreenWidth() - ScreenUtils2.spToPx(43) * 2;
        window.setAttributes(layoutParams);

        window.setGravity(Gravity.CENTER);
        state = 0;
    }

    @Override
    public void dismiss() {
        // Resetting here means the next showing starts in the display state, even if the dialog
        // was closed during input.
        state = 0;
        super.dismiss();
    }

    /**
     * Stores the accounts and lays out the display state; it does not call show() itself.
     */
    public void setAccountsAndShow(int mode, String wechatAccount, String qqAccount) {
        this.mode = mode;
        this.state = 0;
        this.wechatAccount = wechatAccount;
        this.qqAccount = qqAccount;
        applyMode(mode);
    }

    /**
     * Resets the shared texts and hides the input before the per-mode layout, so it also restores
     * the display state after input mode. A mode outside 1–4 gets only this reset and leaves the
     * account rows as they were.
     */
    public final void applyMode(int mode) {
        mLayoutInput.setVisibility(View.GONE);
        mTvTitle.setText("她的社交账号");
        mTvReport.setText("匿名举报");
        mBtnSend.setText("发送我的社交账号给TA");
        switch (mode) {
            // Both rows are shown without copy buttons; this mode does not set the account texts.
            case 4:
                mLayoutWechat.setVisibility(View.VISIBLE);
                mLayoutQq.setVisibility(View.VISIBLE);
                mTvWechatCopy.setVisibility(View.GONE);
                mTvQqCopy.setVisibility(View.GONE);
                // When both rows are visible, the QQ row gets a 20 dp top margin to separate it
                // from the WeChat row.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutQq.getLayoutParams();
                params.topMargin = ScreenUtils2.dpToPx(20);
                break;
            case 2:
                if (TextUtils.isEmpty(qqAccount)) {
                    mTvQqCopy.setVisibility(View.GONE);
                } else {
                    mTvQq.setText(qqAccount);
                    mTvQqCopy.setVisibility(View.VISIBLE);
                }
                mLayoutWechat.setVisibility(View.GONE);
                mLayoutQq.setVisibility(View.VISIBLE);
                break;
            case 3:
                // The copy buttons hide only when both accounts are empty; if just one is present,
                // both buttons are still shown.
                if (TextUtils.isEmpty(wechatAccount) && TextUtils.isEmpty(qqAccount)) {
                    mTvWechatCopy.setVisibility(View.GONE);
                    mTvQqCopy.setVisibility(View.GONE);
                } else {
                    mTvWechat.setText(wechatAccount);
                    mTvQq.setText(qqAccount);
                    mTvWechatCopy.setVisibility(View.VISIBLE);
                    mTvQqCopy.setVisibility(View.VISIBLE);
                }
                mLayoutWechat.setVisibility(View.VISIBLE);
                mLayoutQq.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mLayoutQq.getLayoutParams();
                params2.topMargin = ScreenUtils2.dpToPx(20);
                break;
            case 1:
                if (TextUtils.isEmpty(wechatAccount)) {
                    mTvWechatCopy.setVisibility(View.GONE);
                } else {
                    mTvWechat.setText(wechatAccount);
                    mTvWechatCopy.setVisibility(View.VISIBLE);
                }
                mLayoutWechat.setVisibility(View.VISIBLE);
                mLayoutQq.setVisibility(View.GONE);
                break;
        }
    }

    public final void showAccountInput() {
        mTvTitle.setText("输入您的社交账号");
        mTvReport.setText("取消");
        mBtnSend.setText("发送给TA");
        mLayoutWechat.setVisibility(View.GONE);
        mLayoutQq.setVisibility(View.GONE);
        mLayoutInput.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.btn_close, R.id.tv_wechat_copy,
            R.id.tv_qq_copy, R.id.tv_report, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_wechat_copy:
                copyAccount(mTvWechat);
                break;
            case R.id.tv_qq_copy:
                copyAccount(mTvQq);
                break;
            case R.id.tv_report:
                // In input state this button acts as cancel and returns to the display layout;
                // otherwise it reports and closes.
                if (state == 1) {
                    state = 0;
                    applyMode(mode);
                } else {
                    listener.onReport();
                    dismiss();
                }
                break;
            case R.id.btn_send:
                // The first press only switches to input. A second press sends a non-empty account
                // and closes; an empty field shows a toast and keeps the dialog open.
                if (state == 0) {
                    state = 1;
                    showAccountInput();
                } else {
                    //点击发送自己的账号动作触发
                    String account = mEtAccount.getText().toString();
                    if (!TextUtils.isEmpty(account)) {
                        listener.onSend(account);
                        dismiss();
                    } else {
                        ToastHelper.showBottomToast(App.getInstance(), "请输入社交帐号");
                    }
                }
                break;
            default:
        }
    }

    /**
     * Copies whatever text the row shows to the clipboard, confirms with a toast, and closes the
     * dialog.
     */
    public final void copyAccount(TextView textView) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        String account = textView.getText().toString();
        ClipData data = ClipData.newPlainText("联系方式", account);
        clipboardManager.setPrimaryClip(data);
        ToastHelper.showCenterToast(App.getInstance(), "复制成功");
        dismiss();
    }

    public interface AccountActionListener {
        void onReport();

        void onSend(String account);
    }
}
