// Stand-in for the handwriting recogniser com.teltatro.handwriting.Recognizer (a native library not served here): matches a drawn stroke against the expected stroke by shape, direction and end hook.
package com.teltatro.handwriting;

import android.content.Context;

/**
 * Judges one written stroke of a character against the stroke expected next. Both are polylines
 * of x, y pairs: the written one in 0-1024 view units, the expected one (the stroke's axis from
 * the character data) in units of the given scale. Both are resampled to {@link #SAMPLES} points
 * spaced evenly along their length and compared point by point: the stroke is accepted when the
 * mean distance, written forwards or backwards, is within {@link #TOLERANCE} of the 1024 box and
 * its length is within {@link #MIN_LENGTH_RATIO} to {@link #MAX_LENGTH_RATIO} of the expected
 * length. An accepted stroke is also checked for direction and, where the expected stroke ends
 * in a hook (a short last part turning back more than {@link #HOOK_TURN_DEGREES}), for the hook.
 */
public class Recognizer {

    private static final int BOX = 1024;
    private static final int SAMPLES = 16;
    private static final double TOLERANCE = 0.12 * BOX;
    private static final double MIN_LENGTH_RATIO = 0.4;
    private static final double MAX_LENGTH_RATIO = 2.5;
    private static final double HOOK_TURN_DEGREES = 90;
    private static final double HOOK_MAX_SHARE = 0.3;
    private static final double DRAWN_TURN_DEGREES = 60;

    private static Recognizer sInstance;

    private Recognizer() {
    }

    public static synchronized Recognizer getInstance() {
        if (sInstance == null) {
            sInstance = new Recognizer();
        }
        return sInstance;
    }

    /** Drops the shared instance; the next getInstance makes a new one. */
    public static synchronized void release() {
        sInstance = null;
    }

    /**
     * Judges the written points against axisPoints, the expected stroke strokeIndex of the
     * character code. A missing or one-point stroke on either side is not accepted.
     */
    public Result ja(int code, int strokeIndex, double[] points, double[] axisPoints, int scale, Context context) {
        Result result = new Result();
        if (points == null || axisPoints == null || points.length < 4 || axisPoints.length < 2) {
            return result;
        }
        double[] expected = axisPoints.clone();
        double factor = scale > 0 ? (double) BOX / scale : 1.0;
        for (int i = 0; i < expected.length; i++) {
            expected[i] *= factor;
        }
        double drawnLength = length(points);
        double expectedLength = length(expected);
        // A one-point axis (a dot) has no length; any short stroke near it will do.
        boolean lengthFits = expectedLength < TOLERANCE
                ? drawnLength < 3 * TOLERANCE
                : drawnLength >= MIN_LENGTH_RATIO * expectedLength && drawnLength <= MAX_LENGTH_RATIO * expectedLength;
        double[] drawn = resample(points);
        double[] target = resample(expected);
        double forwards = meanDistance(drawn, target, false);
        double backwards = meanDistance(drawn, target, true);
        if (!lengthFits || Math.min(forwards, backwards) > TOLERANCE) {
            return result;
        }
        result.h = 1;
        result.a = forwards <= backwards ? 1 : 2;
        result.d = hasHook(expected) && !endsTurning(points, result.a == 2) ? 2 : 1;
        return result;
    }

    /** Whether the polyline's last part is short and turns back sharply from the part before. */
    private static boolean hasHook(double[] p) {
        int n = p.length / 2;
        if (n < 3) {
            return false;
        }
        double last = Math.hypot(p[2 * n - 2] - p[2 * n - 4], p[2 * n - 1] - p[2 * n - 3]);
        if (last > HOOK_MAX_SHARE * length(p)) {
            return false;
        }
        return turn(p, n - 3, n - 2, n - 1) > HOOK_TURN_DEGREES;
    }

    /**
     * Whether the written stroke turns by more than {@link #DRAWN_TURN_DEGREES} within the last
     * {@link #HOOK_MAX_SHARE} of its length (at its start if it was written backwards).
     */
    private static boolean endsTurning(double[] points, boolean reversed) {
        double[] p = reversed ? reverse(points) : points;
        double[] r = resample(p);
        int from = (int) Math.floor(SAMPLES * (1 - HOOK_MAX_SHARE)) - 1;
        for (int i = Math.max(1, from); i < SAMPLES - 1; i++) {
            if (turn(r, i - 1, i, i + 1) > DRAWN_TURN_DEGREES) {
                return true;
            }
        }
        return false;
    }

    /** The turn in degrees at point b between segments a-b and b-c. */
    private static double turn(double[] p, int a, int b, int c) {
        double x1 = p[2 * b] - p[2 * a];
        double y1 = p[2 * b + 1] - p[2 * a + 1];
        double x2 = p[2 * c] - p[2 * b];
        double y2 = p[2 * c + 1] - p[2 * b + 1];
        double norms = Math.hypot(x1, y1) * Math.hypot(x2, y2);
        if (norms == 0) {
            return 0;
        }
        double cos = Math.max(-1, Math.min(1, (x1 * x2 + y1 * y2) / norms));
        return Math.toDegrees(Math.acos(cos));
    }

    private static double length(double[] p) {
        double sum = 0;
        for (int i = 2; i + 1 < p.length; i += 2) {
            sum += Math.hypot(p[i] - p[i - 2], p[i + 1] - p[i - 1]);
        }
        return sum;
    }

    private static double[] reverse(double[] p) {
        int n = p.length / 2;
        double[] r = new double[n * 2];
        for (int i = 0; i < n; i++) {
            r[2 * i] = p[2 * (n - 1 - i)];
            r[2 * i + 1] = p[2 * (n - 1 - i) + 1];
        }
        return r;
    }

    /** SAMPLES points spaced evenly along the polyline (all on its one point if it has no length). */
    private static double[] resample(double[] p) {
        int n = p.length / 2;
        double[] out = new double[SAMPLES * 2];
        double total = length(p);
        int seg = 1;
        double walked = 0;
        for (int s = 0; s < SAMPLES; s++) {
            double want = total * s / (SAMPLES - 1);
            while (seg < n - 1 && walked + segLength(p, seg) < want) {
                walked += segLength(p, seg);
                seg++;
            }
            double len = n > 1 ? segLength(p, seg) : 0;
            double t = len > 0 ? Math.min(1, (want - walked) / len) : 0;
            int a = n > 1 ? seg - 1 : 0;
            int b = n > 1 ? seg : 0;
            out[2 * s] = p[2 * a] + (p[2 * b] - p[2 * a]) * t;
            out[2 * s + 1] = p[2 * a + 1] + (p[2 * b + 1] - p[2 * a + 1]) * t;
        }
        return out;
    }

    private static double segLength(double[] p, int seg) {
        return Math.hypot(p[2 * seg] - p[2 * seg - 2], p[2 * seg + 1] - p[2 * seg - 1]);
    }

    /** Mean distance between the resampled strokes, the drawn one taken backwards if asked. */
    private static double meanDistance(double[] drawn, double[] target, boolean backwards) {
        double sum = 0;
        for (int i = 0; i < SAMPLES; i++) {
            int j = backwards ? SAMPLES - 1 - i : i;
            sum += Math.hypot(drawn[2 * j] - target[2 * i], drawn[2 * j + 1] - target[2 * i + 1]);
        }
        return sum / SAMPLES;
    }
}
