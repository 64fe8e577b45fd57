/*
 * Posted by ColorChangeTimer.onFinish, it reports state 2 to the mask's state listener 400 ms
 * after state 1.
 */
package com.tencent.youtufacelive;

public class StateChangeRunnable implements Runnable {
    public final ColorChangeTimer owner;

    public StateChangeRunnable(ColorChangeTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        YTPreviewMask.getStateListener(owner.mask).onStateChanged(2);
    }
}
