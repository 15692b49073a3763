// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * It's the x axis: besides the range, its label formatter, the step between labels, their size
 * and angle, and the side it sits on.
 */
public class XAxis extends AxisBase {

    /**
     * It's the side of the chart that the x axis sits on.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private ValueFormatter valueFormatter;
    private float granularity = 1f;
    private float textSize = 10f;
    private float labelRotationAngle;
    private XAxisPosition position;

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float labelRotationAngle) {
        this.labelRotationAngle = labelRotationAngle;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setAxisLineColor(int color) {
    }
}
