/*
 * Confirmation dialog that shows a user's avatar and nickname for binding an invite code. Tapping
 * confirm calls the callback's confirm; either button then dismisses the dialog. The constructor
 * fixes the window's width and height. show moves the dialog upward before displaying it. Callers
 * fill the content through loadAvatar and setNickName after construction.
 */
package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

public class BindInviteCodeDialog extends Dialog {
    public View contentView;
    public InviteCodeCallback callback;

    public BindInviteCodeDialog(Context context, InviteCodeCallback callback) {
        super(context, R.style.CommonDialogTheme);
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bind_invite_code_user, null);
        }
        this.callback = callback;
        ButterKnife.bind(this, contentView);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams winow = window.getAttributes();

        // The height comes from a dimension resource, truncated to int. The width is the screen
        // width minus a 30sp margin on each side.
        float height = context.getResources().getDimension(R.dimen.dialog_bind_invite_code);
        int screenWidth = ScreenUtils2.getScreenWidth() - ScreenUtils2.spToPx(30.0F) * 2;
        winow.width = screenWidth;
        winow.height = (int) height;
        window.setAttributes(winow);
    }

    @Override
    public void show() {
        // When there is no window, show returns without calling super.show, so the dialog is never
        // displayed.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int offward = (int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        // A negative y offset shifts the dialog up from its default position by the
        // dialog_location_offward dimension.
        params.y = -offward;
        super.show();
    }

    public void loadAvatar(String avatar, int gender) {
        // Glide shows the placeholder icon until the image loads, then draws into mAvatar; the
        // gender argument is not used.
        Glide.with(getContext()).load(avatar).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).into(mAvatar);
    }

    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.nick_name)
    public TextView mNickName;

    public void setNickName(String nickName) {
        mNickName.setText(nickName);
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                break;
            case R.id.confirm:
                callback.confirm();
                break;
            default:
                break;
        }
        // Dismissal sits outside the switch, so every tap that reaches here closes the dialog,
        // after confirm() when it was the confirm button.
        dismiss();
    }

    public interface InviteCodeCallback {
        void confirm();
    }
}
