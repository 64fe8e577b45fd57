/*
 * Adds a pull-to-stretch header to a NestedScrollView. onTouchEvent measures the header once, then
 * while scrolled to the top turns a downward drag into extra height through setZoomHeight and
 * consumes those moves. On release or cancel, springBack animates the header to its measured
 * height. Until setZoomView is called, touches pass straight through to the normal scrolling.
 */
package com.jalranor.yueke.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

/**
 * 头部图片可下拉放大的滚动布局
 * Pulling down while scrolled to the top stretches the zoom view's height by half the pull, up to
 * twice its own height; on release it springs back.
 */
public class HeadZoomScrollView extends NestedScrollView {

    public ImageView zoomView;
    /**
     * Measured height of the header at rest; taken once, on the first touch where it is positive,
     * and used as both the base and the spring-back target.
     */
    public int zoomViewHeight;
    public float startY;
    public boolean zooming;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomView(ImageView zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView == null) {
            return super.onTouchEvent(ev);
        }
        // Measured on touch rather than in setZoomView because the view may not be laid out yet; a
        // height of 0 is measured again on the next touch.
        if (zoomViewHeight <= 0) {
            zoomViewHeight = zoomView.getHeight();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    // The stretch starts with a downward move made while at the top.
                    if (getScrollY() != 0 || ev.getY() <= startY || zoomViewHeight <= 0) {
                        startY = ev.getY();
                        break;
                    }
                    zooming = true;
                }
                // Example: a 300px header dragged 200px down gives pull 100 and height 400; a drag
                // of 800px gives pull 400, capped at 600.
                float pull = (ev.getY() - startY) * 0.5f;
                if (pull <= 0) {
                    // Pushing back up ends the stretch and scrolls as usual.
                    setZoomHeight(zoomViewHeight);
                    zooming = false;
                    startY = ev.getY();
                    break;
                }
                setZoomHeight((int) Math.min(zoomViewHeight + pull, zoomViewHeight * 2f));
                // Consuming the move keeps the list from scrolling while the header stretches.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public final void setZoomHeight(int height) {
        // Heights of zero or less are ignored, which keeps the header from collapsing.
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }

    public final void springBack() {
        // Animates from the current stretched height back to the measured one over 200ms.
        ValueAnimator animator = ValueAnimator.ofInt(zoomView.getLayoutParams().height, zoomViewHeight);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> setZoomHeight((int) animation.getAnimatedValue()));
        animator.start();
    }
}
