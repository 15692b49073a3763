// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.formatter;

/**
 * It's what turns an axis value into the label shown at it.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
