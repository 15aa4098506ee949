/*
 * Declares the contract for a view with rounded corners: per-corner radius getters and setters,
 * stroke width and color, a circle mode and a background-clipping flag, so shared helpers can read
 * and update any implementing view.
 */
package com.teltatro.vietnam.baseUI.widget;

public interface RoundedView {
    float getTopLeftRadius();

    float getTopRightRadius();

    float getBottomLeftRadius();

    float getBottomRightRadius();

    int getStrokeWidth();

    int getStrokeColor();

    boolean isRoundAsCircle();

    boolean isClipBackground();

    void setRadius(int radius);

    void setTopLeftRadius(int radius);

    void setTopRightRadius(int radius);

    void setBottomLeftRadius(int radius);

    void setBottomRightRadius(int radius);

    void setStrokeWidth(int width);

    void setStrokeColor(int color);

    void setRoundAsCircle(boolean roundAsCircle);

    void setClipBackground(boolean clipBackground);
}
