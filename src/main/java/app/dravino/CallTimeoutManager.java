/*
 * Keeps one shared flag and posts two kinds of delayed task on the main-thread Handler from
 * MainHandler. scheduleResponseMic retries every 200 ms until CallHelper.isBusy() is false, then
 * re-arms the timeout and launches ResponseMicActivity with the call data and state.
 * scheduleTimeout cancels any pending timeout and posts it 3000 ms out. When the timeout fires it
 * clears active, and cancelTimeout removes it first. Nothing here sets active to true, so callers
 * must do that through setActive.
 */
package app.dravino;

import android.os.Handler;

import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.jalranor.yueke.callmic.ResponseMicActivity;

/**
 * 通话超时处理类
 */
public class CallTimeoutManager {

    public static class InstanceHolder {
        public static final CallTimeoutManager INSTANCE = new CallTimeoutManager();
    }

    public static CallTimeoutManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public boolean active = false;

    /**
     * removeCallbacks matches by reference, so this one shared instance must be the one both
     * posted and removed.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            setActive(false);
        }
    };

    public boolean isActive(){
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Each busy check posts a fresh attempt, so the retries have no limit and stop only once
     * isBusy() returns false.
     */
    public void scheduleResponseMic(AVChatData data, int state){
        Runnable responseRunnble = new Runnable() {
            @Override
            public void run() {
                if(!CallHelper.isBusy()){
                    rescheduleTimeout(CallTimeoutManager.this);
                    ResponseMicActivity.launch(CallHelper.getContext(), data,state);
                }else{
                    // 暂不可用时，200ms 后再次尝试
                    scheduleResponseMic(data, state);
                }
            }
        };
        MainHandler.getMainHandler(CallHelper.getContext()).postDelayed(responseRunnble,200);
    }

    public void cancelTimeout(){
        MainHandler.getMainHandler(CallHelper.getContext()).removeCallbacks(timeoutRunnable);
    }

    public static void rescheduleTimeout(CallTimeoutManager manager){
        manager.scheduleTimeout();
    }

    public final void scheduleTimeout(){
        Handler mainHandler = MainHandler.getMainHandler(CallHelper.getContext());
        // Removing before posting moves the deadline instead of stacking tasks. For example, calls
        // at 0 ms and 2000 ms leave a single run at 5000 ms.
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.postDelayed(timeoutRunnable,3000);
    }

}
