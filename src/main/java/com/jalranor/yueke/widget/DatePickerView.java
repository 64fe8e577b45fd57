/*
 * Vertical wheel picker that draws a list of strings, with the selected entry in the middle and
 * its neighbours above and below at sizes and opacities that fall off with distance from the
 * middle. Dragging adds to a pixel offset in offsetY. Each time the offset passes half a row step,
 * the list rotates by one (loop mode) or selectedIndex moves by one (non-loop mode), and the
 * offset is pulled back by a full step. On release, a Timer task posts to scrollHandler every 10
 * ms to walk offsetY back to zero, then reports the centred string to the OnSelectListener. Row
 * sizes come from onMeasure, so drawing waits until a measure pass has run.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalranor.yueke.R;

import compat.ColorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.util.Logger;

/**
 * 日期滚轮选择控件
 */
public class DatePickerView extends View {
    public Context context;
    public OnSelectListener selectListener;
    /**
     * Every settle run uses this timer. Detach cancels and drops it, and startFling creates a new
     * one, because a cancelled Timer cannot schedule new tasks.
     */
    public Timer timer;

    public List<String> items;
    /**
     * Index of the centred item. In loop mode it stays put and the list rotates under it; in
     * non-loop mode it moves and the list stays in place.
     */
    public int selectedIndex;
    public boolean isLoop = true;
    /**
     * Placeholder value; onMeasure replaces it with a seventh of the view height and recomputes
     * itemHalfHeight to match.
     */
    public float itemHeight = 80.0F; //每行高度
    public float itemHalfHeight = itemHeight / 2;
    public float maxAlpha = 255;
    public float minAlpha = 120;
    public Paint centerPaint;
    public Paint otherPaint;
    public int viewHeight;
    public int viewWidth;
    public float lastTouchY;
    /**
     * Vertical drag displacement of the centre row in pixels, positive downward; every drawn row
     * is shifted by it.
     */
    public float offsetY = 0;
    /**
     * Set by onMeasure; onDraw draws nothing until then, because the row sizes would still be the
     * placeholders.
     */
    public boolean isMeasured = false;
    public ScrollTask scrollTask;
    public boolean canScroll = true;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Runs once per ScrollTask tick and moves offsetY 10 px toward zero. For example, 35 goes to
     * 25, 15 and 5; on the next tick it is under 10, so it snaps to 0, the task stops and the
     * listener is notified.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //滚动速度递减
            if (Math.abs(offsetY) < 10) {
                offsetY = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // offsetY / |offsetY| is the sign, so each step points toward zero.
                offsetY = offsetY - offsetY / Math.abs(offsetY) * 10;
            }
            invalidate();
        }
    };

    /**
     * Posts an empty message on each timer tick, so the offset change and the redraw run on the
     * handler's thread rather than the timer's thread.
     */
    public class ScrollTask extends TimerTask {
        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public final void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(ColorUtil.getColor(context, R.color.color_393b42));
        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(ColorUtil.getColor(context, R.color.color_999999));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A settle that the detach stopped runs on from where it was.
        if (scrollTask != null) {
            startFling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Seven rows fit the height. With a 700 px view, rows are 100 px and half rows 50 px, so
        // the row step used by dragging and drawing is 2.8 × 50 = 140 px.
        itemHeight = (float) viewHeight / 7;
        itemHalfHeight = itemHeight / 2;
        isMeasured = true;
        invalidate();
    }

    /**
     * Moves the first item to the end, so the item below the centre slides into selectedIndex;
     * does nothing outside loop mode.
     */
    public final void rotateForward() {
        if (isLoop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    /**
     * Moves the last item to the front, so the item above the centre slides into selectedIndex;
     * does nothing outside loop mode.
     */
    public final void rotateBackward() {
        if (isLoop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is off, the event is neither handled nor reported as consumed.
        return canScroll && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                offsetY += (event.getY() - lastTouchY);
                // Passing half a row step downward (70 px with 50 px half rows) switches to the
                // item above. Subtracting the full 140 px step leaves the offset near −70, so the
                // new centre item is drawn where it was dragged to.
                if (offsetY > 2.8f * itemHalfHeight / 2) { //往下滑超过离开距离
                    // In non-loop mode the first item cannot pass the centre: the offset keeps
                    // growing and the view redraws, but no item changes.
                    if (!isLoop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex--;
                    }
                    rotateBackward();
                    offsetY -= 2.8f * itemHalfHeight;
                } else if (offsetY < -2.8f * itemHalfHeight / 2) {//往上滑超过离开距离
                    // Same boundary for the last item when dragging up.
                    if (!isLoop && selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    rotateForward();
                    offsetY += 2.8f * itemHalfHeight;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                //抬起手后平滑回到中间位置
                startFling();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A new touch stops any running settle, so the finger takes over from the current offset.
     */
    public final void beginDrag(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * An offset already at zero needs no animation, so nothing is scheduled and the listener is
     * not called. Otherwise the previous task is replaced so that only one ticks at a time.
     */
    public final void startFling() {
        if (Math.abs(offsetY) < 0.0001) {
            offsetY = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer == null) {
            timer = new Timer();
        }
        scrollTask = new ScrollTask(scrollHandler);
        timer.schedule(scrollTask, 0, 10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isMeasured) {
            return;
        }
        drawItems(canvas);
    }

    /**
     * 设置数据
     *
     * @param items 数据列表
     */
    public void setData(List<String> items) {
        // Stores the caller's list reference, which the rotate methods then reorder in loop mode.
        // The initial centre is a quarter of the way down, e.g. index 3 of 12.
        this.items = items;
        selectedIndex = items.size() / 4;
        invalidate();
    }

    /**
     * 按文本选中对应项
     *
     */
    public void setSelected(String item) {
        // Selects the first entry equal to item; with no match, nothing changes.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * 设置选择
     *
     * @param selected 选中项下标
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // In loop mode the list is rotated until the chosen item sits at index size/2, leaving
            // items on both sides. With 10 items and selected 8, distance is −3, so three forward
            // rotations move it to index 5.
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    rotateForward();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    rotateBackward();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }


    public final void notifySelected() {
        if (selectListener != null) {
            // Reports the centred text rather than an index, because in loop mode indexes shift as
            // the list rotates.
            selectListener.onSelect(items.get(selectedIndex));
        }
    }

    /**
     * 根据偏移距离计算缩放比例，最小为0
     */
    public final float computeScale(float minusOfMaxTextHeight, float y) {
        // Parabola that is 1 at offset zero and 0 at ±minusOfMaxTextHeight. With 175 px (a quarter
        // of 700), an offset of 140 gives 1 − 0.64 = 0.36.
        float scale = (float) (1 - Math.pow((y / minusOfMaxTextHeight), 2));
        if (scale < 0) {
            scale = 0;
        }
        return scale;
    }

    public final void drawItems(Canvas canvas) {
        //先绘制选中的text再往上往下绘制其余的text
        float scale = computeScale(viewHeight / 4f, offsetY);
        // Size runs from itemHalfHeight − 10 at scale 0 to itemHeight − 10 at scale 1. With 50/100
        // px rows and scale 0.36 that is 58 px, and alpha is 120 + 135 × 0.36 ≈ 168.
        float size = itemHalfHeight + (itemHeight - itemHalfHeight) * scale - 10; //计算当前绘制区域字体的大小
        Logger.debug("gggg", size + "");
        centerPaint.setTextSize(size);
        centerPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offsetY);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom centres the glyphs vertically on y
        // instead of resting them on it.
        float baseLine = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseLine, centerPaint);

        //绘制上方的data
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }

        //绘制下方data
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    public final void drawItem(Canvas canvas, int rawOffset, int type) {
        // Distance from the centre for the row rawOffset steps away. type is −1 above and 1 below,
        // and multiplying offsetY by it makes both sides follow the drag: the row just above at
        // offsetY 20 sits 140 − 20 = 120 px above the centre.
        float offset = 2.8f * itemHalfHeight * rawOffset + type * offsetY;
        float scale = computeScale(viewHeight / 4f, offset);
        float size = itemHalfHeight + (itemHeight - itemHalfHeight) * scale - 10; //计算当前绘制区域字体的大小
        otherPaint.setTextSize(size);
        otherPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float y = (float) (viewHeight / 2.0 + type * offset);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseLine = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * rawOffset), (float) (viewWidth / 2.0), baseLine, otherPaint);

    }

    //是否循环滚动
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }
}
