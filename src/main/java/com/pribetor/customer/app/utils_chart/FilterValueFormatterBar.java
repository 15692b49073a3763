package com.pribetor.customer.app.utils_chart;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.pribetor.customer.app.myater_enum.ChartFilter;

/**
 * It's the x-axis label formatter of the day chart: the hour slot 0..23 shows as
 * ChartValuesPopulator.formatDay's label, e.g. 0 as "12a" and 15 as "3p". For the other filters a
 * slot shows as its number.
 */
public class FilterValueFormatterBar extends ValueFormatter {

    private final ChartFilter filter;
    private final ChartValuesPopulator chartValuesPopulator = new ChartValuesPopulator();

    public FilterValueFormatterBar(ChartFilter filter) {
        this.filter = filter;
    }

    @Override
    public String getFormattedValue(float value) {
        int slot = Math.round(value);
        return filter == ChartFilter.DAY ? chartValuesPopulator.formatDay(slot) : String.valueOf(slot);
    }
}
