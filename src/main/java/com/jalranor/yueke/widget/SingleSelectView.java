/*
 * Builds a vertical list of tappable label rows, one SingleSelectItem per string, with thin
 * divider views between them, and keeps at most one row selected. Rows come from setData or from a
 * text-array attribute read in the constructor. Each row's tag holds its position in the data
 * list, and both clicks and setSelect match rows on that tag. The view remembers the text and
 * index of the current choice plus the index before it, so restorePreviousSelect can step back one
 * selection. Only clicks notify the OnChooseListener; setSelect changes state silently.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.luck.picture.lib.tools.ScreenUtils;
import com.jalranor.yueke.R;

import java.util.ArrayList;
import java.util.List;

import compat.ColorUtil;
import app.util.ScreenUtils2;
/**
 * @Desc: 单选
 */

public class SingleSelectView extends LinearLayout {

    public Context context;

    /**
     * Row size in pixels: full screen width and 50 dp. Both are set in the constructor before
     * setData reads them.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Zero means no color was given, and setData then leaves each row's own label color.
     */
    public int labelColor;

    public String selectText;
    /**
     * Both start at 0 before any choice. selectText stays null until a row is clicked or matched
     * by setSelect.
     */
    public int selectIndex;
    public int previousIndex;

    public OnChooseListener chooseListener;
    /**
     * Walks every child and skips the dividers, because they are not SingleSelectItem. It selects
     * the clicked row and clears the rest. The listener is told the new index from inside the
     * loop, so rows after the clicked one are cleared after it runs.
     */
    public View.OnClickListener itemClickListener = view -> {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof SingleSelectItem) {
                if (child == view) {
                    selectText = ((SingleSelectItem)child).getLabel();
                    // Saves the outgoing index before overwriting it; the condition only skips
                    // writing an equal value. Picking row 2 and then row 0 leaves previousIndex 2
                    // and selectIndex 0.
                    if (previousIndex != selectIndex) previousIndex = selectIndex;
                    selectIndex = (Integer)child.getTag();
                    ((SingleSelectItem) child).setSelected(true);
                    if (chooseListener != null) chooseListener.onSelect(selectIndex);
                } else {
                    ((SingleSelectItem) child).setSelected(false);
                }
            }
        }
    };

    public SingleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        itemWidth = ScreenUtils2.getScreenWidth();
        itemHeight = ScreenUtils2.dpToPx(50.0f);
        // Attribute index 0 supplies labelColor and index 1 a text array of row labels. labelColor
        // must be read before setData so that the new rows pick it up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleSelectView);
        if (typedArray.hasValue(0)) {
            labelColor = typedArray.getColor(0, 0);
        }
        if (typedArray.hasValue(1)) {
            CharSequence[] labels = typedArray.getTextArray(1);
            List<String> datas = new ArrayList<>(labels.length);
            for (CharSequence label : labels) {
                datas.add(label.toString());
            }
            setData(datas);
        }
        typedArray.recycle();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public String getSelectText() {
        return selectText;
    }

    public void setChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Appends rows to whatever children already exist; it does not clear them. A divider 0.5 dp
     * tall goes before every row but the first. Three labels therefore make five children (row,
     * line, row, line, row), with the rows tagged 0, 1 and 2. Null or empty input adds nothing.
     */
    public void setData(List<String> datas) {
        if (datas == null || datas.isEmpty()) return;
        for (int index = 0; index < datas.size(); index++) {
            if (index > 0) {
                View divideLine = new View(context);
                divideLine.setBackgroundColor(ColorUtil.getColor(context, R.color.white_17));
                addView(divideLine, new ViewGroup.LayoutParams(itemWidth, ScreenUtils.dip2px(context, 0.5f)));
            }
            SingleSelectItem item = new SingleSelectItem(context);
            String data = datas.get(index);
            item.setTag(index);
            item.setLabel(data);
            if (labelColor != 0) item.setLabelColor(labelColor);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            item.setOnClickListener(itemClickListener);
            addView(item, params);
        }
        requestLayout();
    }

    /**
     * Selects the row whose tag equals index without calling the listener. If no tag matches,
     * every row is cleared, selectText keeps its old value and selectIndex still becomes index.
     */
    public void setSelect(int index) {
        if (previousIndex != selectIndex) previousIndex = selectIndex;
        selectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SingleSelectItem) {
                int tag = (int)child.getTag();
                boolean select = index == tag;
                if (select) selectText = ((SingleSelectItem)child).getLabel();
                child.setSelected(select);
            }
        }
    }

    /**
     * Returns to the saved index. Because setSelect first records the current index, calling this
     * twice toggles between the last two choices.
     */
    public void restorePreviousSelect() {
        setSelect(previousIndex);
    }

    public interface OnChooseListener {
        void onSelect(int index);
    }
}
