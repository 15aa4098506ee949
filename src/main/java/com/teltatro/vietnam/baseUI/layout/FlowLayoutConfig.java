/*
 * Holds the settings of a flow layout: orientation, layout direction, line thickness and gravity,
 * with setters that keep orientation and direction at 0 or 1 and fill in unset gravity bits.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.teltatro.vietnam.R;

public class FlowLayoutConfig {

    public static final int DEFAULT_ORIENTATION = 0;
    public static final int DEFAULT_LINE_SPACING = 130;
    private int orientation;
    private int layoutDirection;
    private int lineThickness;
    private int gravity;

    /**
     * The line thickness is read in pixels from a dimension resource and the other fields start
     * from fixed values; gravity 83 is what setGravity makes of 0.
     */
    public FlowLayoutConfig(Context context, AttributeSet attrs) {
        orientation = 0;
        layoutDirection = 0;
        gravity = 83;

        lineThickness = context.getResources().getDimensionPixelSize(R.dimen.flow_layout_default_line_thickness);

    }

    public int getDefaultLineTickness() {
        return lineThickness;
    }

    public int getGravity() {
        return gravity;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Missing bits are filled per mask: with no bit of mask 7 set, 3 is ORed in, and with no bit
     * of mask 112 set, 80 is. Example: 48 has no bit of 7, becomes 51, and keeps its 112 bits.
     */
    public void setGravity(int gravity) {
        int gravity1 = gravity;
        if((gravity1 & 7) == 0) {
            gravity1 |= 3;
        }

        if((gravity1 & 112) == 0) {
            gravity1 |= 80;
        }

        this.gravity = gravity1;
    }

    /**
     * Only 1 is kept; every other value, negative ones too, becomes 0, as in setOrientation.
     */
    public void setLayoutDirection(int layoutDirection) {
        if(layoutDirection == 1) {
            this.layoutDirection = layoutDirection;
        } else {
            this.layoutDirection = 0;
        }

    }

    public void setLineTickness(int tickness) {
        lineThickness = tickness;
    }

    public void setOrientation(int orientation) {
        if(orientation == 1) {
            this.orientation = orientation;
        } else {
            this.orientation = 0;
        }

    }
}
