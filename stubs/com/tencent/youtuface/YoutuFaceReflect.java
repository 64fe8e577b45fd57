// Stand-in for the YouTu face SDK (com.tencent.youtuface.YoutuFaceReflect): the colour-reflection
// liveness check. The real check runs in a native library on camera frames, which cannot be had;
// this keeps the reflection schedule (which colour indexes mark begin, end and the change point,
// and the LAB channel compared) and records the times and LAB values the app reports, with a
// real sRGB -> CIELAB conversion.
package com.tencent.youtuface;

import java.util.ArrayList;
import java.util.List;

public final class YoutuFaceReflect {

    private static final YoutuFaceReflect INSTANCE = new YoutuFaceReflect();

    private final int configBegin = 0;
    private final int configEnd = -1;
    private final int changePoint = -1;
    private final int channel = 0;
    private long beginTime;
    private long endTime;
    private long changePointTime;
    private final List<Double> labSeq = new ArrayList<>();

    private YoutuFaceReflect() {
    }

    public static YoutuFaceReflect getInstance() {
        return INSTANCE;
    }

    public int FRGetConfigBegin() {
        return configBegin;
    }

    public int FRGetConfigEnd() {
        return configEnd;
    }

    public int FRGetChangePoint() {
        return changePoint;
    }

    /** Which LAB component (0 L, 1 a, 2 b) the liveness check compares. */
    public int FRGetChannel() {
        return channel;
    }

    public synchronized void FRSetBegin(long time) {
        beginTime = time;
    }

    public synchronized void FRSetEnd(long time) {
        endTime = time;
    }

    public synchronized void FRSetChangePointTime(long time) {
        changePointTime = time;
    }

    public synchronized void FRSetlabSeq(int index, double value) {
        while (labSeq.size() <= index) {
            labSeq.add(0d);
        }
        labSeq.set(index, value);
    }

    /** rgb: 0-255 R, G, B. lab receives L, a, b (D65 white point). */
    public void FRrgb2labvalue2(ArrayList<Integer> rgb, ArrayList<Float> lab) {
        double r = linear(rgb.get(0) / 255.0);
        double g = linear(rgb.get(1) / 255.0);
        double b = linear(rgb.get(2) / 255.0);
        double x = (0.4124 * r + 0.3576 * g + 0.1805 * b) / 0.95047;
        double y = 0.2126 * r + 0.7152 * g + 0.0722 * b;
        double z = (0.0193 * r + 0.1192 * g + 0.9505 * b) / 1.08883;
        double fx = f(x);
        double fy = f(y);
        double fz = f(z);
        lab.clear();
        lab.add((float) (116 * fy - 16));
        lab.add((float) (500 * (fx - fy)));
        lab.add((float) (200 * (fy - fz)));
    }

    private static double linear(double c) {
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static double f(double t) {
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }
}
