/*
 * Builds its content in the constructor. Cancel only dismisses. Confirm checks the trimmed text
 * before it closes the dialog and reports the label, and the window width is fixed in dp.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;

import app.util.ScreenUtils2;
import app.util.ToastHelper;

/**
 * 添加自定义评价标签
 * Confirm hands the trimmed label to the listener and closes; an empty label only shows a toast.
 */
public class AddCustomAppraiseDialog extends Dialog {

    public interface OnLabelAddedListener {
        void onLabelAdded(String label);
    }

    public final EditText etLabel;
    public final OnLabelAddedListener listener;

    public AddCustomAppraiseDialog(Activity activity, OnLabelAddedListener listener) {
        super(activity, R.style.CommonDialogTheme);
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_custom_appraise, null);
        setContentView(view);
        etLabel = view.findViewById(R.id.et_label);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Example: "  funny  " is reported as "funny"; input of only spaces trims to empty and
            // keeps the dialog open.
            String label = etLabel.getText().toString().trim();
            if (TextUtils.isEmpty(label)) {
                ToastHelper.showBottomToast(App.getInstance(), "请输入标签");
                return;
            }
            // The dialog is dismissed before the listener runs.
            dismiss();
            if (this.listener != null) {
                this.listener.onLabelAdded(label);
            }
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 285dp is converted to pixels for the window width; the height stays as the window
            // attributes give it.
            attributes.width = ScreenUtils2.dpToPx(285.0F);
            window.setAttributes(attributes);
        }
    }
}
