/*
 * ViewPager whose swiping can be switched off, and which survives an IllegalArgumentException from
 * the base touch handling. onInterceptTouchEvent records the down X and whether the finger has
 * moved past the system touch slop. That flag is used only as the return value when base
 * interception throws. setPagerEnabled toggles both interception and touch handling.
 */
package com.jalranor.yueke.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class PreviewViewPager extends ViewPager {

    // 要进行出路的滑动距离（超过此距离进行滑动操作，反之不进行滑动）
    public int touchSlop;
    // 滑动起点的X
    public float downX;
    // 是否拖拽
    public boolean isDragging;
    public boolean pagingEnabled = true;

    public PreviewViewPager(Context context) {
        this(context, null);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop from the system, in pixels for this display; moves shorter than this
        // do not count as drags.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    /* 记录落点X */
                    downX = ev.getX();
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    /* 计算落点与当前点的距离 */
                    float upX = ev.getX();
                    // Only horizontal distance counts. Example: slop 8, down at 100, move to 95
                    // gives 5, not dragging; move to 110 gives 10, dragging.
                    if (Math.abs(downX - upX) >= touchSlop) {
                        /* 如果滑动距离大于设定值则进行拖拽 */
                        isDragging = true;
                    } else {
                        isDragging = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    /* 结束拖拽 */
                    isDragging = false;
                    break;
            }
            // When paging is off, && short-circuits, so the base pager never sees the event and
            // child views keep getting the touches.
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return isDragging;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return pagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void setPagerEnabled(boolean enable) {
        pagingEnabled = enable;
    }
}
