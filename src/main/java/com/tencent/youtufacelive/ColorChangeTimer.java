/*
 * Countdown timer that steps the preview mask through the colors in colorConfig, one entry per
 * tick, and records timing and color data through YoutuFaceReflect. On each tick it notifies the
 * tick listener, stores a timestamp if colorIndex matches the configured begin, end or change
 * point, sets a flat color filter, converts the RGB values to Lab and saves one channel under
 * colorIndex. onFinish restores the default filter, reports state 1, and 400 ms later reports
 * state 2 through StateChangeRunnable.
 */
package com.tencent.youtufacelive;

import android.graphics.ColorMatrixColorFilter;

import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtufacelive.tools.YTCountDownTimer;
import com.tencent.youtufacelive.tools.YTFaceLiveLogger;
import com.tencent.youtufacelive.tools.YTUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorChangeTimer extends YTCountDownTimer {
    public final int endValue;
    public final JSONArray colorConfig;
    public final int startValue;
    public final YTPreviewMask mask;
    /**
     * Index into colorConfig and into the saved Lab sequence; it advances only after a tick
     * finishes without a JSON error.
     */
    public int colorIndex = 0;

    public ColorChangeTimer(YTPreviewMask mask, long millisInFuture, long countDownInterval, int start, int end, JSONArray colorConfig) {
        super(millisInFuture, countDownInterval);
        this.mask = mask;
        startValue = start;
        endValue = end;
        this.colorConfig = colorConfig;
    }

    @Override
    public void onFinish() {
        YTFaceLiveLogger.d("YTPreviewMask", "startChangeColor onFinish");
        YTPreviewMask.setMaskColorFilter(mask, YTPreviewMask.getDefaultColorFilter());
        mask.invalidate();
        YTPreviewMask.getStateListener(mask).onStateChanged(1);
        // The mask view runs StateChangeRunnable after 400 ms, so listeners see state 1 and then
        // state 2.
        mask.postDelayed(new StateChangeRunnable(this), 400);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        YTFaceLiveLogger.d("YTPreviewMask",
                "startChangeColor onTick index=" + colorIndex + "; " + Thread.currentThread().getName());
        YTPreviewMask.getTickListener(mask).onTick(colorIndex, startValue, endValue);
        try {
            // Because of the else-if chain, at most one timestamp is stored per tick; if begin and
            // end share an index, only begin is set.
            if (colorIndex == YoutuFaceReflect.getInstance().FRGetConfigBegin()) {
                YTFaceLiveLogger.i("YTPreviewMask", "startChangeColor config begin index=" + colorIndex);
                //设置为config的时间为开始
                YoutuFaceReflect.getInstance().FRSetBegin(YTUtils.getTimeval());
            } else if (colorIndex == YoutuFaceReflect.getInstance().FRGetConfigEnd()) {
                YTFaceLiveLogger.i("YTPreviewMask", "startChangeColor config end index=" + colorIndex);
                //设置为config的时间为结束
                YoutuFaceReflect.getInstance().FRSetEnd(YTUtils.getTimeval());
            } else if (colorIndex == YoutuFaceReflect.getInstance().FRGetChangePoint()) {
                YTFaceLiveLogger.i("YTPreviewMask", "startChangeColor changepoint index=" + colorIndex);
                //设置为激烈变化点始
                YoutuFaceReflect.getInstance().FRSetChangePointTime(YTUtils.getTimeval());
            }
            // An index past the end of colorConfig throws JSONException, which is caught below;
            // colorIndex then stays the same, so later ticks retry the same index.
            JSONObject colorObject = colorConfig.getJSONObject(colorIndex);
            float R = (float) colorObject.getDouble("R");
            float G = (float) colorObject.getDouble("G");
            float B = (float) colorObject.getDouble("B");
            float A = (float) colorObject.getDouble("A");
            // Every input color coefficient is zero, so each pixel's RGB becomes the constant R,
            // G, B, and its alpha is scaled by A.
            YTPreviewMask.setMaskColorFilter(mask, new ColorMatrixColorFilter(new float[]{
                    0, 0, 0, 0, R,
                    0, 0, 0, 0, G,
                    0, 0, 0, 0, B,
                    0, 0, 0, A, 0}));
            mask.invalidate();
            //LAB值
            ArrayList<Integer> rgb = new ArrayList<>();
            // The int casts truncate, e.g. 200.7 becomes 200 before the Lab conversion.
            rgb.add((int) R);
            rgb.add((int) G);
            rgb.add((int) B);
            ArrayList<Float> lab = new ArrayList<>();
            YoutuFaceReflect.getInstance().FRrgb2labvalue2(rgb, lab);
            double fLabValue = lab.get(YoutuFaceReflect.getInstance().FRGetChannel()) + 0;
            YoutuFaceReflect.getInstance().FRSetlabSeq(colorIndex, fLabValue);
            //颜色部分处理结束
            colorIndex++;
            YTFaceLiveLogger.d("YTPreviewMask", "startChangeColor, index=" + colorIndex + "," + Thread.currentThread().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
