// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.formatter;

/**
 * It's the label formatter that shows the label at the value's index in a list of labels, and an
 * empty label for an index outside it.
 */
public class IndexAxisValueFormatter extends ValueFormatter {

    private String[] values = new String[0];

    public void setValues(String[] values) {
        this.values = values == null ? new String[0] : values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
