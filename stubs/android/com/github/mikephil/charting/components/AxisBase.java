// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/**
 * It's what the x and y axes share: whether the axis is shown, its range and how many labels it
 * has. A bound left at NaN follows the data. Colours, fonts and the axis and grid lines only style
 * the drawing, which the stand-in leaves out, so they are taken and dropped.
 */
public abstract class AxisBase {

    private boolean enabled = true;
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private int labelCount = 6;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setTextColor(int color) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
