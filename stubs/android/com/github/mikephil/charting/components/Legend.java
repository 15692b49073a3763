// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/**
 * It's the chart's legend settings. The stand-in does not draw a legend.
 */
public class Legend {

    /**
     * It's where the legend sits across the chart.
     */
    public enum LegendHorizontalAlignment {
        CENTER
    }

    private LegendHorizontalAlignment horizontalAlignment;
    private Typeface typeface;
    private float yOffset;
    private float textSize;

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setDrawInside(boolean drawInside) {
    }
}
