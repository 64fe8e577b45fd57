package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalranor.yueke.R;

/**
 * A dialog with a title and pay and vip choices. All three ids share one click method.
 */
public class PayOrVipDialog extends Dialog {


    @BindView(R.ViewIds.tv_title)
    public TextView mTvTitle;
    @BindView(R.ViewIds.tv_pay)
    public TextView mTvPay;
    @BindView(R.ViewIds.tv_vip)
    public TextView mTvVip;



    @OnClick({R.ViewIds.tv_pay, R.ViewIds.tv_vip, 2131297271})
    public void onViewClicked(View view) {
        throw null;
    }

    protected PayOrVipDialog() {
        super(null);
    }

    public interface PayOrVipCallback {
    }
}
