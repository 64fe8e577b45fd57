package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.jalranor.yueke.R;

/**
 * Holds ButterKnife-bound text views for a publish tip; this class sets no layout and binds
 * nothing itself.
 */
public class publishTipDialog extends Dialog {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content_one)
    public TextView tvContentOne;
    @BindView(R.id.tv_content_two)
    public TextView tvContentTwo;
    @BindView(R.id.cancel)
    public TextView cancel;

    /**
     * Protected, so only subclasses or this package can create it, with the context it shows in.
     */
    protected publishTipDialog(Context context) {
        super(context);
    }
}
