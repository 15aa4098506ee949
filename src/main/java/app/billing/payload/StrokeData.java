/*
 * Decodes two packed byte arrays of strokes. setAxis parses axis bytes into one point list per
 * stroke, and setGraphic turns graphic bytes into one quoted path string per stroke. Each setter
 * parses immediately, so the getters reflect the last array set. mStrokeNum comes only from the
 * graphic array, mScale is fixed at SCALE, and mCode is only stored.
 */
package app.billing.payload;

import android.graphics.Point;

import app.util.ByteUtils;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class StrokeData {
    public final static int SCALE = 1024;

    private List<List<Point>> mAxisPoints;
    private List<String> mGraphStrings;

    private byte[] mAxis;
    private byte[] mGraphic;
    private int mScale;
    private int mStrokeNum;
    private int mCode;

    public StrokeData() {
        mScale = SCALE;
    }

    /**
     * Byte 0 holds the stroke count. Each stroke then has one count byte followed by that many x,y
     * pairs, two bytes per coordinate. For example, [1, 2, then eight coordinate bytes] gives one
     * stroke of two points. Counts are signed bytes, so values above 127 read as negative and give
     * empty loops.
     */
    private void  initAxisPoints() {
        mAxisPoints = new ArrayList<>();
        int strokeNum = mAxis[0];
        int pos = 1;
        for (int i = 0; i< strokeNum; i++) {
            int pointsInStroke = mAxis[pos];
            pos = pos + 1;
            List<Point> pointsInOneStroke = new ArrayList<>();
            for (int j = 0; j< pointsInStroke; j++) {
                short x = ByteUtils.bytesToShort(mAxis[pos], mAxis[pos + 1]);
                pos = pos + 2;
                short y = ByteUtils.bytesToShort(mAxis[pos], mAxis[pos + 1]);
                pos = pos + 2;

                Point p = new Point(x, y);
                pointsInOneStroke.add(p);
            }
            mAxisPoints.add(pointsInOneStroke);
        }
    }

    private void initGraphStrings() {
        mGraphStrings = new ArrayList<>();
        int pos = 0;
        mStrokeNum = mGraphic[pos];
        pos = pos + 1;
        for (int i = 0; i < mStrokeNum; i++) {
            StringBuilder s = new StringBuilder();
            s.append("\"");
            boolean isValid = true;
            // Commands run until Z. M and L read one x,y pair and Q reads two. Any other byte is
            // appended with no coordinates and parsing continues.
            while (isValid) {
                byte c = mGraphic[pos];
                pos = pos + 1;
                s.append((char)c);
                s.append(" ");
                int loopN = 0;
                switch (c) {
                    case 'M':
                    case 'L':
                        loopN = 1;
                        break;
                    case 'Q':
                        loopN = 2;
                        break;
                    case 'Z':
                        isValid = false;
                        break;
                }

                for (int k = 0; k < loopN; k++) {
                    short x = ByteUtils.bytesToShort(mGraphic[pos], mGraphic[pos + 1]);
                    pos = pos + 2;
                    short y = ByteUtils.bytesToShort(mGraphic[pos], mGraphic[pos + 1]);
                    pos = pos + 2;
                    s.append(x);
                    s.append(" ");
                    s.append(y);
                    s.append(" ");
                }
            }
            // Drops the trailing space. For example, M(10,20) L(30,40) Z yields "M 10 20 L 30 40
            // Z" including the quotes.
            s.deleteCharAt(s.length() - 1);
            s.append("\"");
            mGraphStrings.add(s.toString());
        }
    }

    public List<List<Point>> getAxisPoints() {
        return mAxisPoints;
    }

    public int getCode() {
        return mCode;
    }

    public List<String> getGraphStrings() {
        return mGraphStrings;
    }

    /**
     * Requires setAxis first and returns null for an empty stroke. Points are copied unscaled, so
     * (3,4),(5,6) gives [3,4,5,6].
     */
    public double[] getNormalizedAxisPointsForRecognizer(int index) {
        List<Point> pointsInStroke = mAxisPoints.get(index);
        if (ListUtil.isNotEmpty(pointsInStroke)) {
            double[] DPoints = new double[pointsInStroke.size() * 2];
            for (int i = 0; i < pointsInStroke.size() * 2; i = i + 2) {
                int t = i / 2;
                int x = pointsInStroke.get(t).x;
                int y = pointsInStroke.get(t).y;
                DPoints[i] = x;
                DPoints[i + 1] = y;
            }
            return DPoints;
        }
        return null;
    }

    public int getScale() {
        return mScale;
    }

    public int getStrokeNum() {
        return mStrokeNum;
    }

    public void setAxis(byte[] axis) {
        this.mAxis = axis;
        initAxisPoints();
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setGraphic(byte[] graphic) {
        this.mGraphic = graphic;
        initGraphStrings();
    }
}
