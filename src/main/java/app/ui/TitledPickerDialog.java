/*
 * Lays out picker content as a vertical column: a header with left and right buttons and a tip, an
 * optional colored divider, the body from createBodyView, and an optional footer. The body
 * stretches to fill the remaining height. Either button dismisses the popup and then calls
 * onLeftClick or onRightClick. Tip text may be set before the header exists; it is stored and
 * applied once the header's tip TextView is attached.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;

import listener.OnViewClickListener;
public abstract class TitledPickerDialog<V extends View> extends BasePopupDialog<View> {

    public TextView leftButton;
    public TextView tipText;
    public TextView rightButton;
    public View tipView;

    public boolean showDivider = true;
    public int dividerColor = 0xff33b5e5;
    /**
     * Divider thickness in pixels, used as the divider view's height.
     */
    public int dividerHeight = 1;
    /**
     * Pending tip text, held only while no TextView tip view exists.
     */
    public CharSequence tip = "";
    public int backgroundColor = Color.WHITE;

    public View headerView;
    public View footerView;

    public TitledPickerDialog(Activity activity) {
        super(activity);
        getContext().getApplicationContext().getString(android.R.string.cancel);
        getContext().getApplicationContext().getString(android.R.string.ok);
    }

    /**
     * Example: setTip("Pick a date") before the first show stores the text; when createHeadView
     * later calls setTipView with tv_tip, the stored text is applied.
     */
    public void setTip(CharSequence tip) {
        if (tipView instanceof TextView) {
            ((TextView) tipView).setText(tip);
        } else {
            this.tip = tip;
        }
    }

    public void setTipView(View tipView) {
        this.tipView = tipView;
        if (!TextUtils.isEmpty(tip)) {
            setTip(tip);
        }
    }

    @Override
    public final View createContent() {
        LinearLayout ll_root = new LinearLayout(activityRef.get());
        ll_root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ll_root.setBackgroundColor(backgroundColor);
        ll_root.setOrientation(LinearLayout.VERTICAL);
        ll_root.setGravity(Gravity.CENTER);
        ll_root.setPadding(0, 0, 0, 0);
        ll_root.setClipToPadding(false);
        View headView = createHeadView();
        // A null header is allowed and leaves the column without one.
        if (headView != null)
            ll_root.addView(headView);
        if (showDivider) {
            View line = new View(activityRef.get());
            line.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            line.setBackgroundColor(dividerColor);
            ll_root.addView(line);
        }

        // Height 0 with weight 1 gives the body whatever height the header, divider and footer
        // leave.
        ll_root.addView(createBodyView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        View v = getFooterView();
        if (v != null) {
            ll_root.addView(v);
        }
        return ll_root;
    }


    public View getFooterView() {
        if (footerView != null) {
            return footerView;
        } else {
            return null;
        }
    }

    public View createHeadView() {

        // A preset headerView replaces the inflated one. In that case leftButton, rightButton and
        // tipText stay unset and the button callbacks are not wired.
        if (headerView != null) {
            return headerView;
        }

        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_wheelview_head, null);
        leftButton = root.findViewById(R.id.btn_left);
        rightButton = root.findViewById(R.id.btn_right);
        tipText = root.findViewById(R.id.tv_tip);

        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        // Applies any tip stored before the header existed.
        setTipView(tipText);

        return root;
    }

    public abstract V createBodyView();

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Dismisses before dispatching, so onLeftClick and onRightClick run while the dialog
            // is closing; any other view id only dismisses.
            dismiss();
            switch (view.getId()) {
                case R.id.btn_left:
                    onLeftClick();
                    break;
                case R.id.btn_right:
                    onRightClick();
                    break;
            }
        }
    };

    public void onLeftClick() {
    }


    public void onRightClick() {
    }


}
