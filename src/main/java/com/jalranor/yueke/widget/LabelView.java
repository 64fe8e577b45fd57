/*
 * Shows an array of strings as wrapping, tappable labels and tracks which ones are selected. Each
 * render inflates one item per string and colours it by text length. It marks the item selected
 * from selectedLabels, or marks every item. Clicks toggle an item, update the shared
 * selectedLabels list, enforce a limit of four and notify the listener.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.jalranor.yueke.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastHelper;

import listener.OnLabelSelectListener;

public class LabelView extends FlexboxLayout {
    public OnLabelSelectListener selectListener;

    public List<String> selectedLabels = new ArrayList<>();

    /**
     * Selections are appended to the existing list without clearing it, so earlier picks remain
     * and duplicates can enter the list.
     */
    public void setDataWithSelection(String[] data, List<String> selections) {
        if (selections != null) {
            selectedLabels.addAll(selections);
        }
        renderLabels(data, false, true);
    }

    /**
     * Returns the live list, so changes made by a caller alter the view's selection state.
     */
    public List<String> getSelectLabel() {
        return selectedLabels;
    }

    public void setData(String[] data) {
        renderLabels(data, false, true);
    }

    /**
     * Only the item views are marked selected; selectedLabels is left unchanged.
     */
    public void setDataSelectAll(String[] data) {
        renderLabels(data, true, true);
    }

    public void setOnSelectListener(OnLabelSelectListener listener) {
        this.selectListener = listener;
    }

    public Context context;
    public LabelView(Context context) {
        this(context,null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void renderLabels(String[] data, boolean allSelected, boolean clickable) {
        // A null array leaves the current labels on screen.
        if (data == null) return;
        // Clears the earlier labels so that each render replaces them instead of appending to
        // them.
        removeAllViews();
        for (String labelContent : data) {
            View view = View.inflate(context, R.layout.item_label, null);
            TextView label = view.findViewById(R.id.tv_label);

            //设置背景图
            if (labelContent.length() == 2) {
                label.setBackgroundResource(R.drawable.selector_label_red_bg);
            } else if (labelContent.length() == 3) {
                label.setBackgroundResource(R.drawable.selector_label_yellow_bg);
            } else {
                label.setBackgroundResource(R.drawable.selector_label_purple_bg);
            }

            if (allSelected) {
                label.setSelected(true);
            } else {
                label.setSelected(selectedLabels.contains(labelContent));
            }
            label.setText(labelContent);
            if (clickable) {
                label.setOnClickListener((v) -> {
                    // at most 4 labels may be selected at once
                    if (selectedLabels.size() >= 4 && !v.isSelected()) {
                        ToastHelper.showBottomToast(context,"最多选择4个标签！");
                        return;
                    }

                    String content = ((TextView) v).getText().toString();
                    // The selection is toggled first, so the branch below and the listener both
                    // see the new state.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        selectedLabels.add(content);
                    } else {
                        selectedLabels.remove(content);
                    }

                    if (null != selectListener) {
                        selectListener.onSelect(v.isSelected(), content);
                    }
                });
            }
            // Adds the inflated item root rather than the inner TextView.
            addView(view);
        }
    }
}
