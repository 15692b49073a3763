// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

/**
 * It's the view that a chart shows over the point that was tapped, inflated from a layout.
 * Subclasses fill it in refreshContent.
 */
public class MarkerView extends FrameLayout {

    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public LineChart getChartView() {
        return chartView;
    }

    /**
     * It's the chart the marker is kept inside of when drawn.
     */
    public void setChartView(LineChart chartView) {
        this.chartView = chartView;
    }

    /**
     * It's called by the chart with the tapped entry. Subclasses set their views from it first,
     * then call this, which sizes the marker to them.
     */
    public void refreshContent(Entry e) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * It draws the marker centred above posX, posY, inside the chart's width.
     */
    public void draw(Canvas canvas, float posX, float posY) {
        float left = posX - getWidth() / 2f;
        if (chartView != null) {
            left = Math.min(left, chartView.getWidth() - getWidth());
        }
        canvas.save();
        canvas.translate(Math.max(0, left), Math.max(0, posY - getHeight()));
        draw(canvas);
        canvas.restore();
    }
}
