/*
 * Pairs a text label with a SwitchView inside the inflated view_switch layout. Style attributes
 * set the label text, the label color, the label text size in pixels and the switch's starting
 * state. When the switch reports a change, the item applies it with toggleSwitch and then tells
 * its OnCheckedChangeListener. It passes its own view id, so one listener can serve several items.
 * The checked state is not stored here but read back from the switch.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;

public class SwitchItem extends FrameLayout {

    public final SwitchView switchView;
    public OnCheckedChangeListener checkedChangeListener;

    public SwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_switch, this);
        TextView tvLabel = view.findViewById(R.id.tv_label);
        switchView = view.findViewById(R.id.switcher);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchItem);
        if (typedArray.hasValue(1)) {
            tvLabel.setText(typedArray.getString(1));
        }
        if (typedArray.hasValue(2)) {
            tvLabel.setTextColor(typedArray.getColor(2, Color.parseColor("#1F1F1F")));
        }
        if (typedArray.hasValue(3)) {
            // getDimension returns pixels, so the size is set in pixel units to avoid scaling it a
            // second time.
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(3, 16));
        }
        if (typedArray.hasValue(0)) {
            switchView.setState(typedArray.getBoolean(0, false));
        }
        typedArray.recycle();

        // Each callback applies the new state itself before notifying, so the listener sees the
        // switch already changed.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff() {
                switchView.toggleSwitch(false);
                if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(getId(), false);
            }

            @Override
            public void toggleToOn() {
                switchView.toggleSwitch(true);
                if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(getId(), true);
            }
        });
    }

    public void setChecked(boolean isChecked) {
        switchView.setState(isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * Returns true only for switch state 4; any other state value counts as unchecked.
     */
    public boolean isChecked() {
        return switchView.getState() == 4;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int id, boolean isChecked);
    }
}
