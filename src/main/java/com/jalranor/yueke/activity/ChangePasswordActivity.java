/*
 * Lets the user change their password. The save button reads three fields, validateInputs checks
 * them locally, and only a passing set is sent by submitChangePassword. A successful response
 * shows a toast and closes the screen through ChangePasswordCallback, which holds the activity
 * weakly. A failed call shows the error's message or a fixed fallback.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.EditItemView;

import app.api.user.UserApi;

import app.util.ToastHelper;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import callback.ResponseCallback;

import java.lang.ref.WeakReference;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.original_pwd)
    public EditItemView mOriginalPwd;
    @BindView(R.id.new_pwd)
    public EditItemView mNewPwd;
    @BindView(R.id.confirm_pwd)
    public EditItemView mConfirmPwd;

    /**
     * The leading 0 is passed through to the API unchanged; the request's Disposable goes into the
     * base class's container.
     */
    public final void submitChangePassword(String oldPwd, String newPwd, String confPwd) {
        Disposable dis = UserApi.getInstance()
                .changePassword(0, oldPwd, newPwd, confPwd)
                .subscribe(new ChangePasswordCallback(this), new ApiCallback("/v2/user/change-passwd") {
                    @Override
                    public void onError(ForestException e) {
                        String msg = e.getMessage();
                        msg = TextUtils.isEmpty(msg) ? "修改密码失败" : msg;
                        ToastHelper.showBottomToast(App.getInstance(), msg);
                    }
                });
        disposables.add(dis);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: empty
     * fields first, then the new password's length, then equality with the confirmation. Length
     * must be 6 to 16 inclusive: 5 characters fails, 6 and 16 pass, 17 fails. When newPwd is both
     * too short and different from confPwd, only the length message appears.
     */
    public final boolean validateInputs(String oldPwd, String newPwd, String confPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入当前账号密码");
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(confPwd)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入确认密码");
            return false;
        }

        if (newPwd.length() < 6 || newPwd.length() > 16) {
            ToastHelper.showBottomToast(getApplicationContext(), "密码为6-16位字母或数字");
            return false;
        }

        if (!newPwd.equals(confPwd)) {
            ToastHelper.showBottomToast(getApplicationContext(), "两次输入密码不一致");
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        mTxtTitle.setText("修改密码");

        // The back arrow image is set and made visible in code so the view can serve as the back
        // button.
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
    }

    /**
     * Both the back image and the save button land here, and the view id picks the action.
     */
    @OnClick({R.id.iv_image, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                String oldPwd = mOriginalPwd.getText();
                String newPwd = mNewPwd.getText();
                String confPwd = mConfirmPwd.getText();

                if (validateInputs(oldPwd, newPwd, confPwd)) {
                    submitChangePassword(oldPwd, newPwd, confPwd);
                }
                break;
            case R.id.iv_image:
                onBackPressed();
                break;
        }
    }

    public static class ChangePasswordCallback implements ResponseCallback<ResultObject> {
        public WeakReference<ChangePasswordActivity> activityRef;

        public ChangePasswordCallback(ChangePasswordActivity changePasswordActivity) {
            activityRef = new WeakReference<>(changePasswordActivity);
        }

        /**
         * The response body is not inspected, so any delivered result counts as success. The toast
         * uses the application context, so it shows even if the activity is already gone.
         */
        @Override
        public void onSuccess(ResultObject resultObject) {
            ToastHelper.showBottomToast(App.getInstance(), "修改密码成功");
            if (null != activityRef && null != activityRef.get()) {
                activityRef.get().finish();
            }
        }
    }

}
