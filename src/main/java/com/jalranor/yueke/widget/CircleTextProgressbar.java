/*
 * A TextView drawn as a round timer: an outer ring, an inner disc in a colour that follows the
 * drawable state, centred text, and an arc for progress/max. start() cancels pending ticks, shows
 * the view and posts a CountdownRunnable. Every timeMillis/max ms the runnable writes the current
 * progress as text, steps progress by one in the chosen direction, tells the listener with its tag
 * and posts itself again. Once progress leaves 0..max it hides the view. stop() cancels ticks,
 * hides the view and reports whether it stopped partway. start does not reset progress; setMax and
 * setProgressType do.
 */
package com.jalranor.yueke.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalranor.yueke.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 内容: 圆形带文本进度条
 */
@SuppressLint("AppCompatCustomView")
public class CircleTextProgressbar extends TextView {

    /** 外部上面颜色*/
    public int outLineColor = Color.parseColor("#" + "3B3B3B");
    /** 外部宽度 px*/
    public int outLineWidth = 4;

    /** 内部的颜色 */
    public ColorStateList inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);

    /** 进度条颜色 */
    public int progressColor = Color.parseColor("#" + "E13434");
    /** 进度条宽度 */
    public int progressLineWidth = 4;
    /** 画笔 */
    public Paint progressPaint = new Paint();
    /** 进度条矩形 */
    public RectF arcRect = new RectF();
    /** 动画执行时间 */
    public long timeMillis = 3000;

    /**
     * Number of ticks, and the divisor for both the arc sweep and the tick delay, so it must stay
     * positive. With the defaults, 3000 / 3 gives one tick per second.
     */
    public int max = 3;
    public int progress = 0;
    public ProgressType progressType = ProgressType.COUNT_BACK;
    public OnCountdownListener listener;
    public CountdownRunnable countdownRunnable;
    public final Rect drawingRect = new Rect();


    /**
     * Despite the name, this holds the inner disc's fill colour, resolved from inCircleColor for
     * the current drawable state.
     */
    public int currentTextColor;
    /**
     * Passed back to the listener, so one listener can tell several bars apart.
     */
    public int tag = 0;

    public enum ProgressType {
        COUNT,
        COUNT_BACK;
    }

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public ProgressType getProgressType() {
        return progressType;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        updateTextColor();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is made square on its larger measured side, plus 4 * (outline + progress
        // width). With the defaults that is 32 px, so 60x40 of text measures as 92x92.
        int padding = 4 * (outLineWidth + progressLineWidth);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        width = width > height ? width : height;
        height = width;
        width += padding;
        height += padding;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 这里是的距离是自身View的长度
        this.getDrawingRect(drawingRect);
        // r is half the smaller side of the drawing rect.
        int r = drawingRect.height() > drawingRect.width() ? drawingRect.width() : drawingRect.height();
        r = r >> 1;

        // 绘制外边框
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(outLineWidth);
        progressPaint.setColor(outLineColor);
        // The ring is centred half a stroke inside r, so the stroke's outer edge meets the bounds.
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), r - (outLineWidth >> 1), progressPaint);

        // 绘制内部圆
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(currentTextColor);
        // The disc stops at the ring's inner edge.
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), r - outLineWidth, progressPaint);

        // 绘制文字
        Paint paint = getPaint();
        // The text uses progressColor, which overrides the TextView's own text colour.
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // Moving the baseline down by half of (ascent + descent) centres the glyphs vertically,
        // since ascent is negative.
        float y = drawingRect.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(getText().toString(), drawingRect.centerX(), y, paint);

        // 绘制进度
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressLineWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // 这里应该画在正中间，所以我们空了外层轮廓一半的空间
        float space = (outLineWidth + progressLineWidth) >> 1;
        arcRect.set(drawingRect.left + space, drawingRect.top + space, drawingRect.right - space, drawingRect.bottom - space);
        // The sweep starts at 0 degrees (three o'clock) and runs clockwise. Progress 2 of max 3
        // gives 240 degrees.
        canvas.drawArc(arcRect, 0, progress * 1f / max * 360, false, progressPaint);
    }

    /**
     * 设置内部圆的颜色
     * @param color color
     */
    public void setInCircleColor(int color) {
        inCircleColor = ColorStateList.valueOf(color);
        updateTextColor();
        this.invalidate();
    }

    /***
     * 设置最大进度
     * @param max max
     */
    public void setMax(int max) {
        this.max = max;
        // Also resets progress to the starting end for the current direction, but does not redraw.
        progress = progressType == ProgressType.COUNT_BACK ? this.max : 0;
    }

    /**
     * 设置外边框颜色
     * @param color color
     */
    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    public void setProgress(int progress) {
        // Values outside 0..max are pinned to the nearest end.
        this.progress = clampProgress(progress);
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    // Change progress type, progress is reset
    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        resetProgress();
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        invalidate();
    }

    public final void updateTextColor() {
        // A colour list with no match for the state yields 0 (transparent). A redraw happens only
        // on a real change.
        int color = inCircleColor.getColorForState(getDrawableState(), 0);
        if (color != currentTextColor) {
            currentTextColor = color;
            invalidate();
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        progressPaint.setAntiAlias(true);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleTextProgressbar);
        // Styleable index 0 is the inner colour and index 1 is max; without them, transparent and
        // the default 3 are kept.
        if (attributes.hasValue(0)) {
            inCircleColor = attributes.getColorStateList(0);
        } else {
            inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
        }

        if (attributes.hasValue(1)) {
            max = attributes.getInt(1, max);
        }

        currentTextColor = inCircleColor.getColorForState(getDrawableState(), 0);

        attributes.recycle();
        // One runnable is created and reused, so removeCallbacks in stop and in the tick match the
        // posted instance.
        countdownRunnable = new CountdownRunnable(this);
    }

    public void start() {
        // Cancelling first means a repeated start never leaves two tick chains running.
        stop();
        setVisibility(VISIBLE);
        post(countdownRunnable);
    }

    public boolean stop() {
        removeCallbacks(countdownRunnable);
        setVisibility(GONE);
        // True only when progress lies strictly between 0 and max.
        return progress < max && progress > 0;
    }

    public final int clampProgress(int p) {
        if (p > max) {
            p = max;
        } else if (p < 0) {
            p = 0;
        }
        return p;
    }

    public final void resetProgress() {
        switch (progressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = max;
                break;
        }
    }

    /**
     * 设置监听器
     *
     * @param tag      tag
     * @param listener listener
     */
    public void setListener(int tag, OnCountdownListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    public interface OnCountdownListener {
        /**
         * 回调倒计时
         *
         * @param tag      tag
         * @param leftTime leftTime
         */
        void onCountdownTick(int tag, int leftTime);
    }

    /**
     * 通过post来实现倒计时，使用静态内部类避免内存泄漏
     */
    public static class CountdownRunnable implements Runnable {

        /**
         * Holds the view weakly; once the view is collected, run does nothing and the chain ends.
         */
        public WeakReference<CircleTextProgressbar> viewRef;

        public CountdownRunnable(CircleTextProgressbar view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef != null && viewRef.get() != null) {
                CircleTextProgressbar view = viewRef.get();
                // Shows progress before stepping it, as tens and units: 25 becomes "2.5", 3
                // becomes "0.3".
                view.setText(String.format(Locale.CHINESE, "%d.%d",view.getProgress()/10,view.getProgress()%10));
                switch (view.getProgressType()) {
                    case COUNT:
                        view.progress = view.getProgress() + 1;
                        break;
                    case COUNT_BACK:
                        view.progress = view.getProgress() - 1;
                        break;
                    default:
                        break;
                }
                // Trace for COUNT_BACK with max 3: runs show 0.3, 0.2 and 0.1 and report 2, 1 and
                // 0. The fourth run shows 0.0, steps to -1 and ends, so the text sequence spans
                // timeMillis.
                if (view.getProgress() >= 0 && view.getProgress() <= view.max) {
                    if (view.listener != null) {
                        view.listener.onCountdownTick(view.tag, view.getProgress());
                    }
                    view.invalidate();
                    // Integer division: 3000 ms over max 7 gives 428 ms per tick.
                    view.postDelayed(this, view.timeMillis / view.max);
                } else {
                    // countdown is finished
                    view.progress = view.clampProgress(view.getProgress());
                    view.setVisibility(GONE);
                    // Also drops any other pending post of this runnable.
                    view.removeCallbacks(this);
                }
            }
        }
    }
}
