/*
 * Declares a dialog with a title and pay and VIP options. PayOrVipDialog_ViewBinding binds these
 * views, plus a third clickable view, to one shared click handler.
 */
package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalranor.yueke.R;

public class PayOrVipDialog extends Dialog {


    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_pay)
    public TextView mTvPay;
    @BindView(R.id.tv_vip)
    public TextView mTvVip;



    @OnClick({R.id.tv_pay, R.id.tv_vip, 2131297271})
    public void onViewClicked(View view) {
        throw null;
    }

    protected PayOrVipDialog(Context context) {
        super(context);
    }

    public interface PayOrVipCallback {
    }
}
