/*
 * Builds a labeled single text field from a layout inflated into this FrameLayout. The constructor
 * reads the EditItemView styleable attributes to configure the label and the EditText, and the
 * accessors then work on those two child views. Absent attributes leave the layout's own settings
 * in place.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;

public class EditItemView extends FrameLayout {
    public TextView label;
    public EditText editText;

    public EditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_info_edit, this);
        label = (TextView) view.findViewById(R.id.tv_label);
        editText = (EditText) view.findViewById(R.id.et_content);

        // Attributes are read by raw index into R.styleable.EditItemView, so each number must
        // match that entry's position in the styleable. A value is applied only when hasValue
        // reports it was set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditItemView);
        if (typedArray.hasValue(7)) {
            String labelStr = typedArray.getString(7);
            label.setText(labelStr);
        }
        if (typedArray.hasValue(2)) {
            String contentHint = typedArray.getString(2);
            editText.setHint(contentHint);
        }
        // Only the value 1 switches to numeric input; other values keep the layout's input type.
        if (typedArray.hasValue(6) && typedArray.getInt(6, 0) == 1) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // This runs after the input-type step, so the digits listener replaces whatever key
        // listener that step set.
        if (typedArray.hasValue(1)) {
            String digits = typedArray.getString(1);
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if (typedArray.hasValue(9)) {
            // getDimension returns pixels as a float, and the cast truncates it; for example, 80.7
            // becomes 80.
            int labelWidth = (int) typedArray.getDimension(9, 0);
            ViewGroup.LayoutParams layoutParams = label.getLayoutParams();
            layoutParams.width = labelWidth;
            label.setLayoutParams(layoutParams);
        }
        if (typedArray.hasValue(8)) {
            int labelColor = typedArray.getColor(8, Color.parseColor("#989898"));
            label.setTextColor(labelColor);
        }
        if (typedArray.hasValue(0)) {
            int textColor = typedArray.getColor(0, Color.parseColor("#5A499C"));
            editText.setTextColor(textColor);
        }
        if (typedArray.hasValue(3)) {
            int hintColor = typedArray.getColor(3, Color.parseColor("#B0AAB3"));
            editText.setHintTextColor(hintColor);
        }
        if (typedArray.hasValue(4)) {
            int imeOptions = typedArray.getInt(4, 0);
            editText.setImeOptions(imeOptions);
        }
        if (typedArray.hasValue(5)) {
            // The filter array is replaced, not extended, so this limit becomes the only
            // InputFilter. A value of 0 would accept no input.
            int maxLength = typedArray.getInt(5, 0);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        typedArray.recycle();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setLabel(String content) {
        label.setText(content);
    }

    /**
     * Null or empty text is ignored, so this cannot clear the field; the previous content stays.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        editText.setText(text);
    }
}
