package com.pribetor.customer.app.utils_chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.pribetor.customer.app.R;

import java.util.List;

/**
 * It's the chart's marker: for the tapped slot it shows the value of each of the three series
 * (WHO, line water, my water), one line each, as "label: value" in the series' colour. A slot with
 * no record (y = -1, see ChartValuesPopulator) shows "-".
 */
public class MyMarkerView extends MarkerView {

    private final List<ILineDataSet> dataSets;
    private final TextView[] textViews;

    /**
     * dataSets are the WHO, line water and my water series, in that order.
     */
    public MyMarkerView(Context context, int layoutResource, List<ILineDataSet> dataSets) {
        super(context, layoutResource);
        this.dataSets = dataSets;
        textViews = new TextView[]{
                findViewById(R.id.tvMarkerWho),
                findViewById(R.id.tvMarkerLineWater),
                findViewById(R.id.tvMarkerMyWater)};
    }

    @Override
    public void refreshContent(Entry e) {
        for (int i = 0; i < textViews.length && i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);
            Entry entry = dataSet.getEntryForXValue(e.getX());
            String value = entry == null || entry.getY() < 0 ? "-" : String.valueOf(Math.round(entry.getY()));
            textViews[i].setText(dataSet.getLabel() + ": " + value);
            textViews[i].setTextColor(dataSet.getColor());
        }
        super.refreshContent(e);
    }
}
