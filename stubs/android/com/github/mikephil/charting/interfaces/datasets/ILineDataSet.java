// Stand-in for MPAndroidChart's interface of that name (no reachable registry serves the library).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * It's one series of a line chart as the chart and its marker read it.
 */
public interface ILineDataSet {

    List<Entry> getEntries();

    String getLabel();

    int getColor();

    float getLineWidth();

    /**
     * It's the entry whose x is nearest to x, or null when the series is empty.
     */
    Entry getEntryForXValue(float x);
}
