package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.jalranor.yueke.R;

public class NoTitleDialogThree extends Dialog {
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.cancel)
    public TextView mCancel;
    @BindView(R.id.confirm)
    public TextView mConfirm;

    /**
     * Holds bound views only; the constructor hands Dialog the given context.
     */
    protected NoTitleDialogThree(Context context) {
        super(context);
    }
}
