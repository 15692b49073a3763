// Stand-in for MPAndroidChart's class of that name (no reachable registry serves the library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * It's a line chart that keeps what it is given (data, axes, legend, marker) and draws each series
 * and each limit line of the left axis as a plain line over the axes' range, with no labels. A tap
 * highlights the nearest slot and shows the marker there. Settings of dragging, scaling, animation,
 * value texts, borders and offsets are taken and dropped.
 */
public class LineChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView marker;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private Entry highlighted;

    public LineChart(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /**
     * It removes the data and the highlight.
     */
    public void clear() {
        setData(null);
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean highlightPerTapEnabled) {
        this.highlightPerTapEnabled = highlightPerTapEnabled;
    }

    /**
     * It highlights the first series' entry nearest to x and refreshes the marker with it, as a
     * tap there does.
     */
    public void highlightValue(float x) {
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        highlighted = data.getDataSets().get(0).getEntryForXValue(x);
        if (highlighted != null && marker != null) {
            marker.refreshContent(highlighted);
        }
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setClipValuesToContent(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        float[] range = range();
        // MPAndroidChart finds the tapped value through its own touch listener and the chart's
        // content area. Here a lifted finger maps straight across the whole view width. For
        // example, on a 200-pixel view with x from 0 to 23, a tap at 100 gives 11.5.
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTapEnabled && range != null && getWidth() > 0) {
            highlightValue(range[0] + event.getX() / getWidth() * (range[1] - range[0]));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] range = range();
        if (range == null) {
            return;
        }
        // MPAndroidChart keeps offsets around the content area for axis labels and legend. This
        // stub maps the axis range onto the full view, from 0 to getWidth and from getHeight up to
        // 0.
        float density = getResources().getDisplayMetrics().density;
        for (LimitLine limitLine : axisLeft.getLimitLines()) {
            paint.setColor(limitLine.getLineColor());
            paint.setStrokeWidth(limitLine.getLineWidth() * density);
            float y = toPixelY(limitLine.getLimit(), range);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            Entry previous = null;
            for (Entry entry : set.getEntries()) {
                if (previous != null) {
                    canvas.drawLine(toPixelX(previous.getX(), range), toPixelY(previous.getY(), range),
                            toPixelX(entry.getX(), range), toPixelY(entry.getY(), range), paint);
                }
                previous = entry;
            }
        }
        // MPAndroidChart draws the marker only while markers are enabled and a value is
        // highlighted. This stub draws it whenever a highlight and a marker are both set.
        if (highlighted != null && marker != null) {
            marker.draw(canvas, toPixelX(highlighted.getX(), range), toPixelY(highlighted.getY(), range));
        }
    }

    /**
     * It's {xMin, xMax, yMin, yMax}: the axes' bounds where set, else the data's; null when there
     * are no entries.
     */
    private float[] range() {
        if (data == null) {
            return null;
        }
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                range[0] = Math.min(range[0], entry.getX());
                range[1] = Math.max(range[1], entry.getX());
                range[2] = Math.min(range[2], entry.getY());
                range[3] = Math.max(range[3], entry.getY());
            }
        }
        if (range[0] > range[1]) {
            return null;
        }
        float[] bounds = {xAxis.getAxisMinimum(), xAxis.getAxisMaximum(), axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum()};
        for (int i = 0; i < 4; i++) {
            if (!Float.isNaN(bounds[i])) {
                range[i] = bounds[i];
            }
        }
        return range;
    }

    private float toPixelX(float x, float[] range) {
        return range[1] == range[0] ? 0 : (x - range[0]) / (range[1] - range[0]) * getWidth();
    }

    private float toPixelY(float y, float[] range) {
        return range[3] == range[2] ? getHeight() : getHeight() - (y - range[2]) / (range[3] - range[2]) * getHeight();
    }
}
