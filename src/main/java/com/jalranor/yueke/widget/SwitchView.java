/*
 * Draws a pill-shaped on/off switch whose state lives in one int field. Taps go through the click
 * listener set in the constructor; setState and toggleSwitch change state and redraw, and onDraw
 * reads state to pick the track colour and the thumb's side.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;
import compat.ColorUtil;

/**
 * 开关控件
 * getState() is STATE_SWITCH_ON (4) when on and STATE_SWITCH_OFF (1) when off. A tap with no
 * listener flips the switch; with a listener set, the tap only asks (toggleToOn / toggleToOff) and
 * the listener moves the switch with toggleSwitch.
 */
public class SwitchView extends View {

    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public int state = STATE_SWITCH_OFF;
    public OnStateChangedListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final int onColor;
    public final int offColor;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = ColorUtil.getColor(context, R.color.purple_9F69FE);
        offColor = ColorUtil.getColor(context, R.color.gray_cc);
        setClickable(true);
        // With a listener set the tap changes nothing itself: unless the listener calls
        // toggleSwitch or setState, the switch stays as it was.
        setOnClickListener(v -> {
            boolean on = state == STATE_SWITCH_ON;
            if (listener == null) {
                toggleSwitch(!on);
            } else if (on) {
                listener.toggleToOff();
            } else {
                listener.toggleToOn();
            }
        });
    }

    public int getState() {
        return state;
    }

    public void setState(boolean isOn) {
        state = isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        invalidate();
    }

    /**
     * Same as setState; the switch jumps without animation.
     */
    public void toggleSwitch(boolean isOn) {
        setState(isOn);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 51 × 31 dp; resolveSize lets an exact or smaller parent size win.
        setMeasuredDimension(resolveSize(ScreenUtils2.dpToPx(51.0F), widthMeasureSpec),
                resolveSize(ScreenUtils2.dpToPx(31.0F), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean on = state == STATE_SWITCH_ON;
        float height = getHeight();
        // Corner radius of half the height gives the track round ends; the thumb's centre sits
        // this far from one end.
        float radius = height / 2f;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(on ? onColor : offColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // Thumb margin is 1/16 of the height: at 31 px high the radius is 15.5, the inset about
        // 1.9 and the thumb radius about 13.6.
        float inset = height / 16f;
        // On puts the thumb's centre one radius from the right edge, off one radius from the left.
        float cx = on ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
