/*
 * An edit text that shows a clear icon at its right end while it has focus and holds text, and
 * empties the field when a touch is released over that icon. The icon is the right compound
 * drawable from the layout, or ic_clear when none is set. It starts hidden and is then toggled by
 * the focus listener and text watcher that the view registers on itself. A caller that sets
 * another focus listener replaces this one, and the icon then stops following focus.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalranor.yueke.R;

public class ClearEditText extends AppCompatEditText
        implements View.OnFocusChangeListener, TextWatcher {
    public boolean focused;
    public Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    public final void initClearIcon() {
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.ic_clear);
        }

        // setCompoundDrawables uses the drawable's bounds as given, so the icon needs intrinsic
        // bounds to be visible.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused does not reveal the icon.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            // The hit zone is the strip between the total right padding (icon plus its padding)
            // and the plain right padding, which is the icon's column. Only x is tested.
            boolean toucable = event.getX() > getWidth() - getTotalPaddingRight()
                    && (event.getX() < getWidth() - getPaddingRight());
            if (toucable) {
                setText("");
            }
        }
        // The event still reaches the superclass, so cursor and focus handling continue after a
        // clear.
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Swaps only the right drawable and keeps the left, top and bottom ones.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }
}
