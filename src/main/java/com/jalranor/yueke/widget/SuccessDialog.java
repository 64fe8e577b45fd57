/*
 * Dialog exposing two text views, confirm and tvTip, which SuccessDialog_ViewBinding fills from
 * the ids confirm and tv_tip.
 */
package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.jalranor.yueke.R;

/**
 * 成功
 */

public class SuccessDialog extends Dialog {

    @BindView(R.id.confirm)
    public TextView confirm;
    @BindView(R.id.tv_tip)
    public TextView tvTip;

    protected SuccessDialog(Context context) {
        super(context);
    }
}
