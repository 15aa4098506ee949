/*
 * Keeps per-line data of a flow layout in parallel public lists indexed by line (views, their
 * indexes, heights, widths, paths) plus a line count, and reads the last width and the summed
 * heights from them.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlowLines {

    public List<List<View>> lineViews = new ArrayList<>();
    public List<List<Integer>> lineIndexes = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();
    public List<Integer> lineWidths = new ArrayList<>();
    public List<Path> linePaths = new ArrayList<>();
    public int lineCount = 0;

    /**
     * Returns 0 when no line has been recorded.
     */
    public int getLastLineWidth() {
        if (lineWidths.size() > 0) {
            return lineWidths.get(lineWidths.size() - 1);
        }
        return 0;
    }

    public int getTotalLineHeight() {
        int t = 0;
        for (int i = 0; i < this.lineHeights.size(); i ++) {
            t += this.lineHeights.get(i);
        }
        return t;
    }

}
