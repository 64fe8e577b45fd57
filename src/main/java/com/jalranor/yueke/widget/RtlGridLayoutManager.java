/*
 * GridLayoutManager that always reports a right-to-left layout, so columns fill from the right
 * whatever the device direction; its one constructor takes XML attributes.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isLayoutRTL() {
        return true;
    }
}
