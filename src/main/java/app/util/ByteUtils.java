package app.util;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

/**
 * Reads the packed stroke data and writes point lists as JavaScript array literals for the
 * character canvas.
 */
public class ByteUtils {

    /**
     * Two bytes as one signed short, high byte first: (0x01, 0x2C) gives 300.
     */
    public static short bytesToShort(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    /**
     * "[[x,y],[x,y]]"; a null or empty list gives "[]".
     */
    public static String toJsPoints(List<PointF> points) {
        StringBuilder sb = new StringBuilder("[");
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append("[").append(points.get(i).x).append(",").append(points.get(i).y).append("]");
            }
        }
        return sb.append("]").toString();
    }

    /**
     * Same form as toJsPoints, with integer coordinates.
     */
    public static String toJsPointArray(List<Point> points) {
        StringBuilder sb = new StringBuilder("[");
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append("[").append(points.get(i).x).append(",").append(points.get(i).y).append("]");
            }
        }
        return sb.append("]").toString();
    }
}
