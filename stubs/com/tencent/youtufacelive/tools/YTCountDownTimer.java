// Stand-in for the YouTu face-live SDK (com.tencent.youtufacelive.tools.YTCountDownTimer): a
// countdown calling onTick every countDownInterval ms and onFinish at the end, on the looper of
// the thread that calls start().
package com.tencent.youtufacelive.tools;

import android.os.CountDownTimer;

public abstract class YTCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private CountDownTimer timer;

    public YTCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized YTCountDownTimer start() {
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                YTCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                YTCountDownTimer.this.onFinish();
            }
        };
        timer.start();
        return this;
    }

    public final synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
