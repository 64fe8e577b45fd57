package com.jalranor.yueke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * Shows 2 * offset + 1 rows with the selected one in the middle between two divider lines. A drag
 * moves the rows; on release the wheel settles on the nearest row (a fling carries on a little
 * first) and reports it to the OnItemSelectListener. Items are Strings or WheelItems (their name
 * is shown). With cycling enabled the list wraps around.
 */
public class WheelView extends View {

    public interface OnItemSelectListener {
        void onSelected(int index, String item);
    }

    /**
     * A row of the wheel: the shown name and any object the caller attaches to it.
     */
    public static class WheelItem {
        public String name;
        public Object data;

        public WheelItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * The two lines around the selected row. ratio is the share of the width left out, half on each
     * side: 0 draws them across the whole wheel.
     */
    public static class DividerConfig {
        public boolean visible = true;
        public int color = 0xFFE5E5E5;
        public float ratio;

        public void setRatio(float ratio) {
            this.ratio = Math.max(0f, Math.min(1f, ratio));
        }
    }

    public final List<String> labels = new ArrayList<>();
    public OnItemSelectListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public DividerConfig dividerConfig = new DividerConfig();
    public int selectedIndex;
    public int normalColor = 0xFF999999;
    public int selectedColor = 0xFF333333;
    public float lineSpaceMultiplier = 2.5f;
    public int textPadding;
    public int offset = 3;
    public boolean cycleDisable = true;
    public boolean useWeight;
    /** Drag distance in px from the selected row; positive moves towards later rows. */
    public float scrollY;
    public float lastTouchY;
    public VelocityTracker velocityTracker;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<?> items) {
        setItems(items, 0);
    }

    public void setItems(List<?> items, int selectedIndex) {
        labels.clear();
        if (items != null) {
            for (Object item : items) {
                labels.add(item instanceof WheelItem ? ((WheelItem) item).getName() : String.valueOf(item));
            }
        }
        this.selectedIndex = labels.isEmpty() ? 0 : Math.max(0, Math.min(selectedIndex, labels.size() - 1));
        scrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedText() {
        return labels.isEmpty() ? "" : labels.get(selectedIndex);
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    /**
     * true: the width comes from the layout (e.g. a weighted share) instead of the widest item.
     */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
        requestLayout();
    }

    public void setLineSpaceMultiplier(float multiplier) {
        if (multiplier >= 1f) {
            lineSpaceMultiplier = multiplier;
            requestLayout();
        }
    }

    /**
     * Horizontal space around the text in px; a negative value means none.
     */
    public void setPadding(int padding) {
        textPadding = Math.max(0, padding);
        requestLayout();
    }

    /**
     * Rows shown above and below the selected one (at least 1).
     */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config == null ? new DividerConfig() : config;
        invalidate();
    }

    public final float itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpaceMultiplier;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (offset * 2 + 1));
        int width;
        if (useWeight) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            float widest = 0;
            for (String label : labels) {
                widest = Math.max(widest, paint.measureText(label));
            }
            width = resolveSize((int) widest + textPadding * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (dividerConfig.visible) {
            dividerPaint.setColor(dividerConfig.color);
            float inset = getWidth() * dividerConfig.ratio / 2f;
            canvas.drawLine(inset, centerY - itemHeight / 2f, getWidth() - inset, centerY - itemHeight / 2f, dividerPaint);
            canvas.drawLine(inset, centerY + itemHeight / 2f, getWidth() - inset, centerY + itemHeight / 2f, dividerPaint);
        }
        if (labels.isEmpty()) {
            return;
        }
        int shift = Math.round(scrollY / itemHeight);
        float rest = scrollY - shift * itemHeight;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int row = -offset - 1; row <= offset + 1; row++) {
            int index = indexAt(selectedIndex + shift + row);
            if (index < 0) {
                continue;
            }
            float y = centerY + row * itemHeight - rest;
            paint.setColor(row == 0 ? selectedColor : normalColor);
            canvas.drawText(labels.get(index), centerX, y + baseline, paint);
        }
    }

    /**
     * The item shown at a raw position: wrapped when cycling, -1 outside the list otherwise.
     */
    public final int indexAt(int position) {
        int size = labels.size();
        if (size == 0) {
            return -1;
        }
        if (!cycleDisable) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (labels.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollY += lastTouchY - event.getY();
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // A fling carries on for a fifth of a second at its release speed.
                float fling = -velocityTracker.getYVelocity() * 0.2f;
                velocityTracker.recycle();
                velocityTracker = null;
                settle(Math.round((scrollY + fling) / itemHeight()));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the selection by the given number of rows (clamped to the ends unless cycling) and
     * reports the new row when it changed.
     */
    public final void settle(int rows) {
        int size = labels.size();
        int target = selectedIndex + rows;
        target = cycleDisable ? Math.max(0, Math.min(target, size - 1)) : ((target % size) + size) % size;
        scrollY = 0;
        invalidate();
        if (target != selectedIndex) {
            selectedIndex = target;
            if (listener != null) {
                listener.onSelected(selectedIndex, labels.get(selectedIndex));
            }
        }
    }
}
