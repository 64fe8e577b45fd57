/*
 * Presents a bottom sheet with report, block-toggle and cancel actions and forwards the chosen one
 * to a MenuListener. The constructor inflates the layout and binds mBlack and the click handler
 * through ButterKnife. It then stretches the window to screen width at the bottom with the menu
 * animation style. The block row keeps its current state as a Boolean view tag that
 * updateBlackState writes and onViewClicked reads.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;
/**
 * 更多弹窗
 */
public class MoreDialog extends Dialog {
    @BindView(R.id.black)
    public TextView mBlack;
    public Activity activity;
    /**
     * Called without a null check, so it must not be null.
     */
    public MenuListener listener;
    public View view;

    public MoreDialog(Activity activity, MenuListener listener) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_personal_detail_more, null);
        }
        this.listener = listener;
        ButterKnife.bind(this, view);

        setCanceledOnTouchOutside(true);
        setContentView(view);

        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ScreenUtils2.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
    }

    public void updateBlackState(boolean black) {
        // The tag must be set before the row is clicked, because onViewClicked unboxes it and
        // would throw on a missing tag.
        mBlack.setTag(black);
        mBlack.setText(getContext().getString(black ? R.string.dialog_personal_detail_more_black_del : R.string.dialog_personal_detail_more_black_add));
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @OnClick({R.id.anonymous_report, R.id.black, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.anonymous_report:
                listener.onReport();
                break;
            case R.id.black:
                // Passes the state the row currently shows, not a flipped one; the label changes
                // only through another updateBlackState call.
                listener.onBlackToggle(((Boolean) view.getTag()));
                break;
            case R.id.cancel:
                listener.cancel();
                break;
        }
        // Every action, including cancel, closes the sheet after the listener returns.
        dismiss();
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            if (!isShowing()) {
                super.show();
            }
        }
    }

    public interface MenuListener {
        void cancel();

        void onBlackToggle(boolean black);

        void onReport();
    }
}
