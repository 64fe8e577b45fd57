/*
 * A screen for composing a red packet that also serves a second mode chosen by the launching
 * intent's "type" extra. When the type is 1, onCreate swaps the colours, title, labels, button
 * background and hint, and limits the amount field to whole numbers. initStatusBar picks the
 * status bar colour from the same sendType. A watcher mirrors whatever is typed in the amount
 * field into the total label, prefixed with a currency sign. Back and send clicks arrive through
 * onClick.
 */
package com.jalranor.yueke.message.chat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;

import compat.ColorUtil;

/**
 *
 * 发红包页面
 */
public class SendRedpacketActivity extends BaseActivity {

    @BindView(R.id.ll_view)
    public RelativeLayout mLlView;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_type)
    public TextView mTvType;
    @BindView(R.id.et_money)
    public EditText mEtMoney;
    @BindView(R.id.tv_units)
    public TextView mTvUnits;
    @BindView(R.id.et_content)
    public EditText mEtContent;
    @BindView(R.id.tv_money)
    public TextView mTvMoney;
    @BindView(R.id.btn_send)
    public Button mBtnSend;


    /**
     * Holds 1 for the coin mode. Any other value, including the default 0 when the extra is
     * absent, means the red-packet mode.
     */
    public int sendType;

    @Override
    public void initStatusBar() {
        int color;
        // The bar colour matches the mode: purple for type 1, red otherwise, so the bar matches
        // the page background that onCreate sets.
        if (sendType == 1) {
            color = R.color.purple_8E11D5;
        } else {
            color = R.color.red_DD3232;
        }
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarColor(color)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate. That way, any call to initStatusBar made during
        // the base class's startup already sees the requested mode and not the field's default 0.
        sendType = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        ButterKnife.bind(this);

        // Only type 1 changes the layout. Every other value keeps the layout's default red-packet
        // texts and colours.
        if (sendType == 1) {
            mLlView.setBackgroundColor(ColorUtil.getColor(this, R.color.purple_8E11D5));
            mTvTitle.setText(R.string.send_coin_title);
            mTvType.setText(R.string.send_coin);
            mTvUnits.setText(R.string.send_coin_units);
            mBtnSend.setBackgroundResource(R.drawable.shape_coin_bt_bg);
            mEtMoney.setHint("0");
            // TYPE_CLASS_NUMBER without decimal flags lets only digits be typed, so coin amounts
            // stay whole.
            mEtMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label shows the raw text with no parsing or formatting. For example, typing
                // "12.5" shows "¥12.5", and clearing the field leaves just "¥".
                mTvMoney.setText("¥" + s.toString());
            }
        });

    }


    /**
     * The binding class hooks both the back label and the send button to this one method.
     */
    @OnClick({R.id.tv_back, R.id.btn_send})
    public void onClick(View view) {
    }
}
