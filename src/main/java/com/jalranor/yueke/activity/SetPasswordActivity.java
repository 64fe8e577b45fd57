package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.EditItemView;

import app.api.user.UserApi;
import app.util.ToastHelper;

import net.ApiCallback;

import session.UserManager;

import io.reactivex.disposables.Disposable;

import callback.ResponseCallback;

import java.lang.ref.WeakReference;

/**
 * 设置登录密码
 * For accounts that have none yet (SMS or third-party sign-in; SettingActivity opens this while
 * isSetPasswd is 0). Sends the change-password request with passwdType 1 and no old password; on
 * success the cached user is marked as having a password, so the settings row leads to
 * ChangePasswordActivity (passwdType 0, old password required) from then on.
 */
public class SetPasswordActivity extends BaseActivity {

    /** passwdType of a first password; ChangePasswordActivity sends 0 with the old one. */
    public static final int PASSWD_TYPE_SET = 1;

    public ImageView mIvImage;
    public TextView mTxtTitle;
    public EditItemView mNewPwd;
    public EditItemView mConfirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        mIvImage = findViewById(R.id.iv_image);
        mTxtTitle = findViewById(R.id.txt_title);
        mNewPwd = findViewById(R.id.new_pwd);
        mConfirmPwd = findViewById(R.id.confirm_pwd);
        mTxtTitle.setText("设置密码");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        mIvImage.setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            String newPwd = mNewPwd.getText();
            String confPwd = mConfirmPwd.getText();
            if (validateInputs(newPwd, confPwd)) {
                submitPassword(newPwd, confPwd);
            }
        });
    }

    /**
     * The same rules as ChangePasswordActivity: both fields filled, 6 to 16 characters, equal.
     */
    public final boolean validateInputs(String newPwd, String confPwd) {
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(confPwd)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入确认密码");
            return false;
        }
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            ToastHelper.showBottomToast(App.getInstance(), "密码为6-16位字母或数字");
            return false;
        }
        if (!newPwd.equals(confPwd)) {
            ToastHelper.showBottomToast(App.getInstance(), "两次输入密码不一致");
            return false;
        }
        return true;
    }

    public final void submitPassword(String newPwd, String confPwd) {
        Disposable disposable = UserApi.getInstance()
                .changePassword(PASSWD_TYPE_SET, "", newPwd, confPwd)
                .subscribe(new SetPasswordCallback(this), new ApiCallback("/v2/user/change-passwd") {
                    @Override
                    public void onError(ForestException e) {
                        String msg = e.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ? "设置密码失败" : msg);
                    }
                });
        disposables.add(disposable);
    }

    public static class SetPasswordCallback implements ResponseCallback<ResultObject> {
        public WeakReference<SetPasswordActivity> activityRef;

        public SetPasswordCallback(SetPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject resultObject) {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.setIsSetPasswd(1);
                UserManager.getInstance().saveUserInfo(userInfo);
            }
            ToastHelper.showBottomToast(App.getInstance(), "设置密码成功");
            if (activityRef.get() != null) {
                activityRef.get().setResult(RESULT_OK);
                activityRef.get().finish();
            }
        }
    }
}
