/*
 * Animates the text from one decimal number to another with a ValueAnimator running for duration
 * milliseconds. setNumberString stores both ends and shows the end value at once; startAnim parses
 * them as BigDecimal, and each frame writes the interpolated value.
 */
package com.jalranor.yueke.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字滚动显示的文本
 * startAnim() counts from the start number to the end number set by setNumberString, keeping the
 * end number's decimal places (e.g. "0" to "12.50" shows 0.00 ... 12.50). Text that is not a
 * number is shown as it is.
 */
public class NumberAnimTextView extends AppCompatTextView {

    public String numberStart = "0";
    public String numberEnd = "0";
    public long duration = 1000;
    public ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberString(String numberStart, String numberEnd) {
        this.numberStart = numberStart;
        this.numberEnd = numberEnd;
        setText(numberEnd);
    }

    public void startAnim() {
        final BigDecimal start;
        final BigDecimal end;
        try {
            start = new BigDecimal(numberStart);
            end = new BigDecimal(numberEnd);
        } catch (NumberFormatException | NullPointerException e) {
            setText(numberEnd);
            return;
        }
        // A negative scale, as in "1E+2" (scale -2), becomes 0, so frames show whole numbers.
        final int scale = Math.max(0, end.scale());
        // Restarting cancels the running animation so two animators never write the text at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // start + (end - start) × fraction: 0 to 12.50 at fraction 0.5 gives 6.25.
            BigDecimal value = start.add(end.subtract(start).multiply(new BigDecimal(fraction)));
            // The last frame shows numberEnd as given rather than a rounded value.
            setText(fraction >= 1f ? numberEnd : value.setScale(scale, RoundingMode.HALF_UP).toPlainString());
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops updates to a view that has left the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
