/*
 * Dialog that asks for an Alipay account and a person's name. It passes both to a callback only
 * when neither is empty. The constructor inflates the layout, lets ButterKnife fill the EditText
 * fields and sizes the window. fillAccountAndName can prefill both boxes from a combined string.
 * The cancel and confirm buttons both lead to onViewClicked.
 */
package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;

import app.util.ScreenUtils2;
import app.util.ToastHelper;

public class BindAlipayDialog extends Dialog {
    public View contentView;
    public BindCallback callback;
    @BindView(R.id.et_account)
    public EditText mEtAccount;
    @BindView(R.id.et_name)
    public EditText mEtName;

    public BindAlipayDialog(Context context, BindCallback callback) {
        super(context, R.style.CommonDialogTheme);
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bind_alipay, null);
        }
        this.callback = callback;
        // Binding must happen before any method touches mEtAccount or mEtName, because they stay
        // null until then.
        ButterKnife.bind(this, contentView);

        setCanceledOnTouchOutside(false);
        setContentView(contentView);

        Window winow = getWindow();
        // Without a window the constructor stops here, so the default width from the theme is
        // kept.
        if (winow == null) {
            return;
        }
        WindowManager.LayoutParams params = winow.getAttributes();

        // The width is the screen width minus a 40sp margin on each side. If spToPx(40) gives 120
        // on a 1080px screen, the width is 1080 - 240 = 840.
        int screenWidth = ScreenUtils2.getScreenWidth() - ScreenUtils2.spToPx(40.0F) * 2;
        params.width = screenWidth;
        winow.setAttributes(params);
    }

    /**
     * Expects the form "account(name)". For "abc(Li)", start is 3 and end is 6, which is length -
     * 1, so the account is "abc" and the name is "Li". An empty account (start 0), no "(", or a
     * ")" that is not last leaves both fields untouched.
     */
    public void fillAccountAndName(String bindInfo) {
        if (bindInfo == null) {
            return;
        }
        int start = bindInfo.indexOf("(");
        if (start > 0) {
            int end = bindInfo.indexOf(")");
            if (end == bindInfo.length() - 1) {
                mEtAccount.setText(bindInfo.substring(0, start));
                mEtName.setText(bindInfo.substring(start + 1, end));
            }
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String account = mEtAccount.getText().toString();
                String name = mEtName.getText().toString();
                // On invalid input the dialog stays open and the callback is not called; dismiss
                // runs only after a successful onBind.
                if (validateInput(account, name)) {
                    callback.onBind(account, name);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The account is checked first, so when both fields are empty only the account toast is shown.
     */
    public final boolean validateInput(String account, String name) {
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入支付宝帐号");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入姓名");
            return false;
        }
        return true;
    }

    public interface BindCallback {
        void onBind(String account, String name);
    }
}
