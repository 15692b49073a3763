// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * It's a y axis: besides the range, the limit lines drawn across it.
 */
public class YAxis extends AxisBase {

    private final List<LimitLine> limitLines = new ArrayList<>();

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void setSpaceTop(float percent) {
    }

    public void setInverted(boolean inverted) {
    }
}
