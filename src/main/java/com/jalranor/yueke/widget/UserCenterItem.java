/*
 * Builds a settings row in code: a horizontal LinearLayout inside the frame holds the label, the
 * content text and an arrow icon, padded 15 dp on every side. The label is read from the layout's
 * android:text attribute during construction; setLabel, setContent and setArrowVisibility change
 * the parts afterwards.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;
import compat.ColorUtil;

/**
 * 设置页的一行：标签、内容和右箭头
 * The label comes from android:text in the layout or setLabel; the content sits before the arrow.
 */
public class UserCenterItem extends FrameLayout {

    public final TextView labelView;
    public final TextView contentView;
    public final ImageView arrowView;

    public UserCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = ScreenUtils2.dpToPx(15.0F);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setTextColor(ColorUtil.getColor(context, R.color.text_33));
        // Width 0 with weight 1 gives the label all leftover space, pushing the content and arrow
        // to the right edge.
        row.addView(labelView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(ColorUtil.getColor(context, R.color.color_999999));
        row.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.mipmap.arrow_right_gray);
        // 6 dp of left padding separates the arrow from the content text.
        arrowView.setPadding(ScreenUtils2.dpToPx(6.0F), 0, 0, 0);
        row.addView(arrowView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Reads only android:text; with no such attribute the label starts empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelView.setText(typedArray.getText(0));
        // The TypedArray must be recycled once read.
        typedArray.recycle();
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setArrowVisibility(boolean visible) {
        // INVISIBLE keeps the arrow's space, so the content text stays in place when the arrow is
        // hidden.
        arrowView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
