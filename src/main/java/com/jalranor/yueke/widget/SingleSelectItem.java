/*
 * Row with a label and a selection icon that keeps its own selected flag. setSelected stores the
 * flag and swaps the icon between a check mark and one of two circle images; which circle is used
 * depends on whether setLabelColor was ever called. isSelected returns that flag. XML attributes
 * can set the starting label and selected state.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranor.yueke.R;

public class SingleSelectItem extends FrameLayout {

    public TextView labelView;
    public ImageView selectIcon;
    /**
     * Set by setLabelColor and never reset; it only decides which unselected circle image is
     * shown.
     */
    public boolean hasCustomLabelColor;
    public boolean selected;


    public SingleSelectItem(Context context) {
        super(context);
        initView(context, null);
    }

    public SingleSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_select, this);
        labelView = view.findViewById(R.id.tv_label);
        selectIcon = view.findViewById(R.id.iv_select);
        // The code-only constructor passes null attrs, leaving the label empty and the flag false.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleSelectItem);
        if (typedArray.hasValue(0)) {
            String label = typedArray.getString(0);
            labelView.setText(label);
        }
        if (typedArray.hasValue(1)) {
            selected = typedArray.getBoolean(1, false);
            // Called here so the icon matches the XML state; hasCustomLabelColor is still false at
            // this point, so the normal circle is used.
            setSelected(selected);
        }
        typedArray.recycle();
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    /**
     * Returns the local flag, because the setSelected override below does not call super.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabelColor(int color) {
        this.hasCustomLabelColor = true;
        labelView.setTextColor(color);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // The icon is refreshed only here, so call setLabelColor before setSelected to get the
        // black circle.
        if (hasCustomLabelColor) {
            selectIcon.setImageResource(selected ? R.mipmap.btn_gou : R.mipmap.btn_circle_black_normal);
        } else {
            selectIcon.setImageResource(selected ? R.mipmap.btn_gou : R.mipmap.btn_circle_normal);
        }
    }
}
