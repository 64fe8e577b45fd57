/*
 * Lets an EditText scroll its own text inside a scrolling parent. While the content is taller than
 * the view, the field asks the parent not to intercept touches. Once a scroll reaches the top or
 * bottom edge, it hands touches back by cancelling the rest of the gesture. onMeasure recomputes
 * whether scrolling is possible, onScrollChanged sets the cancel flag, and each ACTION_DOWN clears
 * it.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextWithScrollView extends EditText {

    public EditTextWithScrollView(Context context) {
        super(context);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int scrollRange;
    public boolean scrollable;
    public boolean touchCancelled = false;

    public final void init() {
    }

    public final boolean canScroll() {
        int scrollY = getScrollY();
        // The range is the text layout height minus the visible height inside the compound
        // paddings. For example, 600 px of text in a 400 px view with 20 px top and bottom padding
        // gives 600 - 360 = 240.
        scrollRange = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        } else {
            return (scrollY > 0 || scrollY < scrollRange - 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchCancelled = false;
        }

        // Once the flag is set, every later event of the gesture is rewritten to ACTION_CANCEL
        // until the next ACTION_DOWN.
        if (touchCancelled) {
            ev.setAction(MotionEvent.ACTION_CANCEL);

        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scrollable = canScroll();

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        if (t == scrollRange || t == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            touchCancelled = true;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (scrollable) {
            // 如果垂直方向能滚动的话,设置父控件不接触事件,子控件自己处理
            if (!touchCancelled) {
                getParent().requestDisallowInterceptTouchEvent(true);

            }

        } else {
            // 如果垂直方向不能滚动,子控件不做任何处理,事件让父控件自己处理
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return result;
    }

}
